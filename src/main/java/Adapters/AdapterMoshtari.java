/*
 * Binds a list of customer models to RecyclerView rows and wires each row's buttons for dialing,
 * SMS, a messenger link, deletion, the purchase list and a debt summary. The constructor reads
 * every setting once from the "Prefs" shared preferences: theme, default SMS choice and texts,
 * payment date and star ceiling. Changes to those settings only take effect when a new adapter is
 * built. onBindViewHolder colors the row by theme and stars customers whose payments this month
 * exceed the ceiling. It and both dialogs open the database, run their queries and close it again.
 * A long press flips one adapter-wide selection flag, and a full refresh then shows or hides the
 * check mark on every row together.
 */
package Adapters;

import Calendar.ChangeDate;

import Models.Model_Moshtari;

import MyInfo.Info;
import MyInfo.Refrences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.elnenex.moshtari.AddMoshtari;
import ir.elnenex.moshtari.Bashgah_Moshtarian;
import ir.elnenex.moshtari.MoshtariBuyList;
import ir.elnenex.moshtari.Pay;
import ir.elnenex.moshtari.Payamak;
import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterMoshtari extends RecyclerView.Adapter<AdapterMoshtari.ViewHolder> {
    /**
     * Stored as given rather than copied, so the delete handler's removals also shrink the
     * caller's list.
     */
    private List<Model_Moshtari> list;
    /**
     * Kept as an Activity rather than a plain Context because the SMS handler calls finish() and
     * WarningToast needs getLayoutInflater() and findViewById().
     */
    private Activity context;
    private LayoutInflater layoutInflater;
    Info info;
    database db;
    ChangeDate changeDate;
    Refrences refrences;

    /**
     * checkPishFarz and PayamakPishFarz together pick which of the four saved SMS texts the SMS
     * button sends; values 1 to 4 map to address, advertising, occasion and notify in that order.
     */
    boolean checkPishFarz = false;
    /**
     * Expected range is 0 to 4, where 0 means no default text has been chosen.
     */
    int PayamakPishFarz;
    /**
     * Selects one of four row palettes in onBindViewHolder; any value outside 1 to 4 leaves the
     * inflated layout's own look.
     */
    int themeColor;
    /**
     * Passed unchanged as the last filter argument to every database sum and count query in this
     * class.
     */
    int pishFarz;
    /**
     * Both are compared as plain ints in the SMS handler, so they only order correctly when they
     * use the same digit layout.
     */
    int payDate, currentDate;
    boolean[] isSelectedMore;
    /**
     * A single flag for the whole adapter, not per row, so selection is all or nothing.
     */
    boolean isSelectedAll = false;

    /**
     * Default texts for the four SMS choices; only the address text falls back to
     * info.PayamakAddress(), and the other three fall back to an empty string.
     */
    String payamak_address, payamak_tabligh, payamak_monasebat, payamak_notify;

    /**
     * Payment ceiling for the star marker; 0 turns the star off for every row.
     */
    int saqf;


    public AdapterMoshtari(Activity context, List<Model_Moshtari> list) {
        this.context = context;
        this.list = list;
        info = new Info(context);
        refrences = new Refrences(context);
        layoutInflater = LayoutInflater.from(context);
        db = new database(context);

        // Settings are read only here, so the adapter keeps these values for its whole life.
        SharedPreferences shared = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        checkPishFarz = shared.getBoolean("checkPishFarz", false);
        PayamakPishFarz = shared.getInt("PayamakPishFarz", 0);
        themeColor = shared.getInt("themeColor", 1);
        pishFarz = (shared.getInt("pish_farz", 1));
        payDate = (shared.getInt("payDate", currentDate));
        // The current date string has its slashes stripped and is parsed as an int, which makes
        // the payment-date check a single integer comparison.
        currentDate = Integer.parseInt(changeDate.getCurrentDate().replace("/", ""));

        payamak_address=(shared.getString("payamak_address", info.PayamakAddress()));
        payamak_tabligh=(shared.getString("payamak_tabligh", ""));
        payamak_monasebat=(shared.getString("payamak_monasebat", ""));
        payamak_notify=(shared.getString("payamak_notify", ""));

        saqf=(shared.getInt("saqf", 0));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets correct layout params, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(R.layout.row_moshtarian, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The model is captured as final so every listener below acts on this row's customer, not
        // on whatever the recycled holder shows later.
        final Model_Moshtari model = list.get(position);
        holder.Moshtari_Id.setText("کد مشتری: " + Integer.toString(model.id));
        holder.MoshtariName.setText("نام: " + model.name);
        holder.MoshtariPhone.setText(model.phone);


        isSelectedMore = new boolean[list.size()];
        // The star starts hidden, as in the layout, so a recycled row shows it only for its own
        // customer.
        holder.imgStar.setVisibility(View.INVISIBLE);
        // The database is opened and closed around the query, and the empty catch lets close()
        // still run if the query throws.
        db.open();
        try {
            // Sums this customer's paid amounts for the year-month returned by
            // refrences.YearMonth(), filtered by pishFarz.
            int paidThisMonth = db.sumAmount_paidById_date(
                    "tbl_tarakonesh",
                    model.id,
                    refrences.YearMonth(),
                    pishFarz);
            // The comparison is strict. With saqf 500000, a total of 600000 shows the star, while
            // exactly 500000 does not.
            if (saqf != 0) {
                if (paidThisMonth > saqf) {
                    // مبلغ پرداخت شده بیشتر از سقف است
                    holder.imgStar.setVisibility(View.VISIBLE);
                }
            }

        }
        catch (Exception e){}
        db.close();

        // Each case recolors the same eight views: the outline, the id badge, two text colors and
        // four icon tints.
        switch (themeColor) {
            case 1:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline));
                holder.Moshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.MoshtariName.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.MoshtariPhone.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.imgq1.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgq3.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.Moshtari_Delete.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.Moshtari_List.setColorFilter(context.getResources().getColor(R.color.colorRed));
                break;
            case 2:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline));
                holder.Moshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.MoshtariName.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.MoshtariPhone.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.imgq1.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgq3.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.Moshtari_Delete.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.Moshtari_List.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                break;
            case 3:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline));
                holder.Moshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.MoshtariName.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.MoshtariPhone.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgq1.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgq3.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.Moshtari_Delete.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.Moshtari_List.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                break;
            case 4:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                holder.Moshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.MoshtariName.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.MoshtariPhone.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgq1.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgq3.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.Moshtari_Delete.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.Moshtari_List.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                break;
        }


        // Sex 0 shows the women's profile image, and any other value shows the men's image.
        if (model.sex == 0)
            holder.imgProfile.setImageResource(R.drawable.women_profile);
        else
            holder.imgProfile.setImageResource(R.drawable.men_profile);


        // Visibility comes only from the shared flag, so after notifyDataSetChanged every row
        // agrees.
        if (isSelectedAll) {
            holder.imgCheck.setVisibility(View.VISIBLE);
            holder.imgCheck.setImageResource(R.drawable.checked);
        } else {
            holder.imgCheck.setVisibility(View.INVISIBLE);
        }

        // A long press toggles selection mode for the whole list rather than selecting this one
        // row.
        holder.Row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                info.Vibrate();

                if (!isSelectedAll) {
                    holder.imgCheck.setVisibility(View.VISIBLE);
                    // Shows the delete button on the Bashgah_Moshtarian screen after 85 ms through
                    // a static field, so that screen must already have set btnDelete.
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            Bashgah_Moshtarian.btnDelete.setVisibility(View.VISIBLE);
                        }
                    }, 85);

                    // The animations target views by id through context, so they act on whatever
                    // views with those ids the activity resolves.
                    info.AnimFadeInUp(context, R.id.imgCheck);
                    info.AnimFadeInUp(context, R.id.btnSend);
                    info.AnimFadeInUp(context, R.id.btnDelete);
                    isSelectedAll = true;
                    // A full refresh rebinds every row, which is how the check mark appears on
                    // rows other than the one pressed.
                    notifyDataSetChanged();
                } else {
                    info.AnimFadeOutDown(context, R.id.imgCheck);
                    info.AnimFadeOutDown(context, R.id.btnSend);
                    info.AnimFadeOutDownDelayed(context, R.id.btnDelete);
                    isSelectedAll = false;
                    notifyDataSetChanged();
                }
                // Returning true consumes the long press, so the row's normal click does not fire
                // as well.
                return true;
            }
        });

        holder.Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();
                // The index is looked up again at tap time because the bound position can be stale
                // after a deletion shifts the rows.
                dialogMoshtariInfo(list.indexOf(model));
            }
        });

        holder.Moshtari_Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();

                final Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                intent.setData(Uri.parse("tel:" + model.phone));
                context.startActivity(intent);

            }
        });

        holder.Moshtari_SMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();


                // Once the current date reaches or passes payDate, the button opens the Pay screen
                // and finishes this activity instead of sending anything.
                if (currentDate >= payDate) {
                    context.startActivity(new Intent(context, Pay.class));
                    context.finish();

                } else {
                    String msg;
                    // With checkPishFarz true and PayamakPishFarz 2, for example, the advertising
                    // text is offered. A combination no branch matches, such as true with 0 or
                    // false with 3, does nothing.
                    if (checkPishFarz && PayamakPishFarz == 1) {
                        msg = "موضوع پیامک پیش فرض شما: تغییر آدرس";
                        showDialog(msg, model.phone, payamak_address);
                    } else if (checkPishFarz && PayamakPishFarz == 2) {
                        msg = "موضوع پیامک پیش فرض شما: تبلیغات";
                        showDialog(msg, model.phone, payamak_tabligh);
                    } else if (checkPishFarz && PayamakPishFarz == 3) {
                        msg = "موضوع پیامک پیش فرض شما: مناسبتی";
                        showDialog(msg, model.phone, payamak_monasebat);
                    } else if (checkPishFarz && PayamakPishFarz == 4) {
                        msg = "موضوع پیامک پیش فرض شما: سایر اطلاع رسانی ها";
                        showDialog(msg, model.phone, payamak_notify);

                    } else if (!checkPishFarz && PayamakPishFarz == 0) {
                        msg = "پیامک پیش فرض خود را انتخاب نکرده اید!";
                        db.MessageWarning(context, msg);

                        // After the warning, the SMS settings screen opens 3 seconds later so the
                        // user can pick a default text.
                        new Handler().postDelayed(new Thread() {
                            @Override
                            public void run() {
                                context.startActivity(new Intent(context, Payamak.class));
                            }
                        }, 3000);
                    }
                }

            }
        });

        holder.Moshtari_Telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();

                try {

                // A value shorter than two characters, such as a bare "@" or an empty string,
                // counts as no id. A null value throws instead and lands in the catch below.
                if (model.telegram.length() < 2) {
                    WarningToast(context);
                }else {
                    boolean isAppInstalledOld = isAppAvailable(context.getApplicationContext(), "org.telegram.messenger");
                    boolean isAppInstalledNew = isAppAvailable(context.getApplicationContext(), "com.hanista.mobogram");
                    boolean isAppInstalledNew2 = isAppAvailable(context.getApplicationContext(), "com.hanista.mobogram.two");
                    boolean isAppInstalledNew3 = isAppAvailable(context.getApplicationContext(), "ir.persianfox.messenger");
                    boolean isAppInstalledNew4 = isAppAvailable(context.getApplicationContext(), "ir.rrgc.telegram");
                    // Any one of the five listed messenger packages is enough to open the link.
                    if (isAppInstalledOld || isAppInstalledNew||isAppInstalledNew2||isAppInstalledNew3||isAppInstalledNew4) {

                        // substring(1) drops the leading '@', so "@shop" becomes the path "shop".
                        Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + model.telegram.substring(1)));
                        context.startActivity(telegram);
                    } else {
                        Toast.makeText(context, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                    }
                }

            }catch (Exception e){
                // Reached by any exception in the block, including a null id or a failed
                // startActivity.
                Toast.makeText(context, "آیدی تلگرام را وارد نکرده اید!", Toast.LENGTH_SHORT).show();
            }

            }
        });

        holder.Moshtari_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();

                // Deletion happens only after the user confirms in this dialog.
                new AlertDialog.Builder(context)
                        .setTitle("حذف مشتری: " + model.name)
                        .setMessage("آیا از حذف این مشتری مطمئن هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The database row is removed first, and then the in-memory list
                                // is updated.
                                db.open();
                                db.DeleteMoshtari(model.id);
                                db.close();

                                // The index must be taken before list.remove, because afterwards
                                // indexOf returns -1 for the removed model.
                                notifyItemRemoved(list.indexOf(model));
                                list.remove(model);
                                // The full refresh after 500 ms rebinds every row to the
                                // shortened list.
                                new Handler().postDelayed(new Thread() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                }, 500);


                            }

                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(co.ronash.pushe.R.drawable.ic_delete)


                        .show();

            }
        });

        holder.Moshtari_List.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();
                // The purchase list screen receives the customer's id and name as "id" and "name"
                // extras.
                Intent i = new Intent(context, MoshtariBuyList.class);
                i.putExtra("id", model.id);
                i.putExtra("name", model.name);
                context.startActivity(i);
            }
        });

        holder.Moshtari_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Like the row click, it looks the index up again at tap time rather than using
                // the bound position.
                dialogMore(list.indexOf(model));
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (list == null) ? 0 : list.size();
    }

    /**
     * divideMessage splits long text into SMS-sized parts, which are sent with no sent or delivery
     * intents, so success is never reported back.
     */
    public void sendLongSMS(String phoneNumber, String message) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            ArrayList<String> parts = smsManager.divideMessage(message);
            smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
        }catch (Exception e){
            db.MessageWarning(context, "متن پیامک شما خالیست");
            new Handler().postDelayed(new Thread(){
                @Override
                public void run() {
                    context.startActivity(new Intent(context, Payamak.class));
                }
            }, 3000);

        }

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that is
     * turned into false.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a long toast built from the error_toast layout, placed at the bottom with a 40-pixel
     * vertical offset.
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

    /**
     * Asks for confirmation, and only the positive button sends the given text to the given
     * number.
     */
    void showDialog(String msg, final String phone, final String payamak) {
        new AlertDialog.Builder(context)
                .setTitle(msg)
                .setMessage("آیا از ارسال پیامک مطمئن هستید؟")
                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendLongSMS(phone, payamak);
                    }
                })

                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.send_sms)
                .show();
    }


    /**
     * Builds a title-less dialog with a transparent window background so the rounded layout in
     * dialog_more shows without the default frame.
     */
    private void dialogMore(int position) {
        final Dialog di = new Dialog(context);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_more);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Model_Moshtari model = list.get(position);

        // Groups digits in threes, so 1234567 prints as 1,234,567 with the default locale's
        // separator.
        DecimalFormat df = new DecimalFormat("###,###");


        TextView txtTopicDialog, txtCountTotalBuy, txtTotalBuy, txtTotalPaid, txtTotalDebt, txtCountTodayBuy, txtTodayBuy, txtTodayPaid, txtTodayDebt, btnOkey;

        txtTopicDialog = (TextView) di.findViewById(R.id.txtTopicDialog);
        txtCountTotalBuy = (TextView) di.findViewById(R.id.txtCountTotalBuy);
        txtTotalBuy = (TextView) di.findViewById(R.id.txtTotalBuy);
        txtTotalPaid = (TextView) di.findViewById(R.id.txtTotalPaid);
        txtTotalDebt = (TextView) di.findViewById(R.id.txtTotalDebt);
        txtCountTodayBuy = (TextView) di.findViewById(R.id.txtCountTodayBuy);
        txtTodayBuy = (TextView) di.findViewById(R.id.txtTodayBuy);
        txtTodayPaid = (TextView) di.findViewById(R.id.txtTodayPaid);
        txtTodayDebt = (TextView) di.findViewById(R.id.txtTodayDebt);
        btnOkey = (TextView) di.findViewById(R.id.btnOkey);

        txtTopicDialog.setText("اطلاعات پرداخت و بدهی " + model.name);


        db.open();
        // Debt is the total from sumById over the price and tedad columns minus the total paid.
        // For example, 900000 - 650000 = 250000, and the result goes negative if the customer paid
        // more than they bought.
        int debt = db.sumById("tbl_tarakonesh", model.id, "price", "tedad", pishFarz) - db.sumAmount_paidById("tbl_tarakonesh", model.id, pishFarz);


        txtCountTotalBuy.setText("تعداد کل خریدها: " + Integer.toString(db.countById("tbl_tarakonesh", model.id, pishFarz)));
        txtTotalBuy.setText("مبلغ کل خریدها: " + df.format(db.sumById("tbl_tarakonesh", model.id, "price", "tedad", pishFarz)) + " تومان");
        txtTotalPaid.setText("مجموع کل پرداخت شده ها: " + df.format(db.sumAmount_paidById("tbl_tarakonesh", model.id, pishFarz)) + " تومان");
        txtTotalDebt.setText("مجموع کل بدهی ها: " + df.format(debt) + " تومان");

        // The same debt formula, limited to the month returned by changeDate.getCurrentMonth().
        int debtMonth = (db.sumByIdInMonth("tbl_tarakonesh", model.id, "price", "tedad", pishFarz, changeDate.getCurrentMonth()))
                - (db.sumAmount_paidByIdInMonth("tbl_tarakonesh", model.id, pishFarz, changeDate.getCurrentMonth()));


        // These four views are filled with figures for the current month.
        txtCountTodayBuy.setText("تعداد کل خریدها: " + Integer.toString(db.countByIdInMonth("tbl_tarakonesh", model.id, pishFarz, changeDate.getCurrentMonth())));
        txtTodayBuy.setText("مبلغ کل خریدها: " + df.format(db.sumByIdInMonth("tbl_tarakonesh", model.id, "price", "tedad", pishFarz, changeDate.getCurrentMonth())) + " تومان");
        txtTodayPaid.setText("مجموع کل پرداخت شده ها: " + df.format(db.sumAmount_paidByIdInMonth("tbl_tarakonesh", model.id, pishFarz, changeDate.getCurrentMonth())) + " تومان");
        txtTodayDebt.setText("مجموع کل بدهی ها: " + df.format(debtMonth) + " تومان");


        // The connection stays open across every query above and is closed only after all the text
        // is set.
        db.close();

        btnOkey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                di.dismiss();

            }
        });

        // The dialog can be closed by tapping outside it, by the back key or by the OK button.
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }

    /**
     * Shows the customer's full details in a title-less dialog, with an edit button that opens
     * AddMoshtari for this customer.
     */
    private void dialogMoshtariInfo(int position) {
        final Dialog di = new Dialog(context);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_moshtari_info);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Model_Moshtari model = list.get(position);

        // Captured as final for the edit button's listener, which passes it as the "sex" extra.
        final int sex = model.sex;

        ImageView imgProfileInfo, btnEditInfo;
        TextView
                MoshtariId,
                MoshtariName,
                MoshtariNum,
                MoshtariJob,
                MoshtariTavalod,
                MoshtariSokoonat,
                MoshtariTelegram,
                MoshtariEmail,
                MoshtariTozihat;

        imgProfileInfo=(ImageView)di.findViewById(R.id.imgProfileInfo);
        btnEditInfo=(ImageView)di.findViewById(R.id.btnEditInfo);
        MoshtariId = (TextView) di.findViewById(R.id.MoshtariId);
        MoshtariName = (TextView) di.findViewById(R.id.MoshtariName);
        MoshtariNum = (TextView) di.findViewById(R.id.MoshtariNum);
        MoshtariJob = (TextView) di.findViewById(R.id.MoshtariJob);
        MoshtariTavalod = (TextView) di.findViewById(R.id.MoshtariTavalod);
        MoshtariSokoonat = (TextView) di.findViewById(R.id.MoshtariSokoonat);
        MoshtariTelegram = (TextView) di.findViewById(R.id.MoshtariTelegram);
        MoshtariEmail = (TextView) di.findViewById(R.id.MoshtariEmail);
        MoshtariTozihat = (TextView) di.findViewById(R.id.MoshtariTozihat);


        // Missing fields, and a telegram id that is only "@", are swapped for placeholder text so
        // the dialog never shows "null" or a bare "@".
        if(model.job==null)
            model.job="وارد نشده";
        if(model.brith_day==null)
            model.brith_day="وارد نشده";
        if(model.sokoonat==null)
            model.sokoonat="وارد نشده";
        if(model.brith_day==null)
            model.brith_day="وارد نشده";
        if(model.telegram.equals("@"))
            model.telegram="وارد نشده";
        if(model.email==null)
            model.email="وارد نشده";
        if(model.tozihat==null)
            model.tozihat="وارد نشده";

        MoshtariId.setText("کد مشتری: " + Integer.toString(model.id));
        MoshtariName.setText("نام و نام خانوادگی: " + model.name);
        MoshtariNum.setText("شماره تماس: " + model.phone);
        MoshtariJob.setText("شغل: " + model.job);
        MoshtariTavalod.setText("تاریخ تولد: " + model.brith_day);
        MoshtariSokoonat.setText("محل سکونت: " + model.sokoonat);
        MoshtariTelegram.setText("آیدی تلگرام: " + model.telegram);
        MoshtariEmail.setText("ایمیل: " + model.email);
        MoshtariTozihat.setText("توضیحات: " + model.tozihat);


        // The placeholders are reverted right after display, so the model and the edit intent get
        // blank values and "@". A field that started as null ends as an empty string.
        if(model.job.equals("وارد نشده")) model.job="";
        if(model.brith_day.equals("وارد نشده")) model.brith_day="";
        if(model.sokoonat.equals("وارد نشده")) model.sokoonat="";
        if(model.brith_day.equals("وارد نشده")) model.brith_day="";
        if(model.telegram.equals("وارد نشده")) model.telegram="@";
        if(model.email.equals("وارد نشده")) model.email="";
        if(model.tozihat.equals("وارد نشده")) model.tozihat="";


        if(sex==0)
            imgProfileInfo.setImageResource(R.drawable.women_profile);
        else
            imgProfileInfo.setImageResource(R.drawable.men_profile);

        btnEditInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();

                // The extra "flag" set to 1, together with the id, tells AddMoshtari which
                // existing customer is being edited; all editable fields are passed so the form
                // can be prefilled.
                Intent i = new Intent(context, AddMoshtari.class);
                i.putExtra("flag", 1);
                i.putExtra("id", model.id);
                i.putExtra("name", model.name);
                i.putExtra("phone", model.phone);
                i.putExtra("job", model.job);
                i.putExtra("sokoonat", model.sokoonat);
                i.putExtra("telegram", model.telegram);
                i.putExtra("email", model.email);
                i.putExtra("sex", sex);
                i.putExtra("brith_day", model.brith_day);
                i.putExtra("tozihat", model.tozihat);
                context.startActivity(i);
            }
        });

        // As in dialogMore, an outside tap or the back key closes the dialog.
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }


    /**
     * Looks up every row view once when the holder is created, so binding only sets values and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View vx;
        RelativeLayout Row;
        ImageView imgProfile, Moshtari_Call, Moshtari_SMS, Moshtari_Telegram, Moshtari_Delete, imgCheck, imgq1, imgq3, Moshtari_List, Moshtari_More, imgStar;
        TextView Moshtari_Id, MoshtariName, MoshtariJob, MoshtariPhone;

        public ViewHolder(final View itemView) {
            super(itemView);


            // The row's root is the layout with id RowM; it receives the click and long-press
            // listeners and the theme outline.
            Row = (RelativeLayout) itemView.findViewById(R.id.RowM);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            Moshtari_Call = (ImageView) itemView.findViewById(R.id.Moshtari_Call);
            Moshtari_SMS = (ImageView) itemView.findViewById(R.id.Moshtari_SMS);
            Moshtari_Telegram = (ImageView) itemView.findViewById(R.id.Moshtari_Telegram);
            Moshtari_Delete = (ImageView) itemView.findViewById(R.id.Moshtari_Delete);
            imgCheck = (ImageView) itemView.findViewById(R.id.imgCheck);
            imgq1 = (ImageView) itemView.findViewById(R.id.imgq1);
            imgq3 = (ImageView) itemView.findViewById(R.id.imgq3);
            Moshtari_List = (ImageView) itemView.findViewById(R.id.Moshtari_List);
            Moshtari_More = (ImageView) itemView.findViewById(R.id.Moshtari_More);
            imgStar=(ImageView)itemView.findViewById(R.id.imgStar);

            Moshtari_Id = (TextView) itemView.findViewById(R.id.Moshtari_Id);
            MoshtariName = (TextView) itemView.findViewById(R.id.MoshtariName);
            MoshtariJob = (TextView) itemView.findViewById(R.id.MoshtariJob);
            MoshtariPhone = (TextView) itemView.findViewById(R.id.MoshtariPhone);


        }


    }
}
