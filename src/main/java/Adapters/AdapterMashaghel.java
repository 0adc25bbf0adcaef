/*
 * Shows a list of person records in RecyclerView rows and wires each row's icons to phone, SMS and
 * Telegram actions. The constructor reads a theme number from shared preferences once, and every
 * bind uses it to colour the row the same way. onBindViewHolder fills the text and profile image,
 * then sets click listeners that capture that row's record. The listeners share the helpers below:
 * Vibrate gives feedback on every tap, sendLongSMS sends the text after confirmation,
 * isAppAvailable gates the Telegram link and WarningToast reports a missing Telegram name.
 */
package Adapters;

import Models.Model_Moshtari;

import MyInfo.Info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.util.ArrayList;
import java.util.List;

public class AdapterMashaghel extends RecyclerView.Adapter<AdapterMashaghel.ViewHolder> {

    /**
     * The host Activity starts the dial and Telegram intents and shows dialogs and toasts, so it
     * must be a live Activity, not just any Context.
     */
    private Activity context;
    Info info;
    private List<Model_Moshtari> list;
    private LayoutInflater layoutInflater;
    database db;
    int themeColor;


    public AdapterMashaghel(Activity context, List<Model_Moshtari> list) {
        this.context = context;
        this.list = list;
        info = new Info(context);
        layoutInflater = LayoutInflater.from(context);
        this.db = new database(context);
        // Read only here, so a theme change made while this adapter exists shows up only when a
        // new adapter is built. Missing preference defaults to 1, the red set.
        themeColor = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getInt("themeColor", 1);
    }

    @Override
    public AdapterMashaghel.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_mashaghel, parent, false);
        return new AdapterMashaghel.ViewHolder(view);
    }

    /**
     * setBackground(Drawable) needs API 16, which is why the whole bind method carries this
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(AdapterMashaghel.ViewHolder holder, int position) {

        // Final so the anonymous click listeners below can capture it; listeners are set again on
        // each bind, so a recycled holder always acts on its current record.
        final Model_Moshtari model = list.get(position);

        holder.Moshtari_Id.setText("کد مشتری: " + Integer.toString(model.id));
        holder.MoshtariName.setText("نام: " + model.name);
        holder.MoshtariJob.setText("شغل: " + model.job);
        holder.MoshtariPhone.setText(model.phone);

        // Values 1 to 4 pick red, blue, green or purple for the outline, id badge, texts, divider
        // and three icon tints. Any other value matches no case and leaves the views as the layout
        // or a previous bind styled them.
        switch (themeColor) {
            case 1:
                holder.RowMashaqhel.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline));
                holder.Moshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.MoshtariName.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.MoshtariJob.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.MoshtariPhone.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.vc.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                holder.imgw1.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgw2.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgw3.setColorFilter(context.getResources().getColor(R.color.colorRed));
                break;
            case 2:
                holder.RowMashaqhel.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline));
                holder.Moshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.MoshtariName.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.MoshtariJob.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.MoshtariPhone.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.vc.setBackgroundColor(context.getResources().getColor(R.color.colorBlue));
                holder.imgw1.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgw2.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgw3.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                break;
            case 3:
                holder.RowMashaqhel.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline));
                holder.Moshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.MoshtariName.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.MoshtariJob.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.MoshtariPhone.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.vc.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgw1.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgw2.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgw3.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                break;
            case 4:
                holder.RowMashaqhel.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                holder.Moshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.MoshtariName.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.MoshtariJob.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.MoshtariPhone.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.vc.setBackgroundColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgw1.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgw2.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgw3.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                break;
        }

        // Only a sex of 0 picks the women image; every other value, including unexpected ones,
        // shows the men image.
        if (model.sex == 0) {
            holder.imgProfile.setImageResource(R.drawable.women_profile);
        } else {
            holder.imgProfile.setImageResource(R.drawable.men_profile);
        }

        holder.Moshtari_Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // ACTION_DIAL opens the dialer with the number filled in and lets the user place
                // the call, so no call permission is needed. With phone "0912", the data URI is
                // tel:0912.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + model.phone));
                context.startActivity(intent);
            }
        });

        holder.Moshtari_SMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // Asks for confirmation first because the positive button sends an SMS at once.
                // The negative button only dismisses, and nothing is sent.
                new AlertDialog.Builder(context)
                        .setTitle(" ")
                        .setMessage("آیا از ارسال پیامک مطمئن هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the fixed text passed here, not anything from the record,
                                // to the row's phone number.
                                sendLongSMS(model.phone, "شرکت نمونه");
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(R.drawable.send_sms).show();
            }
        });

        holder.Moshtari_Telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // telegram must not be null, since length() is called on it. A value shorter than
                // two characters would leave nothing after the first character is dropped below,
                // so it shows the warning toast instead.
                if (model.telegram.length() < 2) {
                    WarningToast(context);
                } else {
                    boolean isAppInstalled = isAppAvailable(context, "org.telegram.messenger");
                    if (isAppInstalled) {
                        Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + model.telegram.substring(1)));
                        context.startActivity(telegram);
                    } else {
                        Toast.makeText(context, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up every child view once per holder, so binds only set values and never search the
     * view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout RowMashaqhel;
        ImageView imgProfile, Moshtari_Call, Moshtari_SMS, imgw1, imgw2, imgw3, Moshtari_Telegram;
        View vc;
        TextView Moshtari_Id, MoshtariName, MoshtariJob, MoshtariPhone;

        public ViewHolder(View itemView) {
            super(itemView);

            RowMashaqhel = (RelativeLayout) itemView.findViewById(R.id.RowMashaqhel);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            Moshtari_Call = (ImageView) itemView.findViewById(R.id.Moshtari_Call);
            Moshtari_SMS = (ImageView) itemView.findViewById(R.id.Moshtari_SMS);
            imgw1 = (ImageView) itemView.findViewById(R.id.imgw1);
            imgw2 = (ImageView) itemView.findViewById(R.id.imgw2);
            imgw3 = (ImageView) itemView.findViewById(R.id.imgw3);
            Moshtari_Telegram = (ImageView) itemView.findViewById(R.id.Moshtari_Telegram);

            vc = itemView.findViewById(R.id.vc);

            Moshtari_Id = (TextView) itemView.findViewById(R.id.Moshtari_Id);
            MoshtariName = (TextView) itemView.findViewById(R.id.MoshtariName);
            MoshtariJob = (TextView) itemView.findViewById(R.id.MoshtariJob);
            MoshtariPhone = (TextView) itemView.findViewById(R.id.MoshtariPhone);
        }
    }

    /**
     * divideMessage splits text that exceeds one SMS into parts, and sendMultipartTextMessage
     * sends them as one message. The null intents mean no sent or delivery callback reaches the
     * app. The SEND_SMS permission is needed.
     */
    public void sendLongSMS(String phoneNumber, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(message);
        smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, so reaching the
     * next line means it is installed. The GET_ACTIVITIES flag only adds detail to the result,
     * which is not used.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        boolean isAvailable = false;
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            isAvailable = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Buzzes for 45 milliseconds as tap feedback. The VIBRATE permission is needed.
     */
    private void Vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(45);
    }

    void WarningToast(Activity activity)
    {
        // The activity's error_layout view, if present, is passed as root only to resolve the
        // toast layout's params. The inflate call does not attach the view to it.
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.error_toast,
                (ViewGroup) activity.findViewById(R.id.error_layout));

        // Builds a custom-view toast shown for the long duration at the bottom, raised 40 pixels
        // from the edge.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0,40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
