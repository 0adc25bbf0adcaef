/*
 * Shows each Model_Market of the given list as a RecyclerView row and wires that row's actions.
 * The constructor reads a theme number once from the "Prefs" store, and each bind fills the row's
 * texts and logo and, for theme numbers 1 to 4, paints the row in the matching colour. A tap or
 * the edit icon opens AddMarket with the market's fields as extras, the default button stores the
 * market's id and name in "Prefs", the delete icon removes the market and its grouped records from
 * the database and from the list, and share passes the fields to Info. A long press flips one
 * adapter-wide flag that shows or hides the check mark on every row together.
 */
package Adapters;

import Models.Model_Market;

import MyInfo.Info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.elnenex.moshtari.AddMarket;
import ir.elnenex.moshtari.MarketsList;
import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.io.File;
import java.util.List;

/**
 * Binds rows from the list it holds by reference, so deleting a market here also shrinks the
 * caller's list object.
 */
public class AdapterMarket extends RecyclerView.Adapter<AdapterMarket.ViewHolder> {

    /**
     * The Activity is needed for more than inflating: it starts AddMarket, reads "Prefs", looks up
     * the vibrator service and builds the toast view.
     */
    private Activity context;
    private List<Model_Market> list;
    private LayoutInflater layoutInflater;
    /**
     * Opened and closed only around the batch of deletes in the delete dialog; binding never
     * touches it.
     */
    database db;
    Info info;

    /**
     * A single flag for the whole adapter, not one per row, so every bound row shows the same
     * check state.
     */
    boolean isSelectedAll = false;
    /**
     * Read once in the constructor, so a later change to the stored theme is seen only by a new
     * adapter; a missing key gives 1, the red case.
     */
    int themeColor;

    public AdapterMarket(Activity context, List<Model_Market> list) {
        this.context = context;
        this.list = list;
        info = new Info(context);
        layoutInflater = LayoutInflater.from(context);
        db = new database(context);
        themeColor = context.getSharedPreferences("Prefs", context.MODE_PRIVATE).getInt("themeColor", 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the RecyclerView to attach it.
        view = layoutInflater.inflate(R.layout.row_markets, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The final model is captured by every listener below, so the handlers act on this market
        // and not on a position that can shift after deletions.
        final Model_Market model = list.get(position);

        holder.MarketId.setText("کد کسب و کار: " + Integer.toString(model.id));
        holder.MarketName.setText("نام کسب و کار: " + model.name);
        holder.MarketJob.setText("عنوان شغل: " + model.job);
        holder.MarketPhone.setText(model.mobile);

        // Loads the logo file from storage on each bind, on the UI thread.
        setImage(holder.imgMarket, model.logo);

        // Any theme number other than 1 to 4 matches no case, so the row keeps the styling from
        // its layout file. Views recycled between rows need no reset, because every row gets the
        // same theme.
        switch (themeColor) {
            case 1:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline));
                holder.MarketId.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.MarketName.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.MarketJob.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.MarketPhone.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.btnPishFarz.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.vm.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                holder.Market_Delete.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.Market_Share.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgf1.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgf2.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgf3.setColorFilter(context.getResources().getColor(R.color.colorRed));
                break;

            case 2:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline));
                holder.MarketId.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.MarketName.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.MarketJob.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.MarketPhone.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.btnPishFarz.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.vm.setBackgroundColor(context.getResources().getColor(R.color.colorBlue));
                holder.Market_Delete.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.Market_Share.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgf1.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgf2.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgf3.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                break;

