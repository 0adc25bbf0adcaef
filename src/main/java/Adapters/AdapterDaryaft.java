/*
 * Shows received cheques from a shared list as themed RecyclerView rows, and lets each row be
 * opened, edited, deleted, reminded or marked passed or unpassed. The constructor reads the theme
 * once and sets up the helpers. onBindViewHolder fills a row from its model, colours it and
 * attaches listeners that capture that model and holder. Deletes, reminder toggles and passed
 * marks are written through the database helper, each call wrapped in open and close, and the same
 * change is made to the in-memory model or list so that later binds show it. Row taps and the edit
 * button pass the model's fields to AddChek in an Intent.
 */
package Adapters;

import Models.Model_Chek_Daryafti;

import MyInfo.Info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;

import ir.elnenex.moshtari.AddChek;
import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterDaryaft extends RecyclerView.Adapter<AdapterDaryaft.ViewHolder> {
    /**
     * Kept as an Activity because it starts AddChek, hosts the delete dialog and supplies
     * resources and the vibrator service.
     */
    private Activity context;
    /**
     * The caller's own list object is stored, so a delete here also removes the cheque from the
     * caller's list.
     */
    private List<Model_Chek_Daryafti> list;
    /**
     * Read only in the constructor, so a theme change saved to prefs later shows only in a newly
     * built adapter.
     */
    int themeColor;
    /**
     * Shared by every row's listeners; each use opens and closes it around a single call.
     */
    database db;
    private LayoutInflater layoutInflater;
    Info info;

    public AdapterDaryaft(Activity context, List<Model_Chek_Daryafti> list) {
        this.context = context;
        this.list = list;
        info = new Info(context);

        layoutInflater = LayoutInflater.from(context);
        db = new database(context);

        SharedPreferences prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // With no stored value the theme is 1, the red branch of the switch in onBindViewHolder.
        themeColor = prefs.getInt("themeColor", 1);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params come from the
        // RecyclerView without adding the row to it twice.
        View view = layoutInflater.inflate(R.layout.row_chek, parent, false);
        return new ViewHolder(view);
    }

    /**
     * View.setBackground, used in every theme branch, exists only from API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The model is final so the listeners below act on this cheque even after the holder is
        // recycled for another one.
        final Model_Chek_Daryafti model = list.get(position);
        // The pattern has no fraction digits, so amounts are rounded to whole units and grouped by
        // thousands.
        DecimalFormat df = new DecimalFormat("###,###");
        holder.txtChekNum.setText("شماره چک: " + model.chek_num);
        holder.txtBank.setText("بانک: " + model.bank);
        holder.txtChekTarikh.setText("تاریخ چک: " + model.tarikh);
        // Commas are stripped so the amount can be parsed and then regrouped: "1,250,000" becomes
        // 1250000.0 and shows as "1,250,000", and "1500.6" shows as "1,501". A mablagh that is
        // still not a number after stripping makes parseDouble throw and the bind fails.
        holder.txtChekMablagh.setText("به مبلغ: " + df.format(Double.parseDouble(model.mablagh.replace(",", ""))) + " تومان");
        holder.txtTarikhSabt.setText(model.tarikh_sabt);
        // The number is the 1-based bind position, so position 0 shows "1". Only a rebind updates
        // it, which is why a delete later calls notifyDataSetChanged.
        holder.txtRowNum.setText(Integer.toString(position + 1));
        // Each branch paints the same set of views in one palette. A themeColor outside 1 to 4
        // matches no case and leaves the views as the layout or an earlier bind left them.
        switch (themeColor) {
            case 1:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline));
                holder.txtRowNum.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline));
                holder.txtRowNum.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.txtChekNum.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.txtBank.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.txtChekMablagh.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.txtChekTarikh.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.imgCh3.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgCh4.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgCh5.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.btnChekDelete.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.llPassed.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                holder.checkboxPassed.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.checkboxUnPassed.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.V01.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                holder.V02.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                holder.V03.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                break;
            case 2:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline));
                holder.txtRowNum.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline));
                holder.txtRowNum.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.txtChekNum.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.txtBank.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.txtChekMablagh.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.txtChekTarikh.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.imgCh3.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgCh4.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgCh5.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.btnChekDelete.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.llPassed.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                holder.checkboxPassed.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.checkboxUnPassed.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.V01.setBackgroundColor(context.getResources().getColor(R.color.colorBlue));
                holder.V02.setBackgroundColor(context.getResources().getColor(R.color.colorBlue));
                holder.V03.setBackgroundColor(context.getResources().getColor(R.color.colorBlue));
                break;
            case 3:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline));
                holder.txtRowNum.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline));
                holder.txtRowNum.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.txtChekNum.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.txtBank.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.txtChekMablagh.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.txtChekTarikh.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgCh3.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgCh4.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgCh5.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.btnChekDelete.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.llPassed.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                holder.checkboxPassed.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.checkboxUnPassed.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.V01.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.V02.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.V03.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen2));
                break;
            case 4:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                holder.txtRowNum.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                // Unlike the other branches, this one gives the row number a different colour from
                // the rest of the row's text.
                holder.txtRowNum.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.txtChekNum.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.txtBank.setTextColor(context.getResources().getColor(R.color.colorPurple));
                holder.txtChekMablagh.setTextColor(context.getResources().getColor(R.color.colorPurple));
                holder.txtChekTarikh.setTextColor(context.getResources().getColor(R.color.colorPurple));
                holder.imgCh3.setColorFilter(context.getResources().getColor(R.color.colorPurple));
                holder.imgCh4.setColorFilter(context.getResources().getColor(R.color.colorPurple));
                holder.imgCh5.setColorFilter(context.getResources().getColor(R.color.colorPurple));
                holder.btnChekDelete.setColorFilter(context.getResources().getColor(R.color.colorPurple));
                holder.llPassed.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                holder.checkboxPassed.setTextColor(context.getResources().getColor(R.color.colorPurple));
                holder.checkboxUnPassed.setTextColor(context.getResources().getColor(R.color.colorPurple));
                holder.V01.setBackgroundColor(context.getResources().getColor(R.color.colorPurple));
                holder.V02.setBackgroundColor(context.getResources().getColor(R.color.colorPurple));
                holder.V03.setBackgroundColor(context.getResources().getColor(R.color.colorPurple));
                break;
        }

        /** Show Is Passed Or No */
        // The previous bind's listeners are taken off first, so showing this cheque's marks writes
        // nothing and a recycled holder shows only this cheque's marks. If both passed and
        // unpassed are 1, only passed is shown.
        holder.checkboxPassed.setOnCheckedChangeListener(null);
        holder.checkboxUnPassed.setOnCheckedChangeListener(null);
        // Written after the listeners are removed, so this only shows the stored state and sends
        // nothing to the database.
        holder.checkboxPassed.setChecked(model.passed == 1);
        holder.checkboxUnPassed.setChecked(model.passed != 1 && model.unpassed == 1);

        /** Change Color Of Remind Button Indicate When Remind Is On Or Off */
        if (model.remind_flag == 1) // Remind On
            holder.btnAlarm.setColorFilter(context.getResources().getColor(R.color.colorBlue));
        else // Remind Off
            holder.btnAlarm.setColorFilter(context.getResources().getColor(R.color.colorLightGrey));

        // A tap on the row opens AddChek with flag 2 and a smaller set of extras than the edit
        // button sends: there is no Fragment, remind, remind_size, passed or unpassed.
        holder.Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();

                Intent i = new Intent(context, AddChek.class);
                i.putExtra("flag", 2);
                i.putExtra("id", model.id);
                i.putExtra("chek_num", model.chek_num);
                i.putExtra("bank", model.bank);
                i.putExtra("tarikh", model.tarikh);
                i.putExtra("mablagh", model.mablagh);
                i.putExtra("from", model.from);
                i.putExtra("to", model.to);
                i.putExtra("tarikh_sabt", model.tarikh_sabt);
                i.putExtra("mobile", model.mobile);
                i.putExtra("remind_flag", model.remind_flag);
                context.startActivity(i);
            }
        });

        /** Delete Cheki */
        holder.btnChekDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();

                // The delete runs only when the positive button is pressed; the negative button
                // just closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("حذف چک با شماره " + model.chek_num)
                        .setMessage("آیا از حذف این چک مطمئن هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                /** Delete From Database Daryafti */
                                db.open();
                                // The database row goes first, so the list and the screen change
                                // only after the delete call has returned.
                                db.DeleteDaryafti(model.id);
                                db.close();

                                // The notify and the removal both take this cheque's current
                                // index, not the position captured when this row was bound.
                                notifyItemRemoved(list.indexOf(model));
                                list.remove(model);

                                // The Thread object is used only as a Runnable whose run is called
                                // on the handler's looper; it is never started as its own thread.
                                // After the 500 ms delay, which lets the removal animation play,
                                // every row is rebound so the row numbers close the gap.
                                new Handler().postDelayed(new Thread() {
                                    @Override
                                    public void run() {
                                        // Without this rebind, rows below the deleted one keep
                                        // their old numbers, because notifyItemRemoved does not
                                        // rebind them.
                                        notifyDataSetChanged();
                                    }
                                }, 500);
                            }
                        }).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.ic_delete).show();
            }
        });

        /** Edit Cheki */
        holder.btnChekEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();

                Intent i = new Intent(context, AddChek.class);
                // Flag 1 with Fragment 2 is the full hand-off: beyond what a row tap sends, it
                // also carries the reminder fields and both passed marks.
                i.putExtra("flag", 1);
                i.putExtra("id", model.id);
                i.putExtra("Fragment", 2);
                i.putExtra("chek_num", model.chek_num);
                i.putExtra("bank", model.bank);
                i.putExtra("tarikh", model.tarikh);
                i.putExtra("mablagh", model.mablagh);
                i.putExtra("from", model.from);
                i.putExtra("to", model.to);
                i.putExtra("tarikh_sabt", model.tarikh_sabt);
                i.putExtra("mobile", model.mobile);
                i.putExtra("remind", model.remind);
                i.putExtra("remind_flag", model.remind_flag);
                i.putExtra("remind_size", model.remind_size);
                i.putExtra("passed", model.passed);
                i.putExtra("unpassed", model.unpassed);
                context.startActivity(i);
            }
        });

        /** Set Alarm ON Or Off */
        holder.btnAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses Info's vibrate rather than this class's own Vibrate.
                info.Vibrate();

                // Each tap flips this row's remind_flag, in the model as in the table.
                if (model.remind_flag == 0) {
                    /** Turn Alarm On Set remind_flag=1 */
                    model.remind_flag = 1;
                    // The button colour is set here directly, since flipping the model alone would
                    // not repaint the row until the next bind.
                    holder.btnAlarm.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                    AlarmOn_Off(model.id, 1);
                } else {
                    /** Turn Alarm Off Set remind_flag=0 */
                    model.remind_flag = 0;
                    holder.btnAlarm.setColorFilter(context.getResources().getColor(R.color.colorLightGrey));
                    AlarmOn_Off(model.id, 0);
                }
            }
        });

        /**
         * Update Cheki Passed Or UnPassed
         */
        holder.checkboxPassed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model is updated before the database, so a rebind during this callback
                // already shows the new mark.
                model.passed = isChecked ? 1 : 0;
                if (isChecked) {
                    /** Unchecked checkboxUnPassed */
                    holder.checkboxUnPassed.setChecked(false);

                    db.open();
                    db.updatePassed("tbl_daryafti", model.id, 1, 0);
                    db.close();
                } else {
                    db.open();
                    // Unchecking passed writes 0 for both marks; unpassed is already 0 here,
                    // because checking either box clears the other.
                    db.updatePassed("tbl_daryafti", model.id, 0, 0);
                    db.close();
                }
            }
        });

        holder.checkboxUnPassed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.unpassed = isChecked ? 1 : 0;
                if (isChecked) {
                    /** Unchecked checkboxPassed */
                    holder.checkboxPassed.setChecked(false);

                    db.open();
                    db.updatePassed("tbl_daryafti", model.id, 0, 1);
                    db.close();
                } else {
                    db.open();
                    db.updatePassed("tbl_daryafti", model.id, 0, 0);
                    db.close();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return (list == null) ? 0 : list.size();
    }

    /**
     * Vibrate Function
     */
    private void Vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A fixed 45 ms pulse used as tap feedback by the row, delete and edit clicks.
        vibrator.vibrate(45);
    }

    /**
     * Turn Alarm Or Service On Or Off, With update DB
     */
    void AlarmOn_Off(int id, int remind_flag) {
        /** update Column remind_flag */
        db.open();
        db.updateRemindFlag("tbl_daryafti", id, remind_flag);
        db.close();
    }

    /**
     * Looks up every view once per inflated row, so a bind only sets values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtRowNum, txtChekNum, txtBank, txtChekTarikh, txtChekMablagh, txtTarikhSabt;
        ImageView btnChekEdit, btnChekDelete, btnAlarm, imgCh3, imgCh4, imgCh5;
        CheckBox checkboxPassed, checkboxUnPassed;
        RelativeLayout Row, llTarikh;
        LinearLayout llItem, llPassed;
        View V01, V02, V03;

        public ViewHolder(View itemView) {
            super(itemView);

            // Every id looked up here must exist in row_chek; a missing one leaves its field null
            // and the next bind that touches it throws.
            Row = (RelativeLayout) itemView.findViewById(R.id.RowChek);
            llTarikh = (RelativeLayout) itemView.findViewById(R.id.llTarikh);
            llPassed = (LinearLayout) itemView.findViewById(R.id.llPassed);
            llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
            btnAlarm = (ImageView) itemView.findViewById(R.id.btnAlarm);
            btnChekEdit = (ImageView) itemView.findViewById(R.id.btnChekEdit);
            btnChekDelete = (ImageView) itemView.findViewById(R.id.btnChekDelete);
            imgCh3 = (ImageView) itemView.findViewById(R.id.imgCh3);
            imgCh4 = (ImageView) itemView.findViewById(R.id.imgCh4);
            imgCh5 = (ImageView) itemView.findViewById(R.id.imgCh5);
            V01 = itemView.findViewById(R.id.V01);
            V02 = itemView.findViewById(R.id.V02);
            V03 = itemView.findViewById(R.id.V03);
            txtRowNum = (TextView) itemView.findViewById(R.id.txtRowNum);
            txtChekNum = (TextView) itemView.findViewById(R.id.txtChekNum);
            txtBank = (TextView) itemView.findViewById(R.id.txtBank);
            txtChekTarikh = (TextView) itemView.findViewById(R.id.txtChekTarikh);
            txtChekMablagh = (TextView) itemView.findViewById(R.id.txtChekMablagh);
            txtTarikhSabt = (TextView) itemView.findViewById(R.id.txtTarikhSabt);
            checkboxPassed = (CheckBox) itemView.findViewById(R.id.checkboxPassed);
            checkboxUnPassed = (CheckBox) itemView.findViewById(R.id.checkboxUnPassed);
        }
    }
}
