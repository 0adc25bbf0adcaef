/*
 * Shows a list of cheque records in a RecyclerView and lets the user open, edit, delete, toggle a
 * reminder on, and mark each cheque as passed or unpassed. The constructor reads the theme number
 * once from the "Prefs" preferences and builds one database helper. onBindViewHolder fills each
 * recycled row from the Model_Chek at its position, tints it by that theme, and wires listeners
 * that write each change to both the model object and the tbl_pardakhti table. Every database
 * write opens the helper, makes one call and closes it again.
 */
package Adapters;

import Models.Model_Chek;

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

public class AdapterPardakht extends RecyclerView.Adapter<AdapterPardakht.ViewHolder> {

    /**
     * Held by reference, not copied, so a delete here also removes the entry from the caller's
     * list, and binding and getItemCount read its current contents.
     */
    private List<Model_Chek> list;
    private LayoutInflater layoutInflater;
    /**
     * Kept as an Activity because it starts AddChek, hosts the delete dialog and supplies the
     * vibrator service and resources.
     */
    private Activity context;
    /**
     * Shared by every row's listeners; each use brackets a single call between open() and close().
     */
    database db;
    Info info;
    /**
     * Theme number read once in the constructor: 1 to 4 pick red, blue, green or purple styling in
     * onBindViewHolder. A later change in the preferences only shows with a new adapter.
     */
    int themeColor;

