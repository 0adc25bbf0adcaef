/*
 * Lets the user pick one of four message kinds (flag 1 to 4, tied to payamak_address,
 * payamak_tabligh, payamak_monasebat and payamak_notify), edit its text in the RLMessage panel,
 * mark one kind as the default, and send it by SMS to every row that db.countByGroup counts in
 * tbl_moshtari for the stored pishFarz group. The texts and the default pair (checkPishFarz,
 * PayamakPishFarz) live in the "Prefs" SharedPreferences, and getShared must run before
 * showChecked, showMessagePishFarz or the send check, since they read the fields it fills. Sending
 * goes from the send button's check, to showAlert's confirm dialog, to NumbersArray, which calls
 * sendLongSMS once per number. The views are static fields shared by all listeners, and
 * showDefaultTheme recolours them on every onResume.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;
import MyInfo.Refrences;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Payamak extends AppCompatActivity {
    /**
     * Set only by NumbersArray to the row count it sends to; getCount uses its own local of the
     * same name and leaves this field alone.
     */
    int count;
    /**
     * Kind of the currently opened panel, 1 to 4; it stays 0 until one of the four kind buttons is
     * tapped.
     */
    int flag;
    Info info;
    Refrences refrences;
    /**
     * These static views are used from onCreate on without null checks, so they must be bound by
     * the time the listeners are set.
     */
    public static ImageView btnPayamakAddress,btnPayamakTabligh,btnPayamakMonasebat,btnPayamakNotify;
    public static TextView txtTopicPayamak,txtPishFarz;
    public static CheckBox btnCheckPishFarz;
    public static ImageView btnSendPayamak,btnCloseMessage;
    public static EditText etPayamak;
    public static RelativeLayout RLMessage;
    public static LinearLayout llShowPishFarz;
    public static ImageView checkAddress,checkTabligh,checkMonasebat,checkOther;
    String payamak_address,payamak_tabligh,payamak_monasebat,payamak_notify;
    String table="tbl_moshtari";
    /**
     * Filled by NumbersArray with one number per counted row, then kept until the next send.
     */
    String Phone[];
    database db;
    /**
     * Group passed to countByGroup and ReadStr; read once in onCreate, so a later change to
     * "pish_farz" is not seen until the activity is recreated. It is a separate value from
     * PayamakPishFarz.
     */
    int pishFarz;
    int themeColor;
    /**
     * 0 means no default kind; 1 to 4 name the default kind and match the flag values set by the
     * four buttons.
     */
    int PayamakPishFarz;
    boolean checkPishFarz=false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payamak);
        db = new database(this);
        info = new Info(this);
        info.TransStatus(this);
        refrences = new Refrences(this);
        refrences.initPayamak(this);

        info.SetTypeFace(etPayamak);

        // ADJUST_PAN pans the window when the soft keyboard opens instead of resizing it, so the
        // panel layout keeps its size while etPayamak is edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //Pish Farz messages
        SharedPreferences shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Defaults to group 1 when the key has never been written.
        pishFarz = shared.getInt("pish_farz", 1);
        // These text fields are read here. ChangeSms* writes go to the prefs and to these fields,
        // so they always hold the stored text.
        payamak_address =shared.getString("payamak_address" , info.PayamakAddress());
        payamak_tabligh =shared.getString("payamak_tabligh" , "");
        payamak_monasebat =shared.getString("payamak_monasebat" , "");
        payamak_notify =shared.getString("payamak_notify" , "");

        // getShared has to come first: showChecked and showMessagePishFarz read checkPishFarz and
        // PayamakPishFarz, which are still false and 0 before it runs.
        getShared();
        showChecked();
        showMessagePishFarz();
        // Each of the four kind buttons follows the same steps: set flag, load that kind's stored
        // text into etPayamak, show and animate the panel, then set the checkbox from the stored
        // default for that flag.
        btnPayamakAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info.Vibrate();
                flag=1;
                txtTopicPayamak.setText("ارسال آدرس جدید");
                etPayamak.setText(payamak_address);
                RLMessage.setVisibility(View.VISIBLE);
                info.AnimBounceInUp(Payamak.this, R.id.RLMessage);
                // Runs after flag is set, so the checkbox reflects the kind just opened; for
                // example with default 2 stored, opening kind 1 leaves the box unchecked.
                isPayamakCheck(flag);
            }
        });

        btnPayamakTabligh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info.Vibrate();
                flag=2;
                txtTopicPayamak.setText("ارسال تبلیغ جدید");
                etPayamak.setText(payamak_tabligh);
                RLMessage.setVisibility(View.VISIBLE);
                info.AnimBounceInUp(Payamak.this, R.id.RLMessage);
                isPayamakCheck(flag);
            }
        });

        btnPayamakMonasebat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info.Vibrate();
                flag=3;
                txtTopicPayamak.setText("ارسال پیامک مناسبتی");
                etPayamak.setText(payamak_monasebat);
                RLMessage.setVisibility(View.VISIBLE);
                info.AnimBounceInUp(Payamak.this, R.id.RLMessage);
                isPayamakCheck(flag);
            }
        });

        btnPayamakNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info.Vibrate();
                flag=4;
                txtTopicPayamak.setText("ارسال پیامک اطلاع رسانی");
                etPayamak.setText(payamak_notify);
                RLMessage.setVisibility(View.VISIBLE);
                info.AnimBounceInUp(Payamak.this, R.id.RLMessage);
                isPayamakCheck(flag);
            }
        });

        btnCloseMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info.Vibrate();
                info.AnimFadeOutDown(Payamak.this, R.id.RLMessage);
                // The Handler is made on the main thread, so the Thread's run() executes there as
                // a plain Runnable and the thread itself is never started. The panel is hidden and
                // its text cleared 400 ms after the fade-out call.
                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        RLMessage.setVisibility(View.GONE);
                        etPayamak.getText().clear();
                    }
                }, 400);
            }
        });

        btnSendPayamak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Rereads the stored default so the comparison below uses the value just written
                // by the checkbox, not one from an earlier read.
                getShared();
                // With no rows in the group no dialog opens, so showAlert never shows a zero
                // count.
                if (getCount()==0) {
                    SMSToast(Payamak.this, "ابتدا مشتری های خود را ثبت نمایید.");
                } else {
                    // Sending is allowed only for the kind marked as default. If no kind button
                    // was tapped, flag 0 equals a stored 0 and passes, and showAlert then takes
                    // its last branch.
                    if (flag==PayamakPishFarz) {
                        showAlert(flag,info.PayamakLength(etPayamak));
                    } else {
                        SMSToast(Payamak.this, "ابتدا این پیام را به عنوان پیام پیش فرض انتخاب کنید.");
                    }
                }
            }
        });

        btnCheckPishFarz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnCheckPishFarz.isChecked()) {
                    // Stores the open kind as default at once; the two nested 100 ms posts then
                    // reread the prefs and refresh the marks, so the UI updates about 200 ms after
                    // the tap.
                    CheckPishFarz(true,flag);
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            // Copies the pair written by CheckPishFarz into the fields that
                            // showChecked and showMessagePishFarz read.
                            getShared();
                            new Handler().postDelayed(new Thread() {
                                @Override
                                public void run() {
                                    showChecked();
                                    // The current text of etPayamak is saved for the chosen kind
                                    // before showMessagePishFarz runs, so the default panel shows
                                    // the edited text rather than the older stored one.
                                    if (flag==1) {
                                        ChangeSmsAddress(etPayamak.getText().toString());
                                        db.MessageSuccess(Payamak.this, "پیامک پیش فرض: تغییر آدرس");
                                    } else if (flag==2) {
                                        ChangeSmsTabligh(etPayamak.getText().toString());
                                        db.MessageSuccess(Payamak.this, "پیامک پیش فرض: تبلیغاتی");
                                    } else if (flag==3) {
                                        ChangeSmsMonasebat(etPayamak.getText().toString());
                                        db.MessageSuccess(Payamak.this, "پیامک پیش فرض: مناسبتی");
                                    } else {
                                        ChangeSmsNotify(etPayamak.getText().toString());
                                        db.MessageSuccess(Payamak.this, "پیامک پیش فرض: سایر اطلاع رسانی ها");
                                    }
                                    showMessagePishFarz();
                                }
                            }, 100);
                        }
                    }, 100);
                } else {
                    // Storing false with 0 is the one state for which showChecked hides every mark
                    // and the panel, and showMessagePishFarz also hides it and empties its text.
                    CheckPishFarz(false,0);
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                           getShared();
                           new Handler().postDelayed(new Thread() {
                               @Override
                               public void run() {
                                   showChecked();
                                   showMessagePishFarz();
                               }
                           }, 200);
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * Each of the four ChangeSms* methods writes one key with apply() and updates the matching
     * field, so later reads in this activity see the new text without rereading the prefs.
     */
    void ChangeSmsAddress(String SmsAddress) {
        SharedPreferences shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("payamak_address", SmsAddress);
        editor.apply();
        payamak_address = SmsAddress;
    }

    void ChangeSmsTabligh(String SmsTabligh) {
        SharedPreferences shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("payamak_tabligh", SmsTabligh);
        editor.apply();
        payamak_tabligh = SmsTabligh;
    }

    void ChangeSmsMonasebat(String SmsMonasebat) {
        SharedPreferences shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("payamak_monasebat", SmsMonasebat);
        editor.apply();
        payamak_monasebat = SmsMonasebat;
    }

    void ChangeSmsNotify(String SmsNotify) {
        SharedPreferences shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("payamak_notify", SmsNotify);
        editor.apply();
        payamak_notify = SmsNotify;
    }

    void sendLongSMS(String phoneNumber,String message) {
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits the text into parts that each fit one SMS, and
        // sendMultipartTextMessage sends them as one joined message.
        ArrayList<String> parts = smsManager.divideMessage(message);
        // The sent and delivery intent lists are null, so no result of the send ever comes back to
        // this class; the call needs the SEND_SMS permission.
        smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
    }

    /**
     * The flag argument picks one of four branches, but every branch runs the same loop, so all
     * kinds are sent the same way.
     */
    void NumbersArray(int flag) {
        db.open();
        // Counted again here, so the number sent to can differ from the one shown in the dialog if
        // rows change in between.
        count = db.countByGroup(table,pishFarz);
        Phone = new String[count];

        // With count 0 the array is empty and no loop body runs, so no SMS goes out.
        if (flag==1) {
            for (int i=0;i<count;i++) {
                Phone[i]=db.ReadStr(table,2,i,pishFarz,"desc");
                // The text is read from etPayamak on every pass and each send runs on the calling
                // thread, so the loop blocks the UI until all numbers are handed to SmsManager.
                sendLongSMS(Phone[i],etPayamak.getText().toString());
            }
        } else if (flag==2) {
            for (int i=0;i<count;i++) {
                Phone[i]=db.ReadStr(table,2,i,pishFarz,"desc");
                sendLongSMS(Phone[i],etPayamak.getText().toString());
            }
        } else if (flag==3) {
            for (int i=0;i<count;i++) {
                Phone[i]=db.ReadStr(table,2,i,pishFarz,"desc");
                sendLongSMS(Phone[i],etPayamak.getText().toString());
            }
        } else {
            for (int i=0;i<count;i++) {
                Phone[i]=db.ReadStr(table,2,i,pishFarz,"desc");
                sendLongSMS(Phone[i],etPayamak.getText().toString());
            }
        }
        // The database is closed only after every number has been read, since ReadStr is called
        // inside the loop.
        db.close();
    }

    int getCount() {
        db.open();
        // Opens and closes the database on each call; showAlert calls this three times to build
        // one message.
        int count=db.countByGroup(table,pishFarz);
        db.close();
        return count;
    }

    void showAlert(final int flag, final int msgCount) {
        // The dialog shows contacts, contacts times msgCount, and contacts times 12 times
        // msgCount. For example 50 contacts and msgCount 2 give 100 messages and 1200 in the cost
        // line.
        new AlertDialog.Builder(this)
                .setTitle(" ")
                .setMessage("جزئیات پیامک شما به شرح زیر می باشد:\n\nتعداد مخاطب ها: "+getCount()
                        +"\nتعداد پیامک ها(با احتساب کاراکترها): "+getCount()*msgCount
                        +"\nهزینه تقریبی: "+getCount()*12*msgCount
                        +" تومان")
                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (flag==1) {
                            // Each branch saves the edited text for its kind before sending, so
                            // the last sent text becomes the stored text for that kind.
                            ChangeSmsAddress(etPayamak.getText().toString());
                            // NumbersArray gets the literal kind, not the field flag, so a change
                            // to flag while the dialog is open does not alter what is sent.
                            NumbersArray(1);
                            SMSToast(Payamak.this,"ارسال پیامک تغییر آدرس آغاز شد.");
                        } else if (flag==2) {
                            ChangeSmsTabligh(etPayamak.getText().toString());
                            NumbersArray(2);
                            SMSToast(Payamak.this,"ارسال پیامک تبلیغاتی آغاز شد.");
                        } else if (flag==3) {
                            ChangeSmsMonasebat(etPayamak.getText().toString());
                            NumbersArray(3);
                            SMSToast(Payamak.this,"ارسال پیامک مناسبتی آغاز شد.");
                        } else {
                            ChangeSmsNotify(etPayamak.getText().toString());
                            NumbersArray(4);
                            SMSToast(Payamak.this,"ارسال پیامک اطلاع رسانی آغاز شد.");
                        }
                    }
                })
                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    // Cancelling only closes the dialog; the edited text is not saved.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.ic_send)
                .show();
    }

    void SMSToast(Activity activity,String Msg) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The custom view comes from sms_toast and its text is set below, so this toast shows the
        // caller's message in that layout.
        View layout = inflater.inflate(R.layout.sms_toast,
                (ViewGroup) activity.findViewById(R.id.sms_layout));
        // set a message
        TextView text = (TextView) layout.findViewById(R.id.sms_text);
        text.setText(Msg);
        Toast toast = new Toast(this);
        // Placed at the bottom with a 40-pixel vertical offset, and kept on screen for the long
        // duration.
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Writes both keys in one editor and one apply(), so the flag and the kind always change
     * together; getShared reads the same pair back.
     */
    void CheckPishFarz(boolean Check,int Payamak) {
        SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean("checkPishFarz", Check);
        edit.putInt("PayamakPishFarz", Payamak);
        edit.apply();
    }

    void isPayamakCheck(int flag) {
        getShared();
        // The box is ticked only when a default is on and it is the same kind as the opened panel.
        if (checkPishFarz && PayamakPishFarz==flag) {
            btnCheckPishFarz.setChecked(true);
        } else {
            btnCheckPishFarz.setChecked(false);
        }
    }

    void getShared() {
        SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Defaults of false and 0 mean a fresh install shows no default mark and hides the default
        // panel.
        checkPishFarz=share.getBoolean("checkPishFarz", false);
        PayamakPishFarz =share.getInt("PayamakPishFarz" , 0);
    }

    /**
     * Only the state of 0 with false hides the panel. Any other mismatched pair, such as true with
     * 0, leaves all four marks as they were. showMessagePishFarz shows llShowPishFarz again for
     * states 1 to 4.
     */
    void showChecked() {
       if (PayamakPishFarz==0 && !checkPishFarz) {
           checkAddress.setVisibility(View.INVISIBLE);
           checkTabligh.setVisibility(View.INVISIBLE);
           checkMonasebat.setVisibility(View.INVISIBLE);
           checkOther.setVisibility(View.INVISIBLE);
           llShowPishFarz.setVisibility(View.GONE);
       } else if (PayamakPishFarz==1 && checkPishFarz) {
           checkAddress.setVisibility(View.VISIBLE);
           checkTabligh.setVisibility(View.INVISIBLE);
           checkMonasebat.setVisibility(View.INVISIBLE);
           checkOther.setVisibility(View.INVISIBLE);
       } else if (PayamakPishFarz==2 && checkPishFarz) {
           checkAddress.setVisibility(View.INVISIBLE);
           checkTabligh.setVisibility(View.VISIBLE);
           checkMonasebat.setVisibility(View.INVISIBLE);
           checkOther.setVisibility(View.INVISIBLE);
       } else if (PayamakPishFarz==3 && checkPishFarz) {
           checkAddress.setVisibility(View.INVISIBLE);
           checkTabligh.setVisibility(View.INVISIBLE);
           checkMonasebat.setVisibility(View.VISIBLE);
           checkOther.setVisibility(View.INVISIBLE);
       } else if (PayamakPishFarz==4 && checkPishFarz) {
           checkAddress.setVisibility(View.INVISIBLE);
           checkTabligh.setVisibility(View.INVISIBLE);
           checkMonasebat.setVisibility(View.INVISIBLE);
           checkOther.setVisibility(View.VISIBLE);
       }
    }

    /**
     * When no default type is stored, the panel is hidden and its text emptied. For types 1 to 4
     * the panel is shown with the text of the fields loaded in onCreate and kept by ChangeSms*.
     */
    void showMessagePishFarz() {
        // Shown first and then hidden again in the last branch, so any PayamakPishFarz outside 1
        // to 4 ends with the panel gone and its text cleared.
        llShowPishFarz.setVisibility(View.VISIBLE);
        if (PayamakPishFarz==1) {
            txtPishFarz.setText(payamak_address);
        } else if (PayamakPishFarz==2) {
            txtPishFarz.setText(payamak_tabligh);
        } else if (PayamakPishFarz==3) {
            txtPishFarz.setText(payamak_monasebat);
        } else if (PayamakPishFarz==4) {
            txtPishFarz.setText(payamak_notify);
        } else {
            llShowPishFarz.setVisibility(View.GONE);
            txtPishFarz.setText("");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {
        SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // themeColor defaults to 1. A value outside 1 to 4 matches no case and leaves the views as
        // the layout set them.
        themeColor = share.getInt("themeColor", 1);
        switch (themeColor) {
            case 1:
                findViewById(R.id.headerPayamak).setBackground(getResources().getDrawable(R.drawable.header1));
                llShowPishFarz.setBackgroundColor(getResources().getColor(R.color.colorRed));
                btnPayamakAddress.setImageResource(R.drawable.btn_bg1);
                btnPayamakTabligh.setImageResource(R.drawable.btn_bg1);
                btnPayamakMonasebat.setImageResource(R.drawable.btn_bg1);
                btnPayamakNotify.setImageResource(R.drawable.btn_bg1);
                txtTopicPayamak.setTextColor(getResources().getColor(R.color.colorRed));
                btnSendPayamak.setColorFilter(getResources().getColor(R.color.colorRed));
                btnCloseMessage.setColorFilter(getResources().getColor(R.color.colorRed));
                // setNavigationBarColor exists only from Lollipop on, so older devices keep their
                // navigation bar colour; the same check repeats in every case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.headerPayamak).setBackground(getResources().getDrawable(R.drawable.header2));
                llShowPishFarz.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                btnPayamakAddress.setImageResource(R.drawable.btn_bg2);
                btnPayamakTabligh.setImageResource(R.drawable.btn_bg2);
                btnPayamakMonasebat.setImageResource(R.drawable.btn_bg2);
                btnPayamakNotify.setImageResource(R.drawable.btn_bg2);
                txtTopicPayamak.setTextColor(getResources().getColor(R.color.colorBlue));
                btnSendPayamak.setColorFilter(getResources().getColor(R.color.colorBlue));
                btnCloseMessage.setColorFilter(getResources().getColor(R.color.colorBlue));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.headerPayamak).setBackground(getResources().getDrawable(R.drawable.header3));
                llShowPishFarz.setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                btnPayamakAddress.setImageResource(R.drawable.btn_bg3);
                btnPayamakTabligh.setImageResource(R.drawable.btn_bg3);
                btnPayamakMonasebat.setImageResource(R.drawable.btn_bg3);
                btnPayamakNotify.setImageResource(R.drawable.btn_bg3);
                txtTopicPayamak.setTextColor(getResources().getColor(R.color.colorLightGreen2));
                btnSendPayamak.setColorFilter(getResources().getColor(R.color.colorLightGreen2));
                btnCloseMessage.setColorFilter(getResources().getColor(R.color.colorLightGreen2));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerPayamak).setBackground(getResources().getDrawable(R.drawable.header4));
                llShowPishFarz.setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                btnPayamakAddress.setImageResource(R.drawable.btn_bg4);
                btnPayamakTabligh.setImageResource(R.drawable.btn_bg4);
                btnPayamakMonasebat.setImageResource(R.drawable.btn_bg4);
                btnPayamakNotify.setImageResource(R.drawable.btn_bg4);
                txtTopicPayamak.setTextColor(getResources().getColor(R.color.colorDeepPuprple));
                btnSendPayamak.setColorFilter(getResources().getColor(R.color.colorDeepPuprple));
                btnCloseMessage.setColorFilter(getResources().getColor(R.color.colorDeepPuprple));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDeepPuprple));
                }
                break;
        }
    }

    /**
     * setBackground(Drawable), called in showDefaultTheme, needs API 16, which this annotation and
     * the one on showDefaultTheme mark.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so a theme chosen elsewhere is applied when the user returns to
        // this activity.
        showDefaultTheme();
    }
}
