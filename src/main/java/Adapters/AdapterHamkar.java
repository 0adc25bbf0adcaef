/*
 * Binds a list of Model_Hamkar records to RecyclerView rows inflated from row_hamkaran. The stored
 * pref F picks the mode for the whole adapter: with F 1 the third text is the phone, otherwise it
 * is semat with a job icon. The stored themeColor picks the row tint. Each row's buttons open
 * AddHamkar, dial, send an SMS after confirmation, delete from database after confirmation, or
 * open a Telegram link. A long press on any row flips one adapter-wide flag, isSelectedAll, which
 * shows check marks and the host screen's static delete button and then rebinds every row.
 */
package Adapters;

import Models.Model_Hamkar;

import MyInfo.Info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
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

import ir.elnenex.moshtari.AddHamkar;
import ir.elnenex.moshtari.BashgahPersonnel;
import ir.elnenex.moshtari.Bashgah_Hamkaran;
import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.util.ArrayList;
import java.util.List;

public class AdapterHamkar extends RecyclerView.Adapter<AdapterHamkar.ViewHolder> {

    /**
     * Kept by reference, so a delete here also removes the record from the caller's list. A null
     * list is treated as empty by getItemCount.
     */
    private List<Model_Hamkar> list;
    /**
     * Kept as an Activity, not a plain Context, because WarningToast calls getLayoutInflater and
     * findViewById on it and the Info animations receive it.
     */
    private Activity context;
    /**
     * One flag for all rows, not per row. While true, every bound row shows its check mark. Any
     * row's long press toggles it.
     */
    boolean isSelectedAll = false;
    Info info;
    private LayoutInflater layoutInflater;
    /**
     * Opened and closed around each delete rather than held open.
     */
    database db;
    /**
     * Both values are read once in the constructor. F 1 selects the Hamkar mode, and any other
     * value, including the default 0, selects the personnel mode. themeColor defaults to 1 and
     * picks one of four tint sets.
     */
    int F, themeColor;
    /**
     * Prefix of the delete dialog title. The record's name is appended when the dialog is built.
     */
    String AlertDialogTitle;

