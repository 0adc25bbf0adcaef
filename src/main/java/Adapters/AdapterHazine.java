/*
 * Shows expense records (id, amount, payee, reason, date) in a RecyclerView and handles the
 * actions on each row. onCreateViewHolder inflates a row, ViewHolder caches its views, and
 * onBindViewHolder fills in the text, colors the row with one of four themes and sets the
 * listeners. A long press on any row toggles a selection mode that the whole adapter shares; it
 * shows check icons and the delete button that HazineList holds in a static field. Tapping a row
 * or its edit icon opens AddHazine with the record's fields as extras. The delete icon asks for
 * confirmation, deletes the record from the database, drops it from the backing list, and rebinds
 * all rows after a delay.
 */
package Adapters;

import Models.Model_Hazine;

import MyInfo.Info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.elnenex.moshtari.AddHazine;
import ir.elnenex.moshtari.HazineList;
import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterHazine extends RecyclerView.Adapter<AdapterHazine.ViewHolder> {
    /**
     * The adapter keeps the caller's list object and removes from it on delete, so the caller's
     * list shrinks too; a null list counts as empty in getItemCount.
     */
    private List<Model_Hazine> list;
    /**
     * An Activity rather than a plain Context, because it starts AddHazine, hosts the confirmation
     * dialog and is passed to Info's animation calls.
     */
    private Activity context;
    /**
     * One database helper shared by every row; each delete opens it and closes it around a single
     * call.
     */
    database db;
    Info info;
    private LayoutInflater layoutInflater;

    /**
     * Selection mode for the whole adapter, not for one row: a long press on any row flips it, and
     * the full rebind shows or hides the check on every row.
     */
    boolean isSelectedAll=false;
    /**
     * Theme index 1 to 4, read once in the constructor with a default of 1, so a later change to
     * the preference only shows in an adapter built afterwards. Any other value matches no case,
     * and rows keep the colors from their layout or from an earlier bind.
     */
    int themeColor;

    public AdapterHazine(Activity context, List<Model_Hazine> list) {
        this.context = context;
        this.list = list;
        info = new Info(context);//کلاس مربوطه رو فراخوانی میکنه
        layoutInflater = LayoutInflater.from(this.context);
        db = new database(this.context);//کلاس مربوطه رو فراخوانی میکنه
        themeColor = this.context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getInt("themeColor", 1);
    }

    /**
     * Caches a row's views once per inflated row, so each bind can skip searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout Row;
        RelativeLayout llTarikh;
        View vxz;
        LinearLayout llItemS;
        ImageView imgH_Check;
        ImageView H_Delete;
        ImageView H_Edit;
        ImageView imgh2;
        ImageView imgh3;
        ImageView imgh4;
        TextView txtHazine_Id;
        TextView txtMablagh;
        TextView txtDarVajh;
        TextView txtBabat;
        TextView txtTarikh;

        public ViewHolder(final View itemView) {
            super(itemView);
            Row = ( RelativeLayout) itemView.findViewById(R.id.RowHazine);
            llTarikh =  (RelativeLayout)itemView.findViewById(R.id.llTarikh);
            vxz = itemView.findViewById(R.id.vxz);
            llItemS = (LinearLayout)itemView.findViewById(R.id.llItemS);
            imgH_Check = (ImageView) itemView.findViewById(R.id.imgH_Check);
            H_Delete =  (ImageView) itemView.findViewById(R.id.H_Delete);
            H_Edit = (ImageView) itemView.findViewById(R.id.H_Edit);
            imgh2 = (ImageView) itemView.findViewById(R.id.imgh2);
            imgh3 = (ImageView) itemView.findViewById(R.id.imgh3);
            imgh4 = (ImageView) itemView.findViewById(R.id.imgh4);
            txtHazine_Id = (TextView) itemView.findViewById(R.id.txtHazine_Id);
            txtMablagh = (TextView) itemView.findViewById(R.id.txtMablagh);
            txtDarVajh = (TextView) itemView.findViewById(R.id.txtDarVajh);
            txtBabat = (TextView) itemView.findViewById(R.id.txtBabat);
            txtTarikh = (TextView) itemView.findViewById(R.id.txtTarikh);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching it to the RecyclerView.
        View view = layoutInflater.inflate(R.layout.row_hazine, parent, false);
        return new ViewHolder(view);
    }

    /**
     * setBackground, used throughout the theme switch, needs API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every listener below captures this model, so a click acts on the record bound here, not
        // on whatever position the row holds later.
        final Model_Hazine model = list.get(position);

        // Groups thousands with the default locale's separator and shows no fraction digits, e.g.
        // 1250000 becomes 1,250,000 and 0 stays 0.
        DecimalFormat df = new DecimalFormat("###,###");

        // The same id also appears in the delete dialog's title, is the key for the database
        // delete, and is sent as the id extra.
        holder.txtHazine_Id.setText("کد هزینه: " + model.id);

        holder.txtMablagh.setText("مبلغ: " + df.format(model.mablagh) + " تومان");

        holder.txtDarVajh.setText("در وجه: " + model.dar_vajh);

        holder.txtBabat.setText("بابت: " + model.babat);

        // The date is shown as stored, with no label and no formatting.
        holder.txtTarikh.setText(model.tarikh);

        //کد های زیر تنظیمات اعمال تغییرات تم است
        switch (themeColor){
            // Each case sets the same twelve view properties in one color. A new theme has to set
            // all twelve, because a recycled row otherwise keeps what an earlier bind gave it. The
            // edit icon and the check icon are never tinted.
            case 1:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.llItemS.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                holder.vxz.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                holder.txtHazine_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.txtMablagh.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.txtDarVajh.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.txtBabat.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.H_Delete.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgh2.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgh3.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgh4.setColorFilter(context.getResources().getColor(R.color.colorRed));
                break;//break شرط خروج از فانکشن سویچ می باشد
            case 2:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.llItemS.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                holder.vxz.setBackgroundColor(context.getResources().getColor(R.color.colorBlue));
                holder.txtHazine_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.txtMablagh.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.txtDarVajh.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.txtBabat.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.H_Delete.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgh2.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgh3.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgh4.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                break;//break شرط خروج از فانکشن سویچ می باشد
            case 3:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.llItemS.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                holder.vxz.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.txtHazine_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.txtMablagh.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.txtDarVajh.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.txtBabat.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.H_Delete.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgh2.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgh3.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgh4.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                break;//break شرط خروج از فانکشن سویچ می باشد
            case 4:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.llItemS.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                holder.vxz.setBackgroundColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.txtHazine_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.txtMablagh.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.txtDarVajh.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.txtBabat.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.H_Delete.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgh2.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgh3.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgh4.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                break;//break شرط خروج از فانکشن سویچ می باشد
        }

        //نمایش یا پنهان کردن تیک انتخاب بر اساس حالت انتخاب گروهی
        if(isSelectedAll==true){
            // The checked image is set again on each bind because rows are recycled. When the mode
            // is off, INVISIBLE keeps the icon's space, so the text does not shift between modes.
            holder.imgH_Check.setVisibility(View.VISIBLE);
            holder.imgH_Check.setImageResource(R.drawable.checked);
        }
        else{
            holder.imgH_Check.setVisibility(View.INVISIBLE);
        }

        //عملیات انتخاب گروهی
        //دکمه فعالسازی گزینه های انتخاب گروهی
        holder.Row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrate();
                // First long press turns selection mode on. This row's check and the delete button
                // are made visible directly and then animated through Info by view id.
                if(isSelectedAll==false) {
                    holder.imgH_Check.setVisibility(View.VISIBLE);
                    // btnHazineDelete is a static view on HazineList, so this needs that screen to
                    // have set it before any long press.
                    HazineList.btnHazineDelete.setVisibility(View.VISIBLE);
                    info.AnimFadeInUp(context,R.id.imgH_Check);//فراخوانی انیمشن کلاس اینفو
                    info.AnimFadeInUp(context,R.id.btnHazineDelete);//فراخوانی انیمشن کلاس اینفو
                    isSelectedAll=true;
                    // Rebinding all rows makes every row's check visible with the checked image,
                    // not only this row's.
                    notifyDataSetChanged();
                }
                else{
                    // Second long press turns the mode off: the check fades out, the button fades
                    // out with a delay, and the rebind sets every check to INVISIBLE.
                    info.AnimFadeOutDown(context,R.id.imgH_Check);//فراخوانی انیمشن کلاس اینفو
                    info.AnimFadeOutDownDelayed(context,R.id.btnHazineDelete);//فراخوانی انیمشن کلاس اینفو
                    isSelectedAll=false;
                    notifyDataSetChanged();
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // and open AddHazine.
                return true;//use OnLongClick True
            }
        });

        //در صورت کلیک روی ردیف، صفحه هزینه باز می شود
        holder.Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // A row tap and the edit icon send the same extras and differ only in flag: 2
                // here, 1 for the edit icon.
                Intent i = new Intent(context, AddHazine.class);
                i.putExtra("flag", 2);
                i.putExtra("id", model.id);//تمامی مقادیر مربوطه دریافتی
                i.putExtra("mablagh", model.mablagh);
                i.putExtra("dar_vajh", model.dar_vajh);
                i.putExtra("babat", model.babat);
                i.putExtra("tarikh", model.tarikh);
                i.putExtra("tozihat", model.tozihat);
                // The activity opens on top of the list; when the user returns, this adapter does
                // not reload anything.
                context.startActivity(i);//ارسال اینتنت جدید

            }
        });

        //متد کلیک رویImageView حذف هزینه
        holder.H_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // A new dialog is built on each tap; nothing is deleted until the positive button
                // is pressed.
                new AlertDialog.Builder(context)
                        .setTitle("حذف هزینه با کد " + model.id)
                        .setMessage("آیا از حذف این هزینه مطمئن هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database delete comes before the adapter and list updates,
                                // so the row leaves the screen only after its record is removed.
                                db.open();//DeleteHazine فراخوانی تابع دیلیت از کلاس دیتابیس
                                db.DeleteHazine(model.id);//تابع دیلیت از کلاس دیتابیس ای دی می خواهد
                                db.close();
                                // The removal is announced first, at this expense's current index
                                // (not the position captured at bind time), and then the entry is
                                // dropped.
                                notifyItemRemoved(list.indexOf(model));//اپدیت لیست
                                list.remove(model);//حذف ابجکت مربوطه
                                // The Handler is created on the UI thread inside the dialog
                                // callback, so the delayed rebind runs on that thread too. The
                                // Thread object is used only as a Runnable and is never started.
                                new Handler().postDelayed(new Thread()
                                {
                                    @Override
                                    public void run() {
                                        // This full rebind runs after the 500 ms remove animation,
                                        // once later rows have moved up by one.
                                        notifyDataSetChanged();
                                    }
                                }, 500);//انجام کار بعد از ۵۰۰ میلی ثانیه
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Pressing No only closes the dialog; the database and the list
                                // stay as they were.
                                dialog.dismiss();
                            }
                        })
                        .setIcon(co.ronash.pushe.R.drawable.ic_delete)
                        .show();
            }
        });


        //متد کلیک رویImageView ویرایش هزینه
        holder.H_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                Intent i = new Intent(context, AddHazine.class);
                // Carries the same extras as the row tap, so AddHazine can prefill every field of
                // the record.
                i.putExtra("flag",1);
                i.putExtra("id", model.id);//تمامی مقادیر مربوطه دریافتی
                i.putExtra("mablagh", model.mablagh);
                i.putExtra("dar_vajh", model.dar_vajh);
                i.putExtra("babat", model.babat);
                i.putExtra("tarikh", model.tarikh);
                i.putExtra("tozihat", model.tozihat);
                context.startActivity(i);//ارسال اینتنت جدید
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null is reported as zero rows, so the RecyclerView draws an empty list.
        return (list == null) ? 0 : list.size();
    }

    private void Vibrate() {//تابع ویبره(لرزشی)
        Vibrator vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A 45 ms pulse on every tap, long press and delete, through the single-duration vibrate
        // call, which needs the VIBRATE permission.
        vb.vibrate(45);//دوام لرزش بر حسب میلی ثانیه
    }
}
