/*
 * Runs the first-launch introduction: a welcome slide, a slide for SEND_SMS, one for
 * external-storage read and write, and a CustomSlide. A "FIRSTRUN" flag in the "Prefs" preferences
 * picks the path. When the flag is true, onCreate starts Login and finishes. When it is false the
 * slides show, and finishing them starts Login and sets the flag so later launches skip them.
 */
package ir.elnenex.moshtari;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.SlideFragmentBuilder;
import agency.tango.materialintroscreen.animations.IViewTranslation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.view.View;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Intro extends MaterialIntroActivity {

    /**
     * Mirrors the stored flag; the stored default is false, so a fresh install sees the slides.
     */
    boolean FIRSTRUN = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context for Calligraphy's font handling before any view is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The last slide fades out as the user leaves it.
        enableLastSlideAlphaExitTransition(true);

        SharedPreferences sharedPreferences = getSharedPreferences("Prefs", MODE_PRIVATE);
        FIRSTRUN = sharedPreferences.getBoolean("FIRSTRUN", false);
        // Returning users are sent straight to Login.
        if (FIRSTRUN) {
            startActivity(new Intent(Intro.this, Login.class));
            finish();
        }
        // The back button fades in, its alpha following the enter percentage from 0 to 1.
        getBackButtonTranslationWrapper()
                .setEnterTranslation(new IViewTranslation() {
                    @Override
                    public void translate(View view, @FloatRange(from = 0.0, to = 1.0) float percentage) {
                        view.setAlpha(percentage);
                    }
                });
        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorRed)
                .buttonsColor(R.color.colorPrimaryDark)
                .image(R.drawable.icon512)
                .title("کاربر گرامی به مشتری خوش آمدید")
                .build()
        );
        // Lists SEND_SMS as needed, so the library asks for it on this slide.
        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorBlue)
                .buttonsColor(R.color.colorDeepIndigo)
                .image(R.drawable.phone_permission)
                .title("دسترسی به تماس پیامکی")
                .neededPermissions(new String[]{Manifest.permission.SEND_SMS})
                .description("برای استفاده از امکان ارسال پیامک گروهی به مشتریان خود، باید این دسترسی را فعال نمایید." +
                        "\n" +
                        "با کلیک روی دکمه زیر و تایید دسترسی (Allow)، این امکان برای برنامه فعال خواهد شد.")
                .build()

        );
        // Asks for both storage permissions together on one slide.
        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorLightGreen3)
                .buttonsColor(R.color.colorLightGreen2)
                .image(R.drawable.memory_permission_icon)
                .title("دسترسی به حافظه دستگاه")
                .neededPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .description("جهت استفاده از گالری تصاویر دستگاه برای افزودن عکس پروفایل کسب و کارها و همچنین ایجاد و بازگردانی فایل پشتیبان از اطلاعاتی که ثبت خواهید کرد، باید این دسترسی را فعال نمایید.")
                .build()
        );
        addSlide(new CustomSlide());
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Login is started before the flag is saved, and apply() writes asynchronously, so the
        // write may land after Login is already showing.
        startActivity(new Intent(Intro.this, Login.class));
        ChangeFirstRun();
    }
    /**
     * Sets FIRSTRUN to true so the check in onCreate sends every later launch straight to Login.
     */
    private void ChangeFirstRun() {
        SharedPreferences sharedPreferences = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FIRSTRUN", true);
        editor.apply();
    }
}