    public AdapterHamkar(Activity context, List<Model_Hamkar> list) {
        this.context = context;
        this.list = list;
        info = new Info(context);
        layoutInflater = LayoutInflater.from(context);
        db = new database(context);
        // The prefs are read only here, so a later change to F or themeColor shows up only in a
        // newly built adapter.
        SharedPreferences share = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        F = share.getInt("F", 0);
        themeColor = share.getInt("themeColor", 1);

        if (F == 1) {
            AlertDialogTitle = "حذف همکار: ";
        } else
            AlertDialogTitle = "حذف پرسنل: ";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's layout params resolve against it.
        View view = layoutInflater.inflate(R.layout.row_hamkaran, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Listeners are replaced on every bind, so each handler below acts on the record most
        // recently bound to this holder.
        final Model_Hamkar model = this.list.get(position);
        // F decides the label and the third field. The phone icon is swapped for the job icon only
        // in the personnel branch, and since F is fixed per adapter a recycled holder never needs
        // it swapped back.
        if (F == 1) {
            holder.Hamkar_Id.setText("کد همکار: " + Integer.toString(model.id));
            holder.HamkarPhone.setText(model.phone);
        } else {
            holder.Hamkar_Id.setText("کد پرسنل: " + Integer.toString(model.id));
            holder.imgphone.setImageResource(R.drawable.job_icon);
            holder.HamkarPhone.setText(model.semat);
        }

        holder.HamkarName.setText("نام: " + model.name);
        holder.HamkarMobile.setText(model.mobile);

        // Each case tints the same ten views with one color: the outline drawable on the row, the
        // filled shape behind the id, the three texts, the divider V001 and color filters on the
        // icons.
        switch (themeColor) {
            case 1:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline));
                holder.Hamkar_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.HamkarName.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.HamkarMobile.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.HamkarPhone.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.V001.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                holder.btnHamkarDelete.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgb1.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgb2.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgphone.setColorFilter(context.getResources().getColor(R.color.colorRed));
                break;

            case 2:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline));
                holder.Hamkar_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.HamkarName.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.HamkarMobile.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.HamkarPhone.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.V001.setBackgroundColor(context.getResources().getColor(R.color.colorBlue));
                holder.btnHamkarDelete.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgb1.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgb2.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgphone.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                break;

            case 3:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline));
                holder.Hamkar_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.HamkarName.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.HamkarMobile.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.HamkarPhone.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.V001.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.btnHamkarDelete.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgb1.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgb2.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgphone.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                break;

            case 4:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                holder.Hamkar_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.HamkarName.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.HamkarMobile.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.HamkarPhone.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.V001.setBackgroundColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.btnHamkarDelete.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgb1.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgb2.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgphone.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                break;

            // Any themeColor outside 1 to 4 leaves the colors defined in row_hamkaran.
            default:
                break;
        }

        // Only sex 0 gets the women image. Every other value, not just 1, gets the men image.
        if (model.sex == 0)
            holder.imgHamkarProfile.setImageResource(R.drawable.women_profile);
        else
            holder.imgHamkarProfile.setImageResource(R.drawable.men_profile);

        // Visibility is set in both branches because holders are recycled. Without the else, a
        // reused row could keep a check mark from an earlier bind.
        if (isSelectedAll) {
            holder.imgCheck.setVisibility(View.VISIBLE);
            holder.imgCheck.setImageResource(R.drawable.checked);

        } else {
            holder.imgCheck.setVisibility(View.INVISIBLE);
        }

        // Returning true consumes the long press, so the row's click listener does not also start
        // AddHamkar.
        holder.Row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Vibrate();
                // Turning on shows this row's check and reveals the host screen's static delete
                // button for the current mode. It then sets the flag and rebinds all rows, so
                // every row shows its check.
                if (!isSelectedAll) {
                    holder.imgCheck.setVisibility(View.VISIBLE);
                    info.AnimFadeInUp(context, R.id.imgCheck);

                    if (F == 1) {
                        Bashgah_Hamkaran.btnHamkarDelete.setVisibility(View.VISIBLE);
                        info.AnimFadeInUp(context, R.id.btnHamkarDelete);
                    } else {
                        BashgahPersonnel.btnPersonnelDelete.setVisibility(View.VISIBLE);
                        info.AnimFadeInUp(context, R.id.btnPersonnelDelete);

                    }

                    isSelectedAll = true;
                    notifyDataSetChanged();

                } else {
                    info.AnimFadeOutDown(context, R.id.imgCheck);
                    if (F == 1) {
                        info.AnimFadeOutDownDelayed(context, R.id.btnHamkarDelete);
                    } else {
                        info.AnimFadeOutDownDelayed(context, R.id.btnPersonnelDelete);

                    }
                    isSelectedAll = false;
                    notifyDataSetChanged();
                }
                return true;
            }
        });

        // The row tap and the edit icon send identical extras, and only flag differs: 2 here, 1
        // from Hamkar_Edit. All fields are copied so AddHamkar receives the whole record.
        holder.Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                Intent i = new Intent(context, AddHamkar.class);
                i.putExtra("flag", 2);
                i.putExtra("id", model.id);
                i.putExtra("name", model.name);
                i.putExtra("mobile", model.mobile);
                i.putExtra("phone", model.phone);
                i.putExtra("telegram", model.tel_id);
                i.putExtra("address", model.address);
                i.putExtra("sex", model.sex);
                i.putExtra("email", model.email);
                i.putExtra("semat", model.semat);
                context.startActivity(i);
            }
        });

        holder.Hamkar_Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // ACTION_DIAL opens the dialer with the number filled in, so the user still places
                // the call and no call permission is used.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + model.mobile));
                context.startActivity(intent);

            }
        });

        holder.Hamkar_SMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // Nothing is sent until the positive button is pressed. The negative button only
                // dismisses the dialog.
                new AlertDialog.Builder(context)
                        .setTitle(" ")
                        .setMessage("آیا از ارسال پیامک مطمئن هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                                // The text is a fixed string sent to the row's mobile number, not
                                // user input.
                                sendLongSMS(model.mobile, "شرکت نمونه");
                            }

                        }).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .setIcon(R.drawable.send_sms)
                        .show();
            }
        });

        holder.btnHamkarDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // The title is the mode-specific prefix from the constructor followed by the
                // record's name.
                new AlertDialog.Builder(context)
                        .setTitle(AlertDialogTitle + model.name)
                        .setMessage("آیا از حذف این همکار مطمئن هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                                // The record is removed from storage before the in-memory list
                                // changes. F chooses between DeleteHamkar and DeletePersonnel with
                                // the same id.
                                db.open();

                                if (F == 1)
                                    db.DeleteHamkar(model.id);
                                else
                                    db.DeletePersonnel(model.id);

                                db.close();

                                // The removal takes this model's current index, not the position
                                // captured when the row was bound, and the delayed full refresh
                                // rebinds every row with its new index; the 500 ms delay lets the
                                // removal animation play first.
                                notifyItemRemoved(list.indexOf(model));
                                list.remove(model);
                                // A Handler built with no Looper uses the current thread's looper.
                                // The code runs inside a dialog click on the main thread, so the
                                // delayed refresh also runs there. The Thread object is only used
                                // as a Runnable and is never started.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Thread() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                }, 500);
                            }

                        }).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .setIcon(co.ronash.pushe.R.drawable.ic_delete)
                        .show();

            }

        });

        holder.Hamkar_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                Intent i = new Intent(context, AddHamkar.class);
                // Same extras as a row tap. Only flag 1 tells AddHamkar this came from the edit
                // icon.
                i.putExtra("flag", 1);
                i.putExtra("id", model.id);
                i.putExtra("name", model.name);
                i.putExtra("mobile", model.mobile);
                i.putExtra("phone", model.phone);
                i.putExtra("telegram", model.tel_id);
                i.putExtra("address", model.address);
                i.putExtra("sex", model.sex);
                i.putExtra("email", model.email);
                i.putExtra("semat", model.semat);
                context.startActivity(i);
            }
        });

        holder.Hamkar_Telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();

                // A tel_id shorter than two characters, such as an empty string or a lone '@',
                // shows the custom warning toast instead. This check also ensures substring(1)
                // below leaves at least one character.
                if (model.tel_id.length() < 2) {
                    WarningToast(context);
                } else {
                    boolean isAppInstalled = isAppAvailable(context, "org.telegram.messenger");
                    if (isAppInstalled) {
                        // drops the leading '@' of the stored Telegram id
                        Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + model.tel_id.substring(1)));
                        context.startActivity(telegram);
                    } else
                        Toast.makeText(context, "Telegram not Installed", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0, so RecyclerView never calls onBindViewHolder.
        return (null == list) ? 0 : list.size();
    }

    /**
     * Finds each row view once when the holder is created, so binding does not search the layout
     * again on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout Row;
        ImageView imgHamkarProfile, Hamkar_Call, Hamkar_SMS, Hamkar_Telegram, Hamkar_Edit, btnHamkarDelete, imgCheck, imgphone, imgb1, imgb2;
        TextView Hamkar_Id, HamkarName, HamkarMobile, HamkarPhone;
        View V001;

        public ViewHolder(View itemView) {
            super(itemView);

            Row = (RelativeLayout) itemView.findViewById(R.id.Row);
            imgHamkarProfile = (ImageView) itemView.findViewById(R.id.imgHamkarProfile);
            Hamkar_Call = (ImageView) itemView.findViewById(R.id.Hamkar_Call);
            Hamkar_SMS = (ImageView) itemView.findViewById(R.id.Hamkar_SMS);
            Hamkar_Telegram = (ImageView) itemView.findViewById(R.id.Hamkar_Telegram);
            Hamkar_Edit = (ImageView) itemView.findViewById(R.id.Hamkar_Edit);
            // This is the row's own Hamkar_Delete icon. It is distinct from the static
            // btnHamkarDelete and btnPersonnelDelete buttons on the host screens that the long
            // press reveals.
            btnHamkarDelete = (ImageView) itemView.findViewById(R.id.Hamkar_Delete);
            imgCheck = (ImageView) itemView.findViewById(R.id.imgCheck);
            imgphone = (ImageView) itemView.findViewById(R.id.imgphone);
            imgb1 = (ImageView) itemView.findViewById(R.id.imgb1);
            imgb2 = (ImageView) itemView.findViewById(R.id.imgb2);
            V001 = itemView.findViewById(R.id.V001);

            Hamkar_Id = (TextView) itemView.findViewById(R.id.Hamkar_Id);
            HamkarName = (TextView) itemView.findViewById(R.id.HamkarName);
            HamkarMobile = (TextView) itemView.findViewById(R.id.HamkarMobile);
            HamkarPhone = (TextView) itemView.findViewById(R.id.HamkarPhone);
        }
    }

    /**
     * divideMessage splits text longer than one SMS into parts, and sendMultipartTextMessage sends
     * them as a single concatenated message. With null sent and delivery intents, no result is
     * reported back. The app needs the SEND_SMS permission.
     */
    public void sendLongSMS(String phoneNumber, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(message);
        smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
    }

    /**
     * Asks PackageManager for the package's info and treats NameNotFoundException as not
     * installed. GET_ACTIVITIES only selects which details the returned info includes.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * A 45 ms pulse on every tap, long press and delete confirmation prompt. It needs the VIBRATE
     * permission.
     */
    private void Vibrate() {

        ((Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(45);
    }

    /**
     * Inflates error_toast using the activity's error_layout view as root, then shows it as a
     * custom-view toast at the bottom, offset 40 pixels upward, for the long duration.
     */
    void WarningToast(Activity activity) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.error_toast, (ViewGroup) activity.findViewById(R.id.error_layout));

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
