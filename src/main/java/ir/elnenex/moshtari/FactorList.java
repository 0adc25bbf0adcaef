/*
 * Builds a sales invoice screen: a basket dialog lists the rows stored for the current buy_id, and
 * from it the user opens a goods list to add items and a customer list to pick or create a
 * customer. Each list is kept as parallel field arrays. A Refresh or Search method fills those
 * arrays inside a db.open()/db.close() pair, and an ArrayAdapter subclass reads them by position.
 * An ArrayAdapter takes its item count from the array passed at construction, so every reload is
 * followed by setting a fresh adapter. Adding goods writes stock, sale and buy-list records, then
 * reloads the goods and basket lists for the customer in moshtari_id, which stays 0 until a
 * customer row is tapped.
 */
package ir.elnenex.moshtari;

import MyInfo.Data;
import MyInfo.Info;
import MyInfo.Refrences;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;

import java.text.DecimalFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Keeps every list's data in fields so the nested dialogs, their listeners and the adapters can
 * all read and replace it.
 */
public class FactorList extends AppCompatActivity {
    RecyclerView recyFactor;
    /**
     * Each ListView field points at the list of the most recently opened dialog of its kind, so a
     * refresh run from a nested dialog updates that list.
     */
    ListView listKala, listForoosh, listSelectMoshtari;
    LinearLayout btnSabadKahrid;
    TextView txtKodeMelli, txtMoshtariId, txtMoshtariName, txtMobile, txtShowFullName;
    /**
     * Holds three groups of parallel arrays. The ...Kharid arrays and idKalaKharid hold basket
     * rows from tbl_foroosh. Id holds customer ids alongside Name, KodeMelli and Mobile. The rest
     * hold goods rows from tbl_kala. Within a group, index i of every array describes the same
     * row, and each load replaces the whole group.
     */
    int[] Id, Stock, TedadKharid, TakhfifKharid, PriceKharid, TotalPriceKharid, idKalaKharid,
            idKala, Takhfif, Price, TotalPrice;
    /**
     * Background shades for goods rows, cycled through by myNumber.
     */
    String[] myColors = {"#FFFFFF", "#E0E0E0",};
    /**
     * buy_id is set once in onCreate. moshtari_id is the chosen customer. tedadKala is the
     * quantity used for TotalPrice and is not reassigned in this class. sex is stored with the
     * next new customer. pishFarz is passed as a filter to every query.
     */
    int buy_id, myNumber = 0, moshtari_id, tedadKala = 1, tedadKharid,
            sex = 1, numberOfColors = myColors.length, pishFarz;
    String[] KalaName, Name, Module, KodeMelli, Mobile, KodeKala, KalaNameKharid;
    /**
     * Opened and closed around each group of reads or writes rather than held open.
     */
    database db;
    Info info;
    Data data;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor_list);

        db = new database(this);
        data = new Data(this);
        info = new Info(this);
        // Shows the computed id; BuyId is called again on the next line, so the table is counted
        // twice.
        Toast.makeText(this, "BuyId = " + BuyId(), Toast.LENGTH_SHORT).show();
        buy_id = BuyId();

        // pish_farz falls back to 1 when unset and is read only here, so a change made elsewhere
        // takes effect on the next onCreate.
        SharedPreferences prefs = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        pishFarz = prefs.getInt("pish_farz", 1);


        recyFactor = (RecyclerView) findViewById(R.id.recyFactor);

        btnSabadKahrid = (LinearLayout) findViewById(R.id.btnSabadKahrid);
        // This button is the only way from the screen into the basket dialog.
        btnSabadKahrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                dialogSabadKharid();
            }
        });


    }


    /**
     * Opens the basket dialog and binds the customer TextViews into fields so dialogSelectMoshtari
     * can fill them later. Back presses and outside touches are disabled, so only btnCancel closes
     * it.
     */
    private void dialogSabadKharid() {
        final Dialog di = new Dialog(this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_sabad_kharid);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        listForoosh = (ListView) di.findViewById(R.id.listForoosh);
        FloatingActionButton fabKharid = (FloatingActionButton) di.findViewById(R.id.fabKharid);
        TextView btnCancel = (TextView) di.findViewById(R.id.btnCancel);
        TextView btnSelectMoshtari = (TextView) di.findViewById(R.id.btnSelectMoshtari);
        txtMoshtariId = (TextView) di.findViewById(R.id.txtMoshtariId);
        txtKodeMelli = (TextView) di.findViewById(R.id.txtKodeMelli);
        txtMoshtariName = (TextView) di.findViewById(R.id.txtMoshtariName);
        txtMobile = (TextView) di.findViewById(R.id.txtMobile);

        fabKharid.attachToListView(listForoosh);
        // Loads rows saved under customer 0, which is what the basket shows before anyone is
        // chosen; after an add it is reloaded for moshtari_id instead.
        RefreshListKharid(0);
        listForoosh.setAdapter(new PurchaseListAdapter());

        fabKharid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                dialogListKala();
            }
        });

        btnSelectMoshtari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                dialogSelectMoshtari();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                di.dismiss();
            }
        });


        di.setCanceledOnTouchOutside(false);
        di.setCancelable(false);
        di.show();
    }

    /**
     * Loads the basket rows of buy_id for one customer into the ...Kharid arrays. Each cell is
     * fetched by its own ReadInt or ReadStr call at index i in ascending order. Columns 0, 3, 5,
     * 7, 9 and 10 go to the id, name, quantity, price, discount and total arrays.
     */
    void RefreshListKharid(int Kode_moshtari) {
        db.open();
        // This count sizes all six arrays; a count of 0 leaves them empty and the adapter shows no
        // rows.
        int count = db.countByGroup("tbl_foroosh", buy_id, Kode_moshtari, pishFarz);
        idKalaKharid = new int[count];
        KalaNameKharid = new String[count];
        TedadKharid = new int[count];
        TakhfifKharid = new int[count];
        PriceKharid = new int[count];
        TotalPriceKharid = new int[count];
        for (int i = 0; i < count; i++) {
            idKalaKharid[i] = db.ReadInt("tbl_foroosh", 0, buy_id, Kode_moshtari, i, pishFarz, "asc");
            TedadKharid[i] = db.ReadInt("tbl_foroosh", 5, buy_id, Kode_moshtari, i, pishFarz, "asc");
            TakhfifKharid[i] = db.ReadInt("tbl_foroosh", 9, buy_id, Kode_moshtari, i, pishFarz, "asc");
            PriceKharid[i] = db.ReadInt("tbl_foroosh", 7, buy_id, Kode_moshtari, i, pishFarz, "asc");
            TotalPriceKharid[i] = db.ReadInt("tbl_foroosh", 10, buy_id, Kode_moshtari, i, pishFarz, "asc");
            KalaNameKharid[i] = db.ReadStr("tbl_foroosh", 3, buy_id, Kode_moshtari, i, pishFarz, "asc");
        }
        db.close();
    }

    /**
     * Derives the next buy id as the row count of tbl_buy_list plus one, so 4 rows give 5. If the
     * count ever falls, an id already used can be returned again.
     */
    int BuyId() {
        db.open();
        int count = db.count("tbl_buy_list");
        db.close();
        return count + 1;
    }


    /**
     * Opens the cancelable goods dialog with the full list, then swaps in search results as the
     * user types. txtShowFullName is bound here because the goods adapter's handlers show and hide
     * it.
     */
    private void dialogListKala() {
        final Dialog di = new Dialog(this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_list_kala);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        listKala = (ListView) di.findViewById(R.id.listKala);
        txtShowFullName = (TextView) di.findViewById(R.id.txtShowFullName);
        final EditText etSarchKala = (EditText) di.findViewById(R.id.etSarchKala);

        etSarchKala.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change reruns the query and replaces the goods arrays, so a new
                // adapter is needed to pick up the new count.
                SearchKala(etSarchKala.getText().toString());
                listKala.setAdapter(new KalaListAdapter());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        RefreshListKala();
        listKala.setAdapter(new KalaListAdapter());


        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }

    /**
     * KodeKala comes from column 2 (kala_kod) and Module from column 8.
     */
    void RefreshListKala() {
        // Loads every goods row for pishFarz in ascending order, one call per cell: column 0 id, 1
        // name, 4 price, 5 discount percent and 7 stock.
        db.open();
        int count = db.countByGroup("tbl_kala", pishFarz);
        idKala = new int[count];
        KodeKala = new String[count];
        KalaName = new String[count];
        Module = new String[count];
        Stock = new int[count];
        Takhfif = new int[count];
        Price = new int[count];
        TotalPrice = new int[count];
        for (int i = 0; i < count; i++) {
            idKala[i] = db.ReadInt("tbl_kala", 0, i, pishFarz, "asc");
            KodeKala[i] = db.ReadStr("tbl_kala", 2, i, pishFarz, "asc");
            Stock[i] = db.ReadInt("tbl_kala", 7, i, pishFarz, "asc");
            Takhfif[i] = db.ReadInt("tbl_kala", 5, i, pishFarz, "asc");
            Price[i] = db.ReadInt("tbl_kala", 4, i, pishFarz, "asc");
            // Gives the line total for tedadKala units minus the discount on one unit, with
            // integer division truncating. Price 999, discount 15 and quantity 1 give 999 -
            // 14985/100 = 999 - 149 = 850.
            TotalPrice[i] = (Price[i] * tedadKala) - ((Price[i] * Takhfif[i]) / 100);
            KalaName[i] = db.ReadStr("tbl_kala", 1, i, pishFarz, "asc");
            Module[i] = db.ReadStr("tbl_kala", 8, i, pishFarz, "asc");
        }
        db.close();
    }

    /**
     * Fills the same goods arrays from the same columns as RefreshListKala, limited to rows whose
     * kala_name matches Word, taking row i of the result for each cell.
     */
    void SearchKala(String Word) {
        db.open();
        int count = db.count_search("tbl_kala", Word, "kala_name", pishFarz);
        idKala = new int[count];
        KodeKala = new String[count];
        KalaName = new String[count];
        Module = new String[count];
        Stock = new int[count];
        Takhfif = new int[count];
        Price = new int[count];
        TotalPrice = new int[count];
        for (int i = 0; i < count; i++) {
            idKala[i] = db.Search_int("tbl_kala", i, 0, Word, "kala_name", pishFarz);
            KodeKala[i] = db.Search("tbl_kala", i, 2, Word, "kala_name", pishFarz);
            KalaName[i] = db.Search("tbl_kala", i, 1, Word, "kala_name", pishFarz);
            Module[i] = db.Search("tbl_kala", i, 8, Word, "kala_name", pishFarz);
            Stock[i] = db.Search_int("tbl_kala", i, 7, Word, "kala_name", pishFarz);
            Takhfif[i] = db.Search_int("tbl_kala", i, 5, Word, "kala_name", pishFarz);
            Price[i] = db.Search_int("tbl_kala", i, 4, Word, "kala_name", pishFarz);
            // Same formula as the full load; price 1000 with a 10 percent discount gives 900.
            TotalPrice[i] = (Price[i] * tedadKala) - ((Price[i] * Takhfif[i]) / 100);
        }
        db.close();
    }


    /**
     * Opens the customer picker. Tapping a row copies that customer into moshtari_id and into the
     * basket dialog's text fields, which are bound only after dialogSabadKharid has run.
     */
    private void dialogSelectMoshtari() {
        final Dialog di = new Dialog(this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_moshtari_list);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        listSelectMoshtari = (ListView) di.findViewById(R.id.listSelectMoshtari);
        final EditText etSearchDialog = (EditText) di.findViewById(R.id.etSearchDialog);
        ImageView btnNewMoshtari = (ImageView) di.findViewById(R.id.btnNewMoshtari);

        // Shows the full list first; typing replaces it with name matches.
        RefreshMoshtari();
        listSelectMoshtari.setAdapter(new MoshtariListAdapter());

        listSelectMoshtari.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long mylng) {
                // position indexes the arrays of the last Refresh or Search, which are the ones
                // the current adapter shows.
                moshtari_id = Id[position];
                txtMoshtariId.setText("کد مشتری: " + Id[position]);
                txtKodeMelli.setText("کد ملی: " + KodeMelli[position]);
                txtMoshtariName.setText(Name[position]);
                txtMobile.setText(Mobile[position]);
                di.dismiss();
            }
        });

        btnNewMoshtari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                dialogNewMoshtari();
            }
        });


        etSearchDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reruns the name search and rebuilds the adapter so its count matches
                // the new arrays.
                Search(etSearchDialog.getText().toString());
                listSelectMoshtari.setAdapter(new MoshtariListAdapter());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        di.setCancelable(true);
        di.show();
    }

    /**
     * Finds customers whose name column matches Word. Fills the four customer arrays from columns
     * 0, 1, 12 and 2, with one query per cell.
     */
    void Search(String Word) {
        db.open();
        int count = db.count_search("tbl_moshtari", Word, "name", pishFarz);
        Id = new int[count];
        Name = new String[count];
        KodeMelli = new String[count];
        Mobile = new String[count];
        for (int i = 0; i < count; i++) {
            Id[i] = db.Search_int("tbl_moshtari", i, 0, Word, "name", pishFarz);
            Name[i] = db.Search("tbl_moshtari", i, 1, Word, "name", pishFarz);
            KodeMelli[i] = db.Search("tbl_moshtari", i, 12, Word, "name", pishFarz);
            Mobile[i] = db.Search("tbl_moshtari", i, 2, Word, "name", pishFarz);
        }
        db.close();
    }

    /**
     * Loads every customer for pishFarz in descending order, unlike the ascending goods and basket
     * loads.
     */
    void RefreshMoshtari() {
        db.open();
        int count = db.countByGroup("tbl_moshtari", pishFarz);
        Id = new int[count];
        Name = new String[count];
        KodeMelli = new String[count];
        Mobile = new String[count];
        for (int i = 0; i < count; i++) {
            Id[i] = db.ReadInt("tbl_moshtari", 0, i, pishFarz, "desc");
            Name[i] = db.ReadStr("tbl_moshtari", 1, i, pishFarz, "desc");
            KodeMelli[i] = db.ReadStr("tbl_moshtari", 12, i, pishFarz, "desc");
            Mobile[i] = db.ReadStr("tbl_moshtari", 2, i, pishFarz, "desc");
        }
        db.close();
    }

    /**
     * Opens the new-customer form. sex starts at 1 and keeps whatever an earlier form set until a
     * radio button is clicked.
     */
    private void dialogNewMoshtari() {
        final Dialog di = new Dialog(this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_new_moshtari);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView btnSaveMoshtari = (ImageView) di.findViewById(R.id.btnSaveMoshtari);
        final EditText etMoshtariName = (EditText) di.findViewById(R.id.etMoshtariName);
        final EditText etMoshtariPhone = (EditText) di.findViewById(R.id.etMoshtariPhone);
        final EditText etMoshtariKod = (EditText) di.findViewById(R.id.etMoshtariKod);
        RadioButton btnMen = (RadioButton) di.findViewById(R.id.btnMen);
        RadioButton btnWomen = (RadioButton) di.findViewById(R.id.btnWomen);

        btnMen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 1;
            }
        });

        btnWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 0;
            }
        });

        btnSaveMoshtari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();

                db.open();
                // Saves the three fields' text exactly as typed, together with sex and pishFarz;
                // no check is made here on the text.
                db.InsertMoshtari(etMoshtariName.getText().toString(), etMoshtariPhone.getText().toString(), etMoshtariKod.getText().toString(), "", sex, pishFarz);
                db.close();

                di.dismiss();
                // Reloads the full customer list, dropping any search text in the picker, and
                // resets its adapter so the new customer can appear.
                RefreshMoshtari();
                listSelectMoshtari.setAdapter(new MoshtariListAdapter());

            }
        });


        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }


    /**
     * Opens the quantity and price form for goods row position. The moshtari_id parameter carries
     * the field's value from when the row was tapped and shadows the field inside this method.
     */
    private void dialogAddKalaToBuyList(final int position, final int moshtari_id) {
        final Dialog di = new Dialog(this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_add_kala_to_buylist);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView txtKalaKod = (TextView) di.findViewById(R.id.txtKalaKod);
        TextView txtKalaName = (TextView) di.findViewById(R.id.txtKalaName);
        TextView btnAddToList = (TextView) di.findViewById(R.id.btnAddToList);
        final EditText etTedadKala = (EditText) di.findViewById(R.id.etTedadKala);
        final EditText etPriceKala = (EditText) di.findViewById(R.id.etPriceKala);

        txtKalaKod.setText("کد کالا: " + idKala[position]);
        txtKalaName.setText("نام کالا: " + KalaName[position]);
        // The price starts at the list price but can be edited, and the edited value is what gets
        // stored.
        etPriceKala.setText("" + Price[position]);

        btnAddToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();


                int oldStock = Stock[position];
                // An empty or non-numeric quantity or price gets a warning and the dialog stays
                // open.
                int tedad, newPrice;
                try {
                    tedad = Integer.parseInt(etTedadKala.getText().toString());
                    newPrice = Integer.parseInt(etPriceKala.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(FactorList.this, "اطلاعات کامل وارد نشده است!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: stock 10 with 3 bought gives 7.
                int newStock = oldStock - tedad;
                // The price after its discount percent, as the goods list computes it.
                int off = newPrice - ((newPrice * Takhfif[position]) / 100);
                // Supplies the date values passed with the sale row.
                Refrences refrences = new Refrences(FactorList.this);
                // Also stored in the field; in this method only the insert and the toast below
                // read it.
                tedadKharid = tedad;
                db.open();
                // Passes the goods id, the stock left after this sale and the entered price.
                db.updateStockAndSell(idKala[position], newStock, newPrice);
                // Records one sale row with gross amount tedadKharid * newPrice, the discount
                // percent and net amount off * tedadKharid. For example, 3 units at 2000 with 10
                // percent give 6000 gross and 5400 net. The net amount is passed twice, and the
                // remaining fixed values go in as written.
                db.insertListKharid(buy_id, moshtari_id, KalaName[position], KodeKala[position]
                        , tedadKharid, "واحد", newPrice,
                        tedadKharid * newPrice, Takhfif[position], off * tedadKharid, 100
                        , refrences.Tarikh(), refrences.YearMonth(), refrences.Tarikh_Int(), 1000, 500, off * tedadKharid, pishFarz);
                // Runs on every add, not once per buy, so each added item calls it with the same
                // buy_id and customer.
                db.insertBuyList2(buy_id, moshtari_id, pishFarz);

                db.close();

                // Dismisses the form, then reloads the goods list so stock shows its new value. It
                // also reloads the basket for this customer so the new row appears.
                di.dismiss();
                Toast.makeText(FactorList.this, tedadKharid + "\n" + "off= " + off, Toast.LENGTH_SHORT).show();
                RefreshListKala();
                listKala.setAdapter(new KalaListAdapter());
                RefreshListKharid(moshtari_id);
                listForoosh.setAdapter(new PurchaseListAdapter());
            }
        });


        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }


    /**
     * Customer row adapter. Its count comes from the Name array given at construction, while
     * getView reads Name and Id as they are at draw time, so both must come from the same load.
     */
    class MoshtariListAdapter extends ArrayAdapter<String> {

        public MoshtariListAdapter() {
            super(FactorList.this, R.layout.row_dialog_moshtari, Name);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call instead of reusing convertView.
            View row = getLayoutInflater().inflate(R.layout.row_dialog_moshtari, parent, false);

            TextView txtRowMoshtari_Name = (TextView) row.findViewById(R.id.txtRowMoshtari_Name);
            TextView txtRowMoshtari_Id = (TextView) row.findViewById(R.id.txtRowMoshtari_Id);

            txtRowMoshtari_Name.setText(Name[position]);
            txtRowMoshtari_Id.setText(Integer.toString(Id[position]));

            return row;
        }
    }

    /**
     * Goods row adapter: a tap opens the add form for that row, and a long press shows the full
     * goods name.
     */
    class KalaListAdapter extends ArrayAdapter<String> {

        public KalaListAdapter() {
            super(FactorList.this, R.layout.row_list_kharid, KalaName);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.row_list_kharid, parent, false);

            DecimalFormat df = new DecimalFormat("###,###");

            TextView txtKalaName = (TextView) row.findViewById(R.id.txtKalaName);
            TextView txtStock = (TextView) row.findViewById(R.id.txtStock);
            TextView txtTakhfif = (TextView) row.findViewById(R.id.txtTakhfif);
            TextView txtPrice = (TextView) row.findViewById(R.id.txtPrice);
            TextView txtTotalPrice = (TextView) row.findViewById(R.id.txtTotalPrice);


            txtKalaName.setText(KalaName[position]);
            // Stock is followed by its unit text, read from column 8.
            txtStock.setText(Integer.toString(Stock[position]) + " " + Module[position]);
            txtTakhfif.setText(Integer.toString(Takhfif[position]) + "%");
            txtPrice.setText(df.format(Price[position]));
            txtTotalPrice.setText(df.format(TotalPrice[position]));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtShowFullName.setVisibility(View.INVISIBLE);
                    // Passes the currently selected customer, which is 0 if none has been picked
                    // yet.
                    dialogAddKalaToBuyList(position, moshtari_id);
                    // Highlights the child showing position. Child indexes count only rows
                    // currently attached to the ListView, from its first visible position.
                    for (int i = 0; i < listKala.getChildCount(); i++) {
                        if (position == listKala.getFirstVisiblePosition() + i) {
                            listKala.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.colorLightBlue));
                        } else {
                            listKala.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }


                }
            });


            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    txtShowFullName.setVisibility(View.VISIBLE);
                    txtShowFullName.setText(KalaName[position]);

                    // Applies the same highlighting as the tap handler, so the long-pressed row is
                    // marked.
                    for (int i = 0; i < listKala.getChildCount(); i++) {
                        if (position == listKala.getFirstVisiblePosition() + i) {
                            listKala.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.colorLightBlue));
                        } else {
                            listKala.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }

                    // Returning true consumes the long press so a click does not also fire.
                    return true;
                }
            });

            // myNumber is a field advanced on every getView call and never reset when a new
            // adapter is set. Shades therefore alternate by drawing order rather than by position,
            // and a row redrawn while scrolling can change shade.
            row.setBackgroundColor(Color.parseColor(myColors[myNumber]));
            if (myNumber == numberOfColors - 1) {
                myNumber = 0;
            } else {
                myNumber = myNumber + 1;
            }


            return row;
        }
    }

    /**
     * Basket row adapter over the ...Kharid arrays, reusing the goods row layout so the stock
     * field shows the quantity bought.
     */
    class PurchaseListAdapter extends ArrayAdapter<String> {

        public PurchaseListAdapter() {
            super(FactorList.this, R.layout.row_list_kharid, KalaNameKharid);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.row_list_kharid, parent, false);

            TextView txtKalaName = (TextView) row.findViewById(R.id.txtKalaName);
            TextView txtTedad = (TextView) row.findViewById(R.id.txtStock);
            TextView txtTakhfif = (TextView) row.findViewById(R.id.txtTakhfif);
            TextView txtPrice = (TextView) row.findViewById(R.id.txtPrice);
            TextView txtTotalPrice = (TextView) row.findViewById(R.id.txtTotalPrice);


            txtKalaName.setText(KalaNameKharid[position]);
            txtTedad.setText(Integer.toString(TedadKharid[position]));
            txtTakhfif.setText(Integer.toString(TakhfifKharid[position]));
            // Amounts are shown as plain integers here, without the grouped format the goods list
            // uses.
            txtPrice.setText(Integer.toString(PriceKharid[position]));
            txtTotalPrice.setText(Integer.toString(TotalPriceKharid[position]));

            return row;
        }
    }


}
