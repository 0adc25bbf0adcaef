/*
 * Slide state lives in position, which showSlide sets and which both buttons and the permission
 * check read. addSlide must come after onCreate, since showing the first slide uses the views
 * built there. A denied permission request leaves position unchanged, so the same slide stays
 * until next is pressed again.
 */
package agency.tango.materialintroscreen;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import agency.tango.materialintroscreen.animations.ViewTranslationWrapper;

/**
 * Stand-in for the material intro library's activity: shows the added slides one at a time with
 * back and next buttons (ids intro_back, intro_next). Next on a slide whose needed permissions
 * are not all granted asks for them and moves on once they are. Next on the last slide calls
 * onFinish() and finishes.
 */
public class MaterialIntroActivity extends AppCompatActivity {

    private static final int PERMISSIONS_REQUEST = 15;

    private final List<SlideFragment> slides = new ArrayList<>();
    private int position;
    private boolean alphaExit;
    private LinearLayout root;
    private FrameLayout container;
    private Button back, next;
    private ViewTranslationWrapper backWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        back = new Button(this);
        back.setId(R.id.intro_back);
        back.setText("<");
        next = new Button(this);
        next.setId(R.id.intro_next);
        next.setText(">");
        buttons.addView(back, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        backWrapper = new ViewTranslationWrapper(back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0)
                    showSlide(position - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> missing = missingPermissions();
                if (!missing.isEmpty())
                    ActivityCompat.requestPermissions(MaterialIntroActivity.this,
                            missing.toArray(new String[0]), PERMISSIONS_REQUEST);
                else
                    nextSlide();
            }
        });
    }

    public void addSlide(SlideFragment slide) {
        slides.add(slide);
        if (slides.size() == 1)
            showSlide(0);
    }

    /** With true, the screen fades out when the last slide is done. */
    public void enableLastSlideAlphaExitTransition(boolean enable) {
        alphaExit = enable;
    }

    public ViewTranslationWrapper getBackButtonTranslationWrapper() {
        return backWrapper;
    }

    /** Called once the user has passed the last slide, just before the activity finishes. */
    public void onFinish() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST && missingPermissions().isEmpty())
            nextSlide();
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        String[] needed = slides.get(position).neededPermissions();
        if (needed != null)
            for (String permission : needed)
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    missing.add(permission);
        return missing;
    }

    private void nextSlide() {
        if (position < slides.size() - 1) {
            showSlide(position + 1);
            return;
        }
        onFinish();
        finish();
        if (alphaExit)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void showSlide(int index) {
        position = index;
        SlideFragment slide = slides.get(index);
        root.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor()));
        back.setBackgroundColor(ContextCompat.getColor(this, slide.buttonsColor()));
        next.setBackgroundColor(ContextCompat.getColor(this, slide.buttonsColor()));
        backWrapper.onSlide(index);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), slide).commit();
    }
}
