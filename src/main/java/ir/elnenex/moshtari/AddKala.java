/*
 * An Android form screen that adds a new product row or edits an existing one in a local database,
 * scoped to a store index read from shared preferences. The intent's "flag" extra selects the
 * mode: 1 saves a new row, and anything else saves over the row named by the "id" extra, with 2
 * also prefilling the fields from the extras. The brand, category and unit fields open a picker
 * dialog over the matching table; the picker can filter, add and delete rows. RefreshX and SearchX
 * fill paired id and name arrays, and the adapters read them. The shared listView field points at
 * the picker opened last, and later add and delete actions refresh that list.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;
import MyInfo.Refrences;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddKala extends AppCompatActivity {

    database db;
    Info info;
    Refrences refrences;

    /**
     * Each name array pairs by index with idBrand, idCategory or idModule below, and the matching
     * Refresh or Search method rebuilds both arrays of a pair in one loop.
     */
    String KalaName, KalaCode, StoreCode, LatestBuy, FirstBuy, Module, Brand, Category,
            BrandName[], CategoryName[], ModuleName[];
    /**
     * pishFarz is the store index that scopes every table read and write here and picks the market
     * image. flag and id come from the starting intent.
     */
    int Price_buy, Price_Sell, Off, Stock, pishFarz,
            id, flag, idBrand[], idCategory[], idModule[];

    public EditText etKalaName, etKalaCode, etPrice_buy, etPrice_Sell, etOff,
            etStoreCode, etStock, etFirstBuy, etLatestBuy, etBrand, etCategory, etModule;
    public TextView txtTopicKala;
    public ImageView btnKala_Insert, btnKala_Back, imgKala_Market;

    /**
     * Holds the list of the picker dialog opened last. The add dialog and the delete buttons reset
     * its adapter, so they act on whichever picker is showing.
     */
    ListView listView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_kala);

        info = new Info(this);
        refrences = new Refrences(this);
        db = new database(this);
        // The view fields are used from here on, so this call comes before them.
        refrences.initAddKala(this);
        etKalaName.requestFocus();
        // Falls back to store 1 when the "pish_farz" preference was never written.
        pishFarz = getSharedPreferences("Prefs", Context.MODE_PRIVATE).getInt("pish_farz", 1);

        // The store index is part of the file name. For example, pishFarz 3 gives
        // /sdcard/Moshtari/Markets/cropped3.jpg. When no such file exists, the image view keeps
        // what the layout gives it.
        File imageFile = new File("/sdcard/Moshtari/" + "Markets" + "/cropped"+pishFarz+".jpg");
        if (imageFile.exists()) {
            Bitmap b = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            imgKala_Market.setImageBitmap(b);
        }


        // The starting intent must carry extras. A missing "flag" reads as 0, which sets no header
        // and sends the save button down the update path.
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getInt("flag", 0);
        id = bundle.getInt("id", 0);

        if (flag == 1)
            refrences.initEnableKala("درج کالای جدید");
        else if (flag == 2) {
            // Edit mode copies each field from a string extra of the same meaning. The category
            // field takes the "category_code" extra.
            refrences.initEnableKala("به روز رسانی کالا");
            btnKala_Insert.setImageResource(R.drawable.ic_update);
            etKalaName.setText(bundle.getString("kala_name"));
            etKalaCode.setText(bundle.getString("kala_kod"));
            etPrice_buy.setText(bundle.getString("price_buy"));
            etPrice_Sell.setText(bundle.getString("price_sell"));
            etOff.setText(bundle.getString("off"));
            etStoreCode.setText(bundle.getString("store_code"));
            etStock.setText(bundle.getString("stock"));
            etFirstBuy.setText(bundle.getString("first_buy"));
            // The first purchase date is shown but locked while editing, so an update writes back
            // the value it arrived with.
            etFirstBuy.setEnabled(false);
            etLatestBuy.setText(bundle.getString("latest_buy"));
            etModule.setText(bundle.getString("module"));
            etBrand.setText(bundle.getString("brand"));
            etCategory.setText(bundle.getString("category_code"));
        }

        // Only flag 1 inserts. Every other flag value updates the row whose id came from the
        // intent.
        btnKala_Insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1)
                    insertKala();
                else
                    updateKala();
            }
        });

        // Focus and click both open the picker. Focus covers reaching the field by moving focus,
        // and click covers a tap on a field that already has focus and so fires no focus change.
        etBrand.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    dialogBrand(1);
            }
        });
        etBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBrand(1);
            }
        });

        etCategory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    dialogBrand(2);
            }
        });
        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBrand(2);
            }
        });

        etModule.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    dialogBrand(3);
            }
        });
        etModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBrand(3);
            }
        });

    }

    /**
     * Saves the form as a new row under the current store. The database is closed again whichever
     * branch runs.
     */
    void insertKala() {
        boolean read = setData();
        db.open();

        // The warning shows when a number cannot be read, or when all four are empty or below 1
        // at once. A name with no prices, or prices with no name, is still inserted.
        if (!read || KalaName.equals("") && Price_buy < 1 && Price_Sell < 1 && Stock < 1)
            db.MessageWarning(this, "اطلاعات کامل وارد نشده است!");
        else
            db.insertKala(KalaName, KalaCode, Price_buy, Price_Sell, Off, StoreCode, Stock, Module, FirstBuy, LatestBuy, Brand, Category, pishFarz);

        db.close();
    }

    /**
     * Same flow as insertKala, but it writes over the row with the given id.
     */
    void updateKala() {
        boolean read = setData();
        db.open();

        // Same rules as insertKala; otherwise the row with the id from the intent is updated.
        if (!read || KalaName.equals("") && Price_buy < 1 && Price_Sell < 1 && Stock < 1)
            db.MessageWarning(this, "اطلاعات کامل وارد نشده است!");
        else
            db.updateKala(id, KalaName, KalaCode, Price_buy, Price_Sell, Off, StoreCode, Stock, Module, FirstBuy, LatestBuy, Brand, Category, pishFarz);

        db.close();
    }

    /**
     * Reads the form into fields. An empty number reads as 0 (the leading "0"). Any other parse
     * error (a number out of int range) returns false, and the fields after the failing line keep
     * what they held before, so the callers save nothing then.
     */
    boolean setData() {
        try {
            KalaName = etKalaName.getText().toString();
            KalaCode = etKalaCode.getText().toString();
            // The leading "0" makes empty text parse as 0. For example, "" becomes "0", giving 0,
            // and "250" becomes "0250", giving 250. A minus sign ends up inside the text ("-5"
            // becomes "0-5"), so negative input throws and setData returns false.
            Price_buy = Integer.parseInt("0" + etPrice_buy.getText().toString());
            Price_Sell = Integer.parseInt("0" + etPrice_Sell.getText().toString());
            Off = Integer.parseInt("0" + etOff.getText().toString());
            StoreCode = etStoreCode.getText().toString();
            Stock = Integer.parseInt("0" + etStock.getText().toString());
            Module = etModule.getText().toString();
            FirstBuy = etFirstBuy.getText().toString();
            LatestBuy = etLatestBuy.getText().toString();
            Brand = etBrand.getText().toString();
            Category = etCategory.getText().toString();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // flag: 1 = brand, 2 = category, otherwise module
    private void dialogBrand(int flag) {
        // The parameter is copied into a final local so the anonymous listeners below can capture
        // it.
        final int Flag = flag;
        final Dialog di = new Dialog(this);

        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_brand_list);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // This assigns the shared listView field, so after this call the add dialog and the delete
        // buttons refresh this dialog's list.
        listView = (ListView) di.findViewById(R.id.listBrand);

        final EditText etSearchBrand = (EditText) di.findViewById(R.id.etSearchBrand);
        TextView btnAddBrand = (TextView) di.findViewById(R.id.btnAddBrand);

        // The arrays are filled before the adapter is built, because the adapter takes the array
        // it is given at construction and later refills create new arrays.
        if (Flag == 1) {
            RefreshBrand();
            listView.setAdapter(new BrandAdapter());
            etSearchBrand.setHint("نام برند ...");
            btnAddBrand.setText("افزودن برند+");
        } else if (Flag == 2) {
            RefreshCategory();
            listView.setAdapter(new CategoryAdapter());
            etSearchBrand.setHint("نام دسته بندی ...");
            btnAddBrand.setText("افزودن دسته بندی+");
        } else {
            RefreshModule();
            listView.setAdapter(new ModuleAdapter());
            etSearchBrand.setHint("نام واحد ...");
            btnAddBrand.setText("افزودن واحد+");
        }

        // The position indexes the name array that is current at the moment of the click. After a
        // search that is the filtered array, so the picked name matches the row shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Flag == 1)
                    etBrand.setText(BrandName[position]);
                else if (Flag == 2)
                    etCategory.setText(CategoryName[position]);
                else
                    etModule.setText(ModuleName[position]);

                di.dismiss();
            }
        });

        // Opens the add dialog on top of this picker. On save, the add dialog refills the arrays
        // and resets this same list.
        btnAddBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Flag == 1)
                    dialogInsertBrand(1);
                else if (Flag == 2)
                    dialogInsertBrand(2);
                else
                    dialogInsertBrand(3);
            }
        });

        etSearchBrand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each change of the search text queries the database again and replaces the
                // adapter, so the id and name arrays shrink to the matches. The delete buttons
                // then use the filtered ids, which still line up with the rows shown.
                if (Flag == 1) {
                    SearchBrand(etSearchBrand.getText().toString());
                    listView.setAdapter(new BrandAdapter());
                } else if (Flag == 2) {
                    SearchCategory(etSearchBrand.getText().toString());
                    listView.setAdapter(new CategoryAdapter());
                } else {
                    SearchModule(etSearchBrand.getText().toString());
                    listView.setAdapter(new ModuleAdapter());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        di.setCancelable(true);
        di.show();
    }

    /**
     * First counts the rows of tbl_brand that match the word in this store, then fetches each
     * match by its index i. Column 0 gives the id and column 1 the name. For a count of 3, the
     * loop asks for rows 0, 1 and 2, so the count and the row queries must use the same word,
     * column and store.
     */
    void SearchBrand(String Word) {
        db.open();
        int count = db.count_search("tbl_brand", Word, "brand_name", pishFarz);

        idBrand = new int[count];
        BrandName = new String[count];

        for (int i = 0; i < count; i++) {
            idBrand[i] = db.Search_int("tbl_brand", i, 0, Word, "brand_name", pishFarz);
            BrandName[i] = db.Search("tbl_brand", i, 1, Word, "brand_name", pishFarz);
        }
        db.close();
    }

    /**
     * Works as SearchBrand, but over tbl_category and its category_name column.
     */
    void SearchCategory(String Word) {
        db.open();
        int count = db.count_search("tbl_category", Word, "category_name", pishFarz);

        idCategory = new int[count];
        CategoryName = new String[count];

        for (int i = 0; i < count; i++) {
            idCategory[i] = db.Search_int("tbl_category", i, 0, Word, "category_name", pishFarz);
            CategoryName[i] = db.Search("tbl_category", i, 1, Word, "category_name", pishFarz);
        }
        db.close();
    }

    /**
     * Works as SearchBrand, but over tbl_module and its module_name column.
     */
    void SearchModule(String Word) {
        db.open();
        int count = db.count_search("tbl_module", Word, "module_name", pishFarz);

        idModule = new int[count];
        ModuleName = new String[count];

        for (int i = 0; i < count; i++) {
            idModule[i] = db.Search_int("tbl_module", i, 0, Word, "module_name", pishFarz);
            ModuleName[i] = db.Search("tbl_module", i, 1, Word, "module_name", pishFarz);
        }
        db.close();
    }

    /**
     * Loads every brand of the current store, with no filter, in ascending order. The count comes
     * first, then row i is read twice, once for the id in column 0 and once for the name in column
     * 1.
     */
    void RefreshBrand() {
        db.open();
        int count = db.countByGroup("tbl_brand" , pishFarz);
        idBrand = new int[count];
        BrandName = new String[count];
        for (int i = 0; i < count; i++) {
            idBrand[i] = db.ReadInt("tbl_brand", 0, i, pishFarz, "asc");
            BrandName[i] = db.ReadStr("tbl_brand", 1, i, pishFarz, "asc");
        }
        db.close();
    }

    /**
     * Works as RefreshBrand, but over tbl_category.
     */
    void RefreshCategory() {
        db.open();
        int count = db.countByGroup("tbl_category" , pishFarz);
        idCategory = new int[count];
        CategoryName = new String[count];
        for (int i = 0; i < count; i++) {
            idCategory[i] = db.ReadInt("tbl_category", 0, i, pishFarz, "asc");
            CategoryName[i] = db.ReadStr("tbl_category", 1, i, pishFarz, "asc");
        }
        db.close();
    }

    /**
     * Works as RefreshBrand, but over tbl_module.
     */
    void RefreshModule() {
        db.open();
        int count = db.countByGroup("tbl_module" , pishFarz);
        idModule = new int[count];
        ModuleName = new String[count];
        for (int i = 0; i < count; i++) {
            idModule[i] = db.ReadInt("tbl_module", 0, i, pishFarz, "asc");
            ModuleName[i] = db.ReadStr("tbl_module", 1, i, pishFarz, "asc");
        }
        db.close();
    }

    /**
     * The flag has the same meaning as in dialogBrand: 1 is a brand, 2 a category, anything else a
     * unit. It only sets the dialog's texts and chooses which table the save writes to.
     */
    private void dialogInsertBrand(int flag) {
        final int Flag = flag;
        final Dialog di = new Dialog(this);

        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_add_brand);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // This local etBrand is the dialog's input and hides the activity's etBrand.
        final EditText etBrand = (EditText) di.findViewById(R.id.etBrand);
        TextView btnSaveBrand = (TextView) di.findViewById(R.id.btnSaveBrand);
        TextView txtTopic = (TextView) di.findViewById(R.id.txtTopic);

        if (Flag == 1) {
            txtTopic.setText("ثبت برند جدید");
            etBrand.setHint("برند جدید");
        } else if (Flag == 2) {
            txtTopic.setText("ثبت دسته بندی جدید");
            etBrand.setHint("دسته بندی جدید");
        } else {
            txtTopic.setText("ثبت واحد جدید");
            etBrand.setHint("واحد جدید");
        }


        btnSaveBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                db.open();
                // After the insert, the full unfiltered list is reloaded and set on the picker's
                // list. Any search text left in the picker then no longer matches what the list
                // shows until it is edited again.
                if (Flag == 1) {
                    db.insertBrand(etBrand.getText().toString(), pishFarz);
                    RefreshBrand();
                    listView.setAdapter(new BrandAdapter());
                } else if (Flag == 2) {
                    db.insertCategory(etBrand.getText().toString(), pishFarz);
                    RefreshCategory();
                    listView.setAdapter(new CategoryAdapter());
                } else {
                    db.insertModule(etBrand.getText().toString(), pishFarz);
                    RefreshModule();
                    listView.setAdapter(new ModuleAdapter());
                }
                db.close();
                di.dismiss();
            }
        });

        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }

    /**
     * Shows BrandName in the shared row layout. getView inflates a fresh row on every call instead
     * of reusing convertView, and binds that row's delete button to the brand id at the same
     * position.
     */
    class BrandAdapter extends ArrayAdapter<String> {
        public BrandAdapter() {
            // The adapter's item count is the length of the array passed here, so it stays tied to
            // the arrays current when it was built.
            super(AddKala.this, R.layout.row_brand, BrandName);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.row_brand, parent, false);
            TextView txtBrandName = (TextView) row.findViewById(R.id.txtBrandName);
            ImageView btnDelBrand = (ImageView) row.findViewById(R.id.btnDelBrand);

            btnDelBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.Vibrate();

                    db.open();
                    // idBrand[position] is the id of the row shown, because idBrand and BrandName
                    // are filled in the same loop.
                    db.deleteBrand(idBrand[position]);
                    db.close();

                    // After a delete, the full list is reloaded and a new adapter is set, so
                    // positions match the new arrays. Any search filter is dropped here as well.
                    RefreshBrand();
                    listView.setAdapter(new BrandAdapter());
                }
            });

            txtBrandName.setText(BrandName[position]);
            return row;
        }
    }

    /**
     * Works as BrandAdapter, but over CategoryName and idCategory, and deletes from the category
     * table.
     */
    class CategoryAdapter extends ArrayAdapter<String> {
        public CategoryAdapter() {
            super(AddKala.this, R.layout.row_brand, CategoryName);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.row_brand, parent, false);
            TextView txtBrandName = (TextView) row.findViewById(R.id.txtBrandName);
            ImageView btnDelBrand = (ImageView) row.findViewById(R.id.btnDelBrand);

            btnDelBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.Vibrate();

                    db.open();
                    db.deleteCategory(idCategory[position]);
                    db.close();

                    RefreshCategory();
                    listView.setAdapter(new CategoryAdapter());
                }
            });

            txtBrandName.setText(CategoryName[position]);
            return row;
        }
    }

    /**
     * Works as BrandAdapter, but over ModuleName and idModule, and deletes from the unit table.
     */
    class ModuleAdapter extends ArrayAdapter<String> {
        public ModuleAdapter() {
            super(AddKala.this, R.layout.row_brand, ModuleName);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.row_brand, parent, false);
            TextView txtBrandName = (TextView) row.findViewById(R.id.txtBrandName);
            ImageView btnDelBrand = (ImageView) row.findViewById(R.id.btnDelBrand);

            btnDelBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.Vibrate();

                    db.open();
                    db.deleteModule(idModule[position]);
                    db.close();

                    RefreshModule();
                    listView.setAdapter(new ModuleAdapter());
                }
            });

            txtBrandName.setText(ModuleName[position]);
            return row;
        }
    }

}
