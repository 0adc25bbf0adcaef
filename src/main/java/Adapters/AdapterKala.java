package Adapters;

import Models.Model_Tarakonesh;

import MyInfo.Info;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.elnenex.moshtari.AddKala;
import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Binds each Model_Tarakonesh to a row_kala row. Tapping a row opens a details dialog, and the
 * row's button deletes the item after a confirmation.
 */
public class AdapterKala extends RecyclerView.Adapter<AdapterKala.ViewHolder> {
    private List<Model_Tarakonesh> list;
    private Context context;
    database db;
    Info info;
    private LayoutInflater layoutInflater;
    /**
     * Read once, when the adapter is built, with a default of 1. It is passed only to countByGroup
     * in the details dialog.
     */
    int pishFarz;

    public AdapterKala(Context context, List<Model_Tarakonesh> list) {
        this.context = context;
        this.list = list;
        info = new Info(context);//کلاس مربوطه رو فراخوانی میکنه
        layoutInflater = LayoutInflater.from(this.context);
        db = new database(this.context);//کلاس مربوطه رو فراخوانی میکنه
        pishFarz = this.context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getInt("pish_farz", 1);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout RowKala;
        TextView txtNameKala;
        TextView txtKodeKala;
        TextView txtStock;
        TextView txt_LatestBuy;
        ImageView btnDeleteKala;

        public ViewHolder(View rowView) {
            super(rowView);

            RowKala = (RelativeLayout) rowView.findViewById(R.id.RowKala);
            txtNameKala = (TextView) rowView.findViewById(R.id.txtNameKala);
            txtKodeKala = (TextView) rowView.findViewById(R.id.txtKodeKala);
            txtStock = (TextView) rowView.findViewById(R.id.txtStock);
            txt_LatestBuy = (TextView) rowView.findViewById(R.id.txt_LatestBuy);
            btnDeleteKala = (ImageView) rowView.findViewById(R.id.btnDeleteKala);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_kala, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Model_Tarakonesh model = list.get(position);

        holder.txtNameKala.setText("نام کالا: " + model.kala_name);

        holder.txtKodeKala.setText("کد کالا: " + model.kala_kod);

        holder.txtStock.setText("موجودی در انبار: " + model.stock + " " + model.module);

        holder.txt_LatestBuy.setText(model.latest_buy);

        //کلیک کردن روی RowKala
        holder.RowKala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Only the position is passed in, and the dialog reads the model from list again,
                // so this good's current index is passed, not the one captured at bind time.
                dialogKalaInfo(list.indexOf(model));//فرستادن پوزیشن به یک تابع داخلی جهت نمایش اطلاعات کالا

            }
        });

        //کلیک کردن روی دکمه حذفی که در هر ردیف از ریسایکلر ویو قرار گرفته است
        holder.btnDeleteKala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                new AlertDialog.Builder(context)
                        .setTitle("حذف " + model.kala_name)
                        .setMessage("آیا از حذف این کالا مطمئن هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                db.open();//deleteKala فراخوانی تابع دیلیت از کلاس دیتابیس
                                db.deleteKala(model.id);//deleteKala تابع دیلیت از کلاس دیتابیس ای دی می خواهد
                                db.close();
                                // Same order as the expense list: database delete, then the remove
                                // notification at this good's current index, then its removal.
                                notifyItemRemoved(list.indexOf(model));//اپدیت لیست
                                list.remove(model);//حذف ابجکت مربوطه
                                // This runs on the main thread after the 500 ms remove animation.
                                // The rebind refreshes every row. The Thread is used only as a
                                // Runnable.
                                new Handler().postDelayed(new Thread()
                                {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                }, 500);//انجام کار بعد از ۵۰۰ میلی ثانیه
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
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (list == null) ? 0 : list.size();
    }

    private void dialogKalaInfo(final int position) {
        //تعریف دیالوگ ها
        Dialog di = new Dialog(context);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);//حذف نوار عنوان دیالوگ
        di.setContentView(R.layout.dialog_kala_info);//فراخوانی از لایوت دویالوگ مورد نظر
        // With the window background transparent, only the dialog layout's own background is
        // visible.
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//حذف رنگ زمینه دیالوگ
        final Model_Tarakonesh model = list.get(position);

        final ImageView btnEditInfo = (ImageView) di.findViewById(R.id.btnEditInfo);
        final TextView d_kalaName = (TextView) di.findViewById(R.id.d_kalaName);
        final TextView d_kalaCode = (TextView) di.findViewById(R.id.d_kalaCode);
        final TextView d_kalaPriceBuy = (TextView) di.findViewById(R.id.d_kalaPriceBuy);
        final TextView d_kalaPriceSell = (TextView) di.findViewById(R.id.d_kalaPriceSell);
        final TextView d_kalaOff = (TextView) di.findViewById(R.id.d_kalaOff);
        final TextView d_storeCode = (TextView) di.findViewById(R.id.d_storeCode);
        final TextView d_stock = (TextView) di.findViewById(R.id.d_stock);
        final TextView d_firstBuy = (TextView) di.findViewById(R.id.d_firstBuy);
        final TextView d_latestBuy = (TextView) di.findViewById(R.id.d_latestBuy);
        final TextView d_brand = (TextView) di.findViewById(R.id.d_brand);
        final TextView d_category = (TextView) di.findViewById(R.id.d_category);
        final TextView d_buyCount = (TextView) di.findViewById(R.id.d_buyCount);

        db.open();
        // The connection is opened and closed around just this one query: the sale lines of this
        // good's code, shown as the buy count.
        int buyCount = db.countByGroup("tbl_foroosh", model.kala_kod, pishFarz);
        db.close();

        // These defaults run before the texts below are set, so this dialog shows the placeholder
        // text. They change the model object shared with the list, so the edit extras below and
        // later dialogs for this item see the placeholder text.
        if (model.kala_kod == null) {
            model.kala_kod = "وارد نشده";
        }
        // off is an int, so anything below 1, such as -5, becomes 0.
        if (model.off < 1) {
            model.off = 0;
        }
        if (model.store_code == null) {
            model.store_code = "وارد نشده";
        }
        if (model.first_buy == null) {
            model.first_buy = "وارد نشده";
        }
        // Only the exact value "@" counts as not entered. Unlike the fields around it, latest_buy
        // is not null-checked, so it must be non-null when the dialog opens.
        if (model.latest_buy.equals("@")) {//در صورتی که فقط @ بود
            model.latest_buy = "وارد نشده";
        }
        if (model.brand == null) {
            model.brand = "وارد نشده";
        }
        if (model.category_code == null) {
            model.category_code = "وارد نشده";
        }

        DecimalFormat df = new DecimalFormat("###,###");

        d_kalaName.setText("نام کالا: " + model.kala_name);
        d_kalaCode.setText("کد کالا: " + model.kala_kod);
        d_kalaPriceBuy.setText("قیمت خرید: " + df.format(model.price_buy) + " تومان");
        d_kalaPriceSell.setText("قیمت فروش: " + df.format(model.price_sell) + " تومان");
        d_kalaOff.setText("تخفیف: " + model.off + "%");
        d_storeCode.setText("کد انبار: " + model.store_code);
        d_stock.setText("موجودی: " + model.stock + " " + model.module);
        d_firstBuy.setText("اولین خرید: " + model.first_buy);
        d_latestBuy.setText("آخرین خرید: " + model.latest_buy);
        d_brand.setText("برند: " + model.brand);
        d_category.setText("دسته بندی: " + model.category_code);
        d_buyCount.setText("تعداد خرید: " + buyCount);

        btnEditInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Intent i = new Intent(context, AddKala.class);//برای انتقال اطلاعات از آداپتور به صفحه
                // flag 2 is also what AddHazine gets from a row tap. Here it is the only flag
                // AddKala receives from this adapter.
                i.putExtra("flag", 2);
                i.putExtra("id", model.id);//تمامی مقادیر مربوطه دریافتی
                i.putExtra("kala_name", model.kala_name);
                i.putExtra("kala_kod", model.kala_kod);
                // The numeric fields are sent as Strings, so AddKala has to read them as string
                // extras. Reading them as int extras would give the default value instead.
                i.putExtra("price_buy", Integer.toString(model.price_buy));
                i.putExtra("price_sell", Integer.toString(model.price_sell));
                i.putExtra("off", Integer.toString(model.off));
                i.putExtra("store_code", model.store_code);
                i.putExtra("stock", Integer.toString(model.stock));
                i.putExtra("module", model.module);
                i.putExtra("first_buy", model.first_buy);
                i.putExtra("latest_buy", model.latest_buy);
                i.putExtra("brand", model.brand);
                i.putExtra("category_code", model.category_code);
                context.startActivity(i);//ارسال اینتنت جدید
            }
        });

        // Tapping outside the dialog or pressing back closes it without any other action.
        di.setCanceledOnTouchOutside(true);//set cancelable outside touch...
        di.setCancelable(true);
        di.show();
    }
}