            case 3:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline));
                holder.MarketId.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.MarketName.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.MarketJob.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.MarketPhone.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.btnPishFarz.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.vm.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.Market_Delete.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.Market_Share.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgf1.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgf2.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgf3.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                break;


            case 4:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                holder.MarketId.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.MarketName.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.MarketJob.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.MarketPhone.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.btnPishFarz.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.vm.setBackgroundColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.Market_Delete.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.Market_Share.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgf1.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgf2.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgf3.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                break;

        }

        // Both branches are needed because holders are recycled; without the else, a reused view
        // could keep a check mark shown for an earlier row.
        if (isSelectedAll) {
            holder.imgCheck.setVisibility(View.VISIBLE);
            holder.imgCheck.setImageResource(R.drawable.checked);
        } else
            holder.imgCheck.setVisibility(View.INVISIBLE);

        holder.Row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each handler starts with the same short vibration as feedback.
                Vibrate();
                // On the first long press the pressed row and the delete-all button are shown at
                // once, then notifyDataSetChanged rebinds every row, and the branch above makes
                // each check mark visible. A second long press clears the flag, and the rebind
                // hides them all.
                if (!isSelectedAll) {
                    holder.imgCheck.setVisibility(View.VISIBLE);
                    MarketsList.btnDeleteAllMarkets.setVisibility(View.VISIBLE);
                    info.AnimFadeInUp(context, R.id.imgCheck);
                    info.AnimFadeInUp(context, R.id.btnDeleteAllMarkets);
                    isSelectedAll = true;
                    notifyDataSetChanged();
                } else {
                    info.AnimFadeOutDown(context, R.id.imgCheck);
                    info.AnimFadeOutDown(context, R.id.btnDeleteAllMarkets);
                    isSelectedAll = false;
                    notifyDataSetChanged();
                }
                // Returning true consumes the long press, so the tap listener on the same row does
                // not also fire.
                return true;
            }
        });

        holder.Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // Sends flag 2 with the same extras the edit icon sends with flag 1; AddMarket
                // tells the two entry points apart by that value.
                Intent i = new Intent(context, AddMarket.class);
                i.putExtra("flag", 2);
                i.putExtra("id", model.id);
                i.putExtra("logo", model.logo);
                i.putExtra("name", model.name);
                i.putExtra("user_name", model.user_name);
                i.putExtra("mobile", model.mobile);
                i.putExtra("phone", model.phone);
                i.putExtra("job", model.job);
                i.putExtra("telegram", model.telegram);
                i.putExtra("email", model.email);
                context.startActivity(i);
            }
        });


        holder.btnPishFarz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // Stores the default before the toast, so the preference is already updated when
                // the message appears.
                SetPishFarz(model.id, model.name);
                WarningToast(context, "کسب و کار پیش فرض شما: ' " + model.name + " '");
            }
        });

        holder.Market_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                new AlertDialog.Builder(context)
                        .setTitle(" ")
                        .setMessage("آیا از حذف این کسب و کار مطمئن هستید؟\nدر این صورت کلیه موارد مربوط به این کسب کار نیز حذف خواهند شد.")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The database must be open before the six deletes and is closed
                                // only after the last one. The market id doubles as the group key
                                // for the transaction, customer, partner, cost and personnel
                                // records.
                                db.open();

                                db.DeleteMarket(model.id);
                                db.DeleteTarakoneshByGroup(model.id);
                                db.DeleteMoshtariByGroup(model.id);
                                db.DeleteHamkarByGroup(model.id);
                                db.DeleteHazineByGroup(model.id);
                                db.DeletePersonnelByGroup(model.id);

                                db.close();

                                // A deleted default leaves no default; a null name removes
                                // market_name, so screens show their own fallback.
                                if (model.id == context.getSharedPreferences("Prefs", context.MODE_PRIVATE).getInt("pish_farz", 1))
                                    SetPishFarz(0, null);

                                // The bound position goes stale after another row's removal, so
                                // the removal is announced and made at this market's current
                                // index, and the full refresh 500 ms later rebinds every row at
                                // its new position.
                                notifyItemRemoved(list.indexOf(model));
                                // list.remove(Object) drops the first element equal to model. The
                                // notifyItemRemoved call above must run first, because indexOf
                                // returns -1 once the market has left the list. For example, if
                                // the market was pinned as default because the key was missing,
                                // the default of 1 means deleting market 1 still clears the
                                // default.
                                list.remove(model);

                                // The Thread object is used only as a Runnable: Handler calls its
                                // run on the current looper after 500 ms, so no new thread is
                                // started and the refresh happens on the UI thread.
                                new Handler().postDelayed(new Thread() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                }, 500);

                                // model.name is still available after removal because the listener
                                // holds the model object itself.
                                WarningToast(context, model.name + " حذف شد.");
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only closes the dialog; nothing in the database or
                                // the list changes.
                                dialog.dismiss();
                            }
                        })
                        .setIcon(co.ronash.pushe.R.drawable.ic_delete)
                        .show();
            }
        });

        holder.Market_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                Intent i = new Intent(context, AddMarket.class);
                // Same extras as a row tap, with flag 1 instead of 2.
                i.putExtra("flag", 1);
                i.putExtra("id", model.id);
                i.putExtra("logo", model.logo);
                i.putExtra("name", model.name);
                i.putExtra("user_name", model.user_name);
                i.putExtra("mobile", model.mobile);
                i.putExtra("phone", model.phone);
                i.putExtra("job", model.job);
                i.putExtra("telegram", model.telegram);
                i.putExtra("email", model.email);

                context.startActivity(i);
            }
        });

        holder.Market_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // The share call is posted to run 200 ms after the vibration, on the UI thread, as
                // with the delete refresh.
                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        info.Share(model.name, model.user_name, model.job, model.mobile, model.phone, model.email, model.telegram);
                    }
                }, 200);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return (list == null) ? 0 : list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and listeners on
     * cached references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout Row;
        ImageView imgMarket, Market_Share, Market_Edit, Market_Delete, imgCheck, imgf1, imgf2, imgf3;
        TextView btnPishFarz, MarketId, MarketName, MarketJob, MarketPhone;
        View vm;

        public ViewHolder(View itemView) {
            super(itemView);

            // The casts rely on the row_markets layout using these view types; a different type
            // throws ClassCastException at inflation time. vm stays a plain View because only its
            // background colour is set.
            Row = (RelativeLayout) itemView.findViewById(R.id.Row);
            vm = itemView.findViewById(R.id.vm);
            imgMarket = (ImageView) itemView.findViewById(R.id.imgMarket);
            Market_Share = (ImageView) itemView.findViewById(R.id.Market_Share);
            Market_Edit = (ImageView) itemView.findViewById(R.id.Market_Edit);
            Market_Delete = (ImageView) itemView.findViewById(R.id.Market_Delete);
            imgCheck = (ImageView) itemView.findViewById(R.id.imgCheck);
            imgf1 = (ImageView) itemView.findViewById(R.id.imgf1);
            imgf2 = (ImageView) itemView.findViewById(R.id.imgf2);
            imgf3 = (ImageView) itemView.findViewById(R.id.imgf3);
            btnPishFarz = (TextView) itemView.findViewById(R.id.btnPishFarz);
            MarketId = (TextView) itemView.findViewById(R.id.MarketId);
            MarketName = (TextView) itemView.findViewById(R.id.MarketName);
            MarketJob = (TextView) itemView.findViewById(R.id.MarketJob);
            MarketPhone = (TextView) itemView.findViewById(R.id.MarketPhone);
        }
    }

    /**
     * A 45 ms pulse; calling the vibrator service needs the VIBRATE permission in the manifest.
     */
    private void Vibrate() {
        ((Vibrator) context.getSystemService(context.VIBRATOR_SERVICE)).vibrate(45);
    }

    /**
     * Builds a custom-view toast instead of Toast.makeText, so the text appears inside the
     * market_toast layout. It is shown for the long duration, anchored to the bottom with a
     * 40-pixel vertical offset.
     */
    void WarningToast(Activity activity, String msg) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // The parent passed to inflate is looked up in whichever Activity is given, and may be
        // null if that screen has no market_layout.
        View layout = inflater.inflate(R.layout.market_toast, (ViewGroup) activity.findViewById(R.id.market_layout));
        TextView txt = (TextView) layout.findViewById(R.id.market_text);
        txt.setText(msg);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * The file name comes from model.logo under a fixed folder, so a null logo becomes the name
     * "null". When the file does not exist, the ImageView shows the row layout's own picture.
     */
    void setImage(ImageView imgMarket, String img) {
        // BitmapFactory.decodeFile returns null for a file that exists but cannot be decoded, and
        // setImageBitmap(null) then leaves the view empty.
        File imageFile = new File("/sdcard/Moshtari/Markets/" + img);
        if (imageFile.exists()) {
            imgMarket.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        } else {
            imgMarket.setImageResource(R.drawable.profile);
        }
    }

    /**
     * Writes both keys through one editor, so the id and name change together. Called with a
     * market's id and name from the default button, and with 0 and null after that market is
     * deleted.
     */
    void SetPishFarz(int pish_farz, String market_name) {
        SharedPreferences shared = context.getSharedPreferences("Prefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        editor.putInt("pish_farz", pish_farz);
        editor.putString("market_name", market_name);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the new values.
        editor.apply();
    }
}
