/*
 * Shows one customer's purchases as a list. onCreate reads the customer id and name from the
 * launching intent and the pish_farz setting. Refresh then loads that customer's rows of
 * tbl_tarakonesh into five parallel string arrays. The BuyList adapter, built on KalaName, turns
 * each position into a row with the item's name, code, total cost, quantity and date. Refresh must
 * run before the adapter is created, because the adapter takes the KalaName array that Refresh
 * allocates.
 */
package ir.elnenex.moshtari;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MoshtariBuyList extends ListActivity {

    TextView txthMoshtariBuyList;
    database db;
    int pishFarz, id;
    String name;
    /**
     * These are parallel arrays indexed by list position, so index i in each of them holds one
     * field of the same row.
     */
    String[] KalaName, KalaKod,Price,Tedad,Tarikh;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moshtari_buy_list);
        db = new database(this);
        // pish_farz falls back to 0 when it was never stored.
        SharedPreferences settings = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        pishFarz = settings.getInt("pish_farz", 0);
        txthMoshtariBuyList = (TextView) findViewById(R.id.txthMoshtariBuyList);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, and this id selects whose rows countById and
        // ReadStr return.
        id = extras.getInt("id");
        name = extras.getString("name");

        txthMoshtariBuyList.setText("لیست خریدهای " +name);
        Refresh();
        BuyList buyList = new BuyList();
        setListAdapter(buyList);

    }

    void Refresh() {
        db.open();
        int count = db.countById("tbl_tarakonesh", id, pishFarz);
        KalaName = new String[count];
        KalaKod = new String[count];
        Price = new String[count];
        Tedad = new String[count];
        Tarikh = new String[count];
        // Each row is read one column at a time, with indices 2 to 6, the same row index i and the
        // "desc" argument, which keeps the five arrays aligned.
        for (int i = 0; i < count; i++) {
            KalaName[i] = db.ReadStr("tbl_tarakonesh", id, 2, i, pishFarz, "desc");
            KalaKod[i] = db.ReadStr("tbl_tarakonesh", id, 3, i, pishFarz, "desc");
            Price[i] = db.ReadStr("tbl_tarakonesh", id, 4, i, pishFarz, "desc");
            Tedad[i] = db.ReadStr("tbl_tarakonesh", id, 5, i, pishFarz, "desc");
            Tarikh[i] = db.ReadStr("tbl_tarakonesh", id, 6, i, pishFarz, "desc");

        }
        db.close();
    }

    class BuyList extends ArrayAdapter<String> {

        public BuyList() {
            super(MoshtariBuyList.this, R.layout.row_moshtari_buy_list, KalaName);

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.row_moshtari_buy_list, parent, false);
            TextView txtNameKala = (TextView) row.findViewById(R.id.txtNameKala);
            TextView txtKodeKala = (TextView) row.findViewById(R.id.txtKodeKala);
            TextView txtPrice = (TextView) row.findViewById(R.id.txtPrice);
            TextView txtTedad = (TextView) row.findViewById(R.id.txtTedad);
            TextView txt_Tarikh = (TextView) row.findViewById(R.id.txt_Tarikh);

            txtNameKala.setText("نام کالا: " +KalaName[position]);
            txtKodeKala.setText("کد کالا: "+KalaKod[position]);
            // The total is unit price times quantity, so Price "1500" with Tedad "3" shows 4500.
            // Both values must be plain integer strings for parseInt.
            txtPrice.setText("مبلغ کل خرید: " +Integer.parseInt(Price[position])*Integer.parseInt(Tedad[position])+" تومان");
            txtTedad.setText("تعداد/واحد: "+Tedad[position]);
            txt_Tarikh.setText("تاریخ خرید: " +Tarikh[position]);

            return row;
        }
    }
}