    public AdapterPardakht(Activity context, List<Model_Chek> list) {
        this.context = context;
        this.list = list;
        info=new Info(this.context);

        layoutInflater = LayoutInflater.from(context);
        db = new database(context);

        SharedPreferences sp = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Defaults to 1, the red styling, when the key has never been stored.
        themeColor = sp.getInt("themeColor", 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the root layout params of row_chek are applied.
        View view = layoutInflater.inflate(R.layout.row_chek, parent, false);
        return new ViewHolder(view);
    }

    /**
     * setBackground(Drawable), used throughout the theme switch, exists from API 16, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // final so the listeners below keep this cheque object itself, and a tap acts on it even
        // if the row has since moved in the list.
        final Model_Chek model = list.get(position);
        // The pattern groups thousands with commas and has no fraction digits.
        DecimalFormat df = new DecimalFormat("###,###");

        holder.txtChekNum.setText("شماره چک: " + model.chek_num);
        holder.txtBank.setText("بانک: " + model.bank);
        holder.txtChekTarikh.setText("تاریخ چک: " + model.tarikh);
        // Commas are stripped before parsing, so stored text with or without grouping works:
        // "1,500,000" and "1500000" both become 1500000.0 and show as "1,500,000". A fraction is
        // rounded away, so "1234.6" shows as "1,235". Text that is not a number throws
        // NumberFormatException during binding.
        holder.txtChekMablagh.setText("به مبلغ: " + df.format(Double.parseDouble(model.mablagh.replace(",", ""))) + " تومان");
        holder.txtTarikhSabt.setText(model.tarikh_sabt);
        // One-based row number taken from the adapter position; after a delete it stays stale
        // until the delayed full refresh rebinds the rows.
        holder.txtRowNum.setText(Integer.toString(position + 1));



        // Each case styles the same set of views, so a recycled holder keeps no colors from
        // another theme. A value outside 1 to 4 matches no case and leaves whatever the holder
        // already showed.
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

            // In this case the row number uses colorDeepPuprple, while the other texts, icons and
            // dividers use colorPurple.
            case 4:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                holder.txtRowNum.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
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

        // passed wins when both flags are 1. The previous bind's listeners are taken off first,
        // so showing this cheque's marks writes nothing and a recycled holder shows only this
        // cheque's marks.
        holder.checkboxPassed.setOnCheckedChangeListener(null);
        holder.checkboxUnPassed.setOnCheckedChangeListener(null);
        holder.checkboxPassed.setChecked(model.passed == 1);
        holder.checkboxUnPassed.setChecked(model.passed != 1 && model.unpassed == 1);
        // The alarm tint mirrors remind_flag. Taps below change the tint, the database and the
        // model.
        if (model.remind_flag == 1)
            holder.btnAlarm.setColorFilter(context.getResources().getColor(R.color.colorBlue));
        else
            holder.btnAlarm.setColorFilter(context.getResources().getColor(R.color.colorLightGrey));

        // Tapping the row body opens AddChek with flag 2 and a smaller set of extras than the edit
        // button sends: no Fragment, remind, remind_size, passed or unpassed values.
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

        // Deletion goes through a yes/no dialog; only the positive button touches the table or the
        // list.
        holder.btnChekDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();

                new AlertDialog.Builder(context)
                        .setTitle("حذف چک با شماره " + model.chek_num)
                        .setMessage("آیا از حذف این چک مطمئن هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is removed from the table by id before the list changes,
                                // so the list only shrinks after the database call has run.
                                db.open();
                                db.DeletePardakhti(model.id);
                                db.close();
                                // The removal is announced and made at this cheque's current index,
                                // not at the position captured at bind time.
                                notifyItemRemoved(list.indexOf(model));
                                // Must come after the indexOf call above, which would return -1
                                // once the model is gone; remove(Object) drops the first entry
                                // equal to model.
                                list.remove(model);
                                // Created inside a click callback on the main thread, so the
                                // posted work also runs on the main thread.
                                Handler handler = new Handler();
                                // Only the run() body is used here: postDelayed treats the Thread
                                // object as a plain Runnable. After 500 ms the full refresh
                                // rebinds every row, renumbering txtRowNum from the new positions.
                                handler.postDelayed(new Thread() {
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                }, 500);
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the dialog and leaves the table and list untouched.
                                dialog.dismiss();
                            }
                        })
                        .setIcon(co.ronash.pushe.R.drawable.ic_delete)
                        .show();
            }
        });

        // The edit button opens AddChek with flag 1, Fragment 1 and every field of the cheque,
        // including the reminder and passed/unpassed values.
        holder.btnChekEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                Intent i = new Intent(context, AddChek.class);
                i.putExtra("flag", 1);
                i.putExtra("id", model.id);
                i.putExtra("Fragment", 1);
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

        // Each tap flips this row's remind_flag, in the model as in the table.
        holder.btnAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the Info helper's vibration rather than this adapter's Vibrate().
                info.Vibrate();
                // Only 0 turns the reminder on; any other stored value, not just 1, is switched to
                // 0.
                if (model.remind_flag == 0) {
                    model.remind_flag = 1;
                    holder.btnAlarm.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                    // The model and tint are already updated; this call persists the same value to
                    // the table.
                    AlarmOn_Off(model.id, 1);
                } else {
                    model.remind_flag = 0;
                    holder.btnAlarm.setColorFilter(context.getResources().getColor(R.color.colorLightGrey));
                    AlarmOn_Off(model.id, 0);
                }
            }
        });

        // The model is updated first, whichever way the box goes, and the table write follows.
        holder.checkboxPassed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.passed = isChecked ? 1 : 0;
                if (isChecked) {
                    // If the unpassed box was checked, this fires its listener at once, which sets
                    // model.unpassed to 0 and writes 0,0. The write below runs after it, so the
                    // table ends with 1,0.
                    holder.checkboxUnPassed.setChecked(false);
                    db.open();
                    db.updatePassed("tbl_pardakhti", model.id, 1, 0);
                    db.close();
                } else {
                    // Unchecking writes 0,0. The unpassed box is already clear here because
                    // checking either box clears the other.
                    db.open();
                    db.updatePassed("tbl_pardakhti", model.id, 0, 0);
                    db.close();
                }
            }
        });

        // Mirror of the passed listener: checking clears the passed box first, whose listener may
        // write 0,0, and the 0,1 written below lands last.
        holder.checkboxUnPassed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.unpassed = isChecked ? 1 : 0;
                if (isChecked) {
                    holder.checkboxPassed.setChecked(false);
                    db.open();
                    db.updatePassed("tbl_pardakhti", model.id, 0, 1);
                    db.close();
                } else {
                    db.open();
                    db.updatePassed("tbl_pardakhti", model.id, 0, 0);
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
     * Looks up every child view once per inflated row, so binding does no searches. The casts must
     * match the view types in row_chek, or the constructor throws ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout Row, llTarikh;
        TextView txtRowNum, txtChekNum, txtBank, txtChekTarikh, txtChekMablagh, txtTarikhSabt;
        ImageView btnChekEdit, btnChekDelete, btnAlarm, imgCh3, imgCh4, imgCh5;
        View V01, V02, V03;
        LinearLayout llPassed, llItem;
        CheckBox checkboxPassed, checkboxUnPassed;


        public ViewHolder(View itemView) {
            super(itemView);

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

    /**
     * Vibrates for 45 ms on a row tap, edit or delete; this needs the VIBRATE permission.
     */
    private void Vibrate() {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(45);
    }

    /**
     * flag is the 1 or 0 chosen by the alarm listener; the table is updated by the cheque's id.
     */
    void AlarmOn_Off(int id, int flag){
        db.open();
        db.updateRemindFlag("tbl_pardakhti", id, flag);
        db.close();
    }
}
