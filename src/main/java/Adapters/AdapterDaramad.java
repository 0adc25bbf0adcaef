/*
 * Shows a list of Model_Tarakonesh records as themed rows in a RecyclerView, and turns taps on
 * each row into navigation, deletion or selection. The constructor reads the colour index and
 * payDate from the "Prefs" SharedPreferences and works out currentDate. onBindViewHolder then uses
 * both values for every row it binds. The shared isSelectedAll flag decides whether all rows show
 * their check mark, and long-pressing any row flips it. Row taps and the edit icon open AddDaramad
 * with the record in the Intent extras, unless currentDate has reached payDate, in which case they
 * open Pay and finish the hosting Activity. The delete icon asks for confirmation, removes the
 * record from the database and from the shared list, and then refreshes the list.
 */
package Adapters;

import Calendar.ChangeDate;

import Models.Model_Tarakonesh;

import MyInfo.Info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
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

import ir.elnenex.moshtari.AddDaramad;
import ir.elnenex.moshtari.DaramadList;
import ir.elnenex.moshtari.Pay;
import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterDaramad extends RecyclerView.Adapter<AdapterDaramad.ViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * This is the caller's own list object, not a copy, so a delete confirmed here also removes
     * the record from whatever list the host screen holds.
     */
    private List<Model_Tarakonesh> list;
    /**
     * This is an Activity rather than a plain Context because the click handlers call finish() on
     * it, and the Info animation helpers receive it too.
     */
    private Activity context;
    ViewHolder holder;
    Info info;
    /**
     * The database handle is opened and closed around each single delete, so it is not held open
     * while the list is on screen.
     */
    database db;
    ChangeDate changeDate;


    /**
     * themeColor picks one of four palettes (1 to 4). Any other value leaves the layout's own
     * colours. payDate and currentDate are dates turned into plain integers and compared
     * numerically, so both must use the same digit layout.
     */
    int themeColor, payDate, currentDate;

    /**
     * One flag covers every row, so selection is all-or-nothing rather than tracked per item.
     */
    boolean isSelectedAll = false;

    public AdapterDaramad(Activity context, List<Model_Tarakonesh> list) {
        this.context = context;
        this.list = list;
        info = new Info(context);
        layoutInflater = LayoutInflater.from(context);
        db = new database(context);

        SharedPreferences share = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        themeColor = share.getInt("themeColor", 1);

        payDate = share.getInt("payDate", currentDate);

        // The slashes are stripped before parsing, so a value of the form AAAA/MM/DD becomes the
        // integer AAAAMMDD. Numeric order then matches date order only while each part has a fixed
        // width. Any character other than a digit left after stripping makes parseInt throw
        // NumberFormatException.
        currentDate = Integer.parseInt(changeDate.getCurrentDate().replace("/", ""));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. The parent
        // is still passed so the row's layout params are resolved against it.
        View view = layoutInflater.inflate(R.layout.row_tarakonesh, parent, false);
        return new ViewHolder(view);
    }


    /**
     * View.setBackground(Drawable), used by every theme branch, first appeared in API 16, which is
     * why this annotation is here.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The "###,###" pattern groups thousands and shows no fraction digits, so a price of
        // 1234567 is shown as "1,234,567".
        DecimalFormat df = new DecimalFormat("###,###");
        // The model is captured as final because the click listeners below use it after binding.
        // They act on this record even if the row's adapter position changes later.
        final Model_Tarakonesh model = list.get(position);

        holder.txtMoshtari_Id.setText("کد مشتری: " + model.kode_moshtari);

        holder.txtNameKala.setText("نام کالا/خدمت: " + model.kala_name);
        holder.txtKodeKala.setText("کد کالا/خدمت: " + model.kala_kod);
        holder.txtPrice.setText("قیمت: " + df.format(model.price) + " تومان");
        holder.txtTedad.setText("تعداد/واحد: " + model.tedad);
        holder.txt_Tarikh.setText(model.tarikh);
        holder.txtDebt.setText("بدهی: " + df.format(model.debt) + " تومان");


        // Every branch styles the same set of views, so a new view added to the row must be added
        // to all four cases. themeColor does not change after construction, so recycled rows never
        // mix palettes.
        switch (themeColor) {
            case 1:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline));
                holder.txtMoshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_red));
                holder.txtNameKala.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.txtKodeKala.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.txtPrice.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.txtTedad.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.imgT2.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgT3.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgT4.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.imgT5.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.T_Delete.setColorFilter(context.getResources().getColor(R.color.colorRed));
                holder.llED.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                holder.vM.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                break;
            case 2:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline));
                holder.txtMoshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                holder.txtNameKala.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.txtKodeKala.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.txtPrice.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.txtTedad.setTextColor(context.getResources().getColor(R.color.colorBlue));
                holder.imgT2.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgT3.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgT4.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.imgT5.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.T_Delete.setColorFilter(context.getResources().getColor(R.color.colorBlue));
                holder.llED.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                holder.vM.setBackgroundColor(context.getResources().getColor(R.color.colorBlue));
                break;
            case 3:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline));
                holder.txtMoshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
                holder.txtNameKala.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.txtKodeKala.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.txtPrice.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.txtTedad.setTextColor(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgT2.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgT3.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgT4.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.imgT5.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.T_Delete.setColorFilter(context.getResources().getColor(R.color.colorLightGreen2));
                holder.llED.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                holder.vM.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen2));
                break;
            case 4:
                holder.Row.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                holder.txtMoshtari_Id.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.llTarikh.setBackground(context.getResources().getDrawable(R.drawable.shape_purple));
                holder.txtNameKala.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.txtKodeKala.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.txtPrice.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.txtTedad.setTextColor(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgT2.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgT3.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgT4.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.imgT5.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.T_Delete.setColorFilter(context.getResources().getColor(R.color.colorDeepPuprple));
                holder.llED.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                holder.vM.setBackgroundColor(context.getResources().getColor(R.color.colorDeepPuprple));
                break;
        }


        // Both branches are needed because holders are recycled. Without the else, a check mark
        // shown earlier would stay on a reused row after selection is turned off.
        if (isSelectedAll) {
            holder.imgT_Check.setVisibility(View.VISIBLE);
            holder.imgT_Check.setImageResource(R.drawable.checked);
        } else {
            holder.imgT_Check.setVisibility(View.INVISIBLE);
        }

        // A long press on any row toggles the shared selection flag. It shows or hides the delete
        // button owned by DaramadList, and rebinds every row so each one picks up the new flag.
        holder.Row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrate();

                if (!isSelectedAll) {
                    holder.imgT_Check.setVisibility(View.VISIBLE);
                    DaramadList.btnDaramadDelete.setVisibility(View.VISIBLE);
                    // These animations are addressed by view id through Info, using the Activity,
                    // rather than through this holder's own view instance.
                    info.AnimFadeInUp(context, R.id.imgT_Check);
                    info.AnimFadeInUp(context, R.id.btnDaramadDelete);
                    isSelectedAll = true;
                    // A full refresh is required because the flag affects every visible row, not
                    // only the one that was pressed.
                    notifyDataSetChanged();
                } else {
                    info.AnimFadeOutDown(context, R.id.imgT_Check);
                    info.AnimFadeOutDownDelayed(context, R.id.btnDaramadDelete);
                    isSelectedAll = false;
                    notifyDataSetChanged();
                }
                // Returning true consumes the long press, so the row's normal click handler does
                // not also fire and open AddDaramad.
                return true;
            }
        });


        holder.Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // once the pay date is reached, editing is blocked until payment
                if (currentDate >= payDate) {
                    // The Pay screen replaces this list: finish() removes the list screen from the
                    // back stack, so pressing back does not return to it.
                    context.startActivity(new Intent(context, Pay.class));
                    context.finish();
                } else {
                    Intent i = new Intent(context, AddDaramad.class);
                    // These extras must stay identical to the ones sent by the edit icon below,
                    // since both open AddDaramad (flag 2 views, flag 1 edits).
                    i.putExtra("flag", 2);
                    // The record is sent field by field as extras rather than as one object.
                    // AddDaramad must read these exact keys, including the mixed-case
                    // "AmountPaid".
                    i.putExtra("id", model.id);
                    i.putExtra("kode_moshtari", model.kode_moshtari);
                    i.putExtra("kala_name", model.kala_name);
                    i.putExtra("kala_kod", model.kala_kod);
                    i.putExtra("price", model.price);
                    i.putExtra("AmountPaid", model.amount_paid);
                    i.putExtra("tedad", model.tedad);
                    i.putExtra("tarikh", model.tarikh);
                    context.startActivity(i);
                }

            }
        });

        // The delete icon skips the pay-date check used by the row tap and the edit icon, so
        // records can still be removed after payDate has been reached.
        holder.T_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                new AlertDialog.Builder(context)
                        .setTitle("حذف تراکنش " + model.kala_name)
                        .setMessage("آیا از حذف این تراکنش مطمئن هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database row is deleted before the in-memory list changes.
                                // If DeleteTarakonesh throws, the list and the screen stay as they
                                // were.
                                db.open();
                                db.DeleteTarakonesh(model.id);
                                db.close();
                                // position was captured when this row was bound and goes stale
                                // after a removal, so the removal takes this model's current index.
                                notifyItemRemoved(list.indexOf(model));
                                // The index must be read before this call, because once the model
                                // is removed, indexOf no longer finds it and returns -1.
                                list.remove(model);

                                // The delayed full refresh rebinds every row after the removal
                                // animation (about 500 ms). Each row is then bound at its new
                                // position.
                                Handler handler = new Handler();
                                // The Handler is built on the UI thread inside a click callback,
                                // so this Thread is used only as a Runnable. Its run() executes on
                                // the main looper; it never starts a thread of its own.
                                handler.postDelayed(new Thread() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                }, 500);
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button only closes the dialog; the database and the
                                // list stay unchanged.
                                dialog.dismiss();
                            }
                        }).setIcon(co.ronash.pushe.R.drawable.ic_delete)
                        .show();
            }
        });


        // Same pay-date gate and extras as the row click above, with flag 1; keep the two in step.
        holder.T_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrate();
                // The numeric comparison means that, once currentDate is equal to or later than
                // payDate, every edit attempt sends the user to Pay instead.
                if (currentDate >= payDate) {
                    context.startActivity(new Intent(context, Pay.class));
                    context.finish();
                } else {
                    Intent i = new Intent(context, AddDaramad.class);
                    // Flag 1 is the only difference from the row-tap extras; every other key and
                    // value is the same.
                    i.putExtra("flag", 1);
                    i.putExtra("id", model.id);
                    i.putExtra("kode_moshtari", model.kode_moshtari);
                    i.putExtra("kala_name", model.kala_name);
                    i.putExtra("kala_kod", model.kala_kod);
                    i.putExtra("price", model.price);
                    i.putExtra("AmountPaid", model.amount_paid);
                    i.putExtra("tedad", model.tedad);
                    i.putExtra("tarikh", model.tarikh);
                    context.startActivity(i);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }


    /**
     * Each view is looked up once, when the row is inflated, and the holder keeps it so binding
     * does not repeat findViewById. Each cast must match the widget type declared in
     * row_tarakonesh, or construction throws ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout Row, llTarikh;
        LinearLayout llED;
        ImageView imgT_Profile, imgT2, imgT3, imgT4, imgT5, imgT_Check, T_Delete, T_Edit;
        View vM;
        TextView txtMoshtari_Id, txtNameKala, txtKodeKala, txtPrice, txtTedad, txt_Tarikh, txtDebt;

        public ViewHolder(View itemView) {
            super(itemView);
            Row = (RelativeLayout) itemView.findViewById(R.id.RowTarakonesh);
            llTarikh = (RelativeLayout) itemView.findViewById(R.id.llTarikh);
            llED = (LinearLayout) itemView.findViewById(R.id.llED);
            imgT_Profile = (ImageView) itemView.findViewById(R.id.imgT_Profile);
            imgT_Check = (ImageView) itemView.findViewById(R.id.imgT_Check);
            T_Delete = (ImageView) itemView.findViewById(R.id.T_Delete);
            T_Edit = (ImageView) itemView.findViewById(R.id.T_Edit);
            // vM is kept as a plain View because binding only ever sets its background colour.
            vM = itemView.findViewById(R.id.vM);
            imgT2 = (ImageView) itemView.findViewById(R.id.imgT2);
            imgT3 = (ImageView) itemView.findViewById(R.id.imgT3);
            imgT4 = (ImageView) itemView.findViewById(R.id.imgT4);
            imgT5 = (ImageView) itemView.findViewById(R.id.imgT5);
            txtMoshtari_Id = (TextView) itemView.findViewById(R.id.txtMoshtari_Id);
            txtNameKala = (TextView) itemView.findViewById(R.id.txtNameKala);
            txtKodeKala = (TextView) itemView.findViewById(R.id.txtKodeKala);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtTedad = (TextView) itemView.findViewById(R.id.txtTedad);
            txt_Tarikh = (TextView) itemView.findViewById(R.id.txt_Tarikh);
            txtDebt = (TextView) itemView.findViewById(R.id.txtDebt);
        }
    }

    /**
     * This gives a 45 ms buzz of haptic feedback before each tap, long-press and delete action.
     * The app needs the VIBRATE permission, or the call throws SecurityException.
     */
    private void Vibrate() {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(45);
    }
}
