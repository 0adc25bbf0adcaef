/*
 * Wraps one SQLite file, copied from the app's assets into its databases folder, and offers
 * raw-SQL counts, reads and writes over its tables, plus snackbar and dialog helpers. useable()
 * should run first: it copies the file when it is absent, then adds columns and tables when the
 * installed versionCode exceeds the one kept in preferences. Queries share the mydb handle. Most
 * methods need the caller to have called open() beforehand, while the list builders near the end
 * open and close it themselves. Many insert and update helpers cast the context to an Activity,
 * show a snackbar and finish that Activity after a delay.
 */
package ir.elnenex.moshtari;

import Models.Model_Moshtari;
import Models.Model_Tarakonesh;

import MyInfo.Info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the helper base mainly so useable can call getReadableDatabase. Its version number stays
 * 1, and schema steps are keyed to the app's versionCode held in preferences instead.
 */
public class database extends SQLiteOpenHelper {

    //region about database

    public SQLiteDatabase mydb;

    /**
     * Used both as a plain Context and, in the message, dialog, insert and update helpers, cast to
     * Activity. Those helpers therefore require this object to have been built from an Activity,
     * or the cast throws ClassCastException.
     */
    private final Context mycontext;

    /**
     * The data file is reached through this path (the app's databases folder), not through the
     * helper's own file named "database".
     */
    public final String path;
    /**
     * Name of both the asset that copydatabase reads and the target file in the databases folder,
     * so the two must stay equal.
     */
    public final String Name="moshtari";

    /**
     * Supplies the typeface for snackbar text and the vibration fired by the dialog buttons.
     */
    Info info;

    /**
     * versionCode stored by the last run that reached the migration branch of setQueries. It is
     * read in the constructor and stays 0 if reading preferences throws.
     */
    int old_version;
    /**
     * Installed versionCode, filled in by setQueries. It stays 0 if the package lookup fails, and
     * 0 never exceeds a stored code, so the migrations are then skipped.
     */
    int new_version;

    /**
     * The default group read from preferences (1 when unset).
     */
    int pishFarz;

    /**
     * Left empty: the schema comes from the copied asset and is extended in setQueries, not through
     * the helper's own callbacks.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty: schema changes follow the app's versionCode in setQueries, not the helper
     * version passed to the base constructor.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Only computes the path and reads preferences. It opens nothing, so mydb is null until open()
     * succeeds.
     */
    public database(Context context) {
        super(context, "database", null , 1);

        mycontext=context;
        // getParent() of the database path is the databases folder. The trailing slash lets
        // path+Name build the full file path by plain concatenation.
        path=context.getDatabasePath(Name).getParent()+"/";

        info=new Info(mycontext);

        // A failure here is swallowed, which leaves old_version at 0 and pishFarz at the int
        // default of 0 rather than 1.
        try
        {
            // get old_version
            SharedPreferences preferences= mycontext.getSharedPreferences("Prefs", Context.MODE_PRIVATE);

            // 0 when the key is missing, so on a first run any real versionCode is greater and the
            // migrations in setQueries run.
            old_version=preferences.getInt("old_v_code", 0);

            pishFarz= preferences.getInt("pish_farz", 1);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Call before any other database work. It makes sure the data file exists and applies the
     * version-gated schema steps whenever the versionCode has risen since the last recorded run.
     */
    public void useable(){
        //Method useable, call all method for usable Class (database).
        boolean dbExists=checkdb();//call method checkdb for checking database exist in database or not.
        // With the file present only the migrations run, so an existing file is never overwritten
        // from assets.
        if (dbExists){
            setQueries();
        }
        else{
            // Opening the helper's own database makes the framework create the databases folder,
            // so the FileOutputStream in copydatabase has a folder to write into.
            this.getReadableDatabase();
            try {
                // If the copy throws, setQueries is skipped as well and the version is not
                // recorded.
                copydatabase();
                // Runs after a fresh copy as well, so a newly copied asset is extended the same
                // way as a file kept from an earlier install.
                setQueries();
            }
            catch (IOException e) {

            }
        }
    }

    /**
     * Each of the four groups below opens mydb, runs its statements in order and closes it inside
     * its own try. A failure, such as a column or table that already exists, ends only that group,
     * and the later groups are still attempted.
     */
    void setQueries(){

        try {
            // versionCode comes from the package manager. If the lookup throws, new_version keeps
            // its previous value.
            PackageInfo pInfo = mycontext.getPackageManager().getPackageInfo(mycontext.getPackageName(), 0);

            new_version=pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {

        }

        // Example: stored code 0 on a first run and versionCode 12 gives 12 > 0, so every group
        // runs. On the next start both are 12 and nothing runs until the versionCode rises again.
        if(new_version>old_version){

            // The new code is stored before any statement runs. A group that fails is therefore
            // not retried on a later start.
            setNewVersion(new_version);

            try
            {
                // Opens path+Name directly, so these statements change the copied data file, not
                // the helper's own file.
                open();

                // DEFAULT 0 fills the new column for existing rows, so older transactions read 0
                // for debt and amount_paid.
                String ad1="ALTER TABLE tbl_tarakonesh ADD COLUMN debt INTEGER DEFAULT 0";
                mydb.execSQL(ad1);

                String ad2="ALTER TABLE tbl_tarakonesh ADD COLUMN amount_paid INTEGER DEFAULT 0";
                mydb.execSQL(ad2);

                close();

            }

            catch (Exception e)
            {

            }

            // Second group. If factor_id already exists, the first execSQL throws and vahed and
            // kode_melli are not attempted in this pass.
            try
            {
                open();

                String ad1="ALTER TABLE tbl_tarakonesh ADD COLUMN factor_id INTEGER DEFAULT 0";
                mydb.execSQL(ad1);

                String ad2="ALTER TABLE tbl_tarakonesh ADD COLUMN vahed INTEGER DEFAULT 0";
                mydb.execSQL(ad2);

                // kode_melli has no default, so tbl_moshtari rows that existed before this step
                // hold NULL there.
                String ad3="ALTER TABLE tbl_moshtari ADD COLUMN kode_melli TEXT";
                mydb.execSQL(ad3);

                close();

            }

            catch (Exception e)
            {

            }

            // CREATE TABLE without IF NOT EXISTS throws when tbl_kala is already present, and the
            // catch swallows it.
            try
            {
                open();

                // The column order fixes the positions that dataKala and searchKala read by index.
                // Any new column must go after grooh to keep indexes 0 to 12 in place.
                String CreateTblKala = "CREATE TABLE tbl_kala (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "kala_name Text, " +
                        "kala_kod Text, " +
                        "price_buy INTEGER, " +
                        "price_sell INTEGER, " +
                        "off INTEGER, " +
                        "store_code TEXT," +
                        "stock INTEGER, " +
                        "module TEXT, " +
                        "first_buy TEXT, " +
                        "latest_buy TEXT, " +
                        "brand TEXT, " +
                        "category_code TEXT," +
                        "grooh INTEGER" +
                        ");";

                mydb.execSQL(CreateTblKala);

                close();

            }

            catch (Exception e)
            {

            }

            // All seven tables are created in one try, in the execSQL order below. If tbl_brand
            // already exists, none of the following six are attempted in this pass.
            try
            {
                open();

                String CreateTblBrand = "CREATE TABLE tbl_brand (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "brand_name Text," +
                        "grooh INTEGER" +
                        ");";

                String CreateTblCategory = "CREATE TABLE tbl_category (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "category_name Text," +
                        "grooh INTEGER" +
                        ");";

                String CreateTblModule = "CREATE TABLE tbl_module (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "module_name Text," +
                        "grooh INTEGER" +
                        ");";

                // price_total_off is declared without a type, so SQLite gives it no affinity and
                // values keep the storage class they are inserted with.
                String CreateTblForoosh = "CREATE TABLE tbl_foroosh (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "buy_id INTEGER, " +
                        "moshtari_id INTEGER, " +
                        "kala_name Text, " +
                        "kala_kod Text, " +
                        "tedad INTEGER, " +
                        "vahed TEXT," +
                        "price_vahed INTEGER, " +
                        "price_total_vahed INTEGER, " +
                        "price_off INTEGER, " +
                        "price_total_off, " +
                        "sum_maliat INTEGER," +
                        "buy_date TEXT, " +
                        "buy_month_int INTEGER, " +
                        "buy_date_int INTEGER, " +
                        "total_added INTEGER, " +
                        "total_deducted INTEGER, " +
                        "total_paid INTEGER," +
                        "grooh INTEGER" +
                        ");";

                // factored and deleted default to 0. Rows added by insertBuyList2 set only buy_id,
                // moshtari_id and grooh, so their other columns are NULL apart from these two
                // defaults.
                String CreateTblBuyList = "CREATE TABLE tbl_buy_list (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "buy_id INTEGER, " +
                        "moshtari_id INTEGER, " +
                        "date TEXT, " +
                        "date_int INTEGER, " +
                        "total_paid INTEGER, " +
                        "total_added INTEGER," +
                        "total_deducted INTEGER, " +
                        "pay_cash INTEGER, " +
                        "pay_bills INTEGER, " +
                        "pay_czech INTEGER, " +
                        "description TEXT, " +
                        "factored INTEGER DEFAULT 0," +
                        "deleted INTEGER DEFAULT 0, " +
                        "grooh INTEGER" +
                        ");";

                // tbl_added and tbl_deducted share one layout, keyed by buy_id and moshtari_id
                // like tbl_foroosh and tbl_buy_list.
                String CreateTblAdded = "CREATE TABLE tbl_added (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "buy_id INTEGER, " +
                        "moshtari_id INTEGER, " +
                        "topic TEXT, " +
                        "price INTEGER, " +
                        "grooh INTEGER" +
                        ");";

                String CreateTblDeducted = "CREATE TABLE tbl_deducted  (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "buy_id INTEGER, " +
                        "moshtari_id INTEGER, " +
                        "topic TEXT, " +
                        "price INTEGER, " +
                        "grooh INTEGER" +
                        ");";

                mydb.execSQL(CreateTblBrand);
                mydb.execSQL(CreateTblCategory);
                mydb.execSQL(CreateTblModule);
                mydb.execSQL(CreateTblForoosh);
                mydb.execSQL(CreateTblBuyList);
                mydb.execSQL(CreateTblAdded);
                mydb.execSQL(CreateTblDeducted);

                close();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Opens path+Name read-write and stores the handle in mydb for every other method. If opening
     * throws, the exception is swallowed and mydb keeps what it held before, which is null if
     * open() has never succeeded.
     */
    public void open(){
        try
        {
            mydb= SQLiteDatabase.openDatabase(path+Name, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Overrides the helper's close and closes only mydb. It throws NullPointerException when mydb
     * was never set.
     */
    @Override
    public void close(){
        mydb.close();
    }

    /**
     * Tests for the file by trying a read-only open. A missing or unreadable file makes
     * openDatabase throw SQLiteException, a subclass of android.database.SQLException, so the
     * result is false.
     */
    public boolean checkdb(){
        SQLiteDatabase checkDB = null;

        try{
            String myPath = path + Name;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READONLY);
        }catch(SQLException e){

        }

        return checkDB != null;
    }

    /**
     * Streams the asset named Name into path+Name in 1024-byte chunks, creating or truncating the
     * target. IOException from either stream propagates to useable.
     */
    public void copydatabase() throws IOException{

        OutputStream myOutput = new FileOutputStream(path+Name);
        byte[] buffer = new byte[1024];
        int length;
        InputStream myInput = mycontext.getAssets().open(Name);
        // The loop ends when read returns -1 at the end of the asset.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    //endregion

    //region about count

    public Integer count(String table){

        // Row count of the whole table, taken by selecting every row and asking the cursor. Any
        // error, such as an unknown table or a null mydb, returns 0.
        int s = 0;

        try {
            Cursor cu=mydb.rawQuery("select * from "+ table, null);

            s=cu.getCount();
        }
        catch (Exception e)
        {

        }

        return s;
    }

    /**
     * Same filter as countByGroup(table, grooh) but with no catch, so a missing table or an
     * unopened handle throws to the caller instead of returning 0.
     */
    public Integer countByGroupForMain(String table, int grooh) {

        Cursor cu=mydb.rawQuery("select * from "+ table  + " Where grooh=" + grooh, null);

        return cu.getCount();
    }

    /**
     * Row count of one grooh. It bounds the loops in dataMoshtari, dataKala and dataTarakonesh,
     * and any error returns 0, which makes those loops read nothing.
     */
    public Integer countByGroup(String table, int grooh) {

        int s = 0;

        try {

            Cursor cu=mydb.rawQuery("select * from "+ table  + " Where grooh=" + grooh, null);

            s=cu.getCount();
        }
        catch (Exception e)
        {

        }

        return s;
    }

    /**
     * kala_kod is bound as a parameter while grooh is concatenated. A null kala_kod makes the bind
     * throw IllegalArgumentException, which the catch turns into 0.
     */
    public Integer countByGroup(String table,String kala_kod, int grooh) {

        int s = 0;

        try {

            Cursor cu=mydb.rawQuery("select * from "+ table  + " Where grooh=" + grooh + " and kala_kod=?", new String[]{kala_kod});

            s=cu.getCount();
        }
        catch (Exception e)
        {

        }

        return s;
    }

    /**
     * Counts the lines of one purchase: buy_id and kode_moshtari are matched against the buy_id
     * and moshtari_id columns. It uses the same filter as the ReadStr and ReadInt overloads that
     * take buy_id. Unlike the other overloads it shows the exception text in a long Toast before
     * returning 0.
     */
    public Integer countByGroup(String table, int buy_id, int kode_moshtari, int grooh) {

        int s = 0;

        try {
            Cursor cu=mydb.rawQuery("select * from "+ table  + " Where buy_id=" + buy_id + " and moshtari_id=" + kode_moshtari + " and grooh=" + grooh, null);

            s=cu.getCount();
        }
        catch (Exception e)
        {
            Toast.makeText(mycontext, ""+e, Toast.LENGTH_LONG).show();
        }

        return s;
    }

    /**
     * Needs a table with kode_moshtari and grooh columns. There is no catch, so errors reach the
     * caller.
     */
    public Integer countById(String table, int id, int grooh) {

        Cursor cu=mydb.rawQuery("select * from "+ table  + " Where kode_moshtari=" + id + " and grooh=" + grooh, null);

        return cu.getCount();
    }

    /**
     * month is compared as an integer, matching the month value that InsertTarakonesh and
     * InsertHazine store.
     */
    public Integer countByIdInMonth(String table, int id, int grooh, int month) {

        Cursor cu=mydb.rawQuery("select * from "+ table  +
                " Where kode_moshtari=" + id + " and grooh=" + grooh + " and month=" + month, null);

        return cu.getCount();
    }

    /**
     * Sums Field1*Field2 over the rows; for example, price and tedad rows (1000, 2) and (500, 3)
     * give 3500. SUM over no rows is NULL, which getInt reads as 0. getInt also narrows the 64-bit
     * sum to int, so a total above Integer.MAX_VALUE wraps.
     */
    public Integer sumById(String table, int id, String Field1, String Field2, int grooh) {

        String column="sum("+Field1+"*"+Field2+")";
        String selectQuery="select "+ column +" from "+ table  +" where kode_moshtari ="+id+ " and grooh="+grooh;

        Cursor cu=mydb.rawQuery(selectQuery, null);

        return cu.moveToFirst() ? cu.getInt(0) : null;
    }

    /**
     * Same product sum, limited to one month value.
     */
    public Integer sumByIdInMonth(String table, int id, String Field1, String Field2, int grooh, int month) {

        String column="sum("+Field1+"*"+Field2+")";
        String selectQuery="select "+ column +" from "+ table  +" where kode_moshtari ="+id+ " and grooh="+grooh +" and month=" + month;

        Cursor cu=mydb.rawQuery(selectQuery, null);

        return cu.moveToFirst() ? cu.getInt(0) : null;
    }

    /**
     * Sum of amount_paid for one kode_moshtari in one grooh. An aggregate without GROUP BY always
     * returns one row, so moveToFirst succeeds and no matches read as 0.
     */
    public Integer sumAmount_paidById(String table, int id, int grooh) {

        String column="sum(amount_paid)";
        String selectQuery="select "+ column +" from "+ table  +" where kode_moshtari ="+id+ " and grooh="+grooh;

        Cursor cu=mydb.rawQuery(selectQuery, null);

        return cu.moveToFirst() ? cu.getInt(0) : 0;
    }

    /**
     * Month-limited form of sumAmount_paidById.
     */
    public Integer sumAmount_paidByIdInMonth(String table, int id, int grooh, int month) {

        String column="sum(amount_paid)";
        String selectQuery="select "+ column +" from "+ table  +" where kode_moshtari ="+id+ " and grooh="+grooh+" and month="+month;

        Cursor cu=mydb.rawQuery(selectQuery, null);

        return cu.moveToFirst() ? cu.getInt(0) : null;
    }

    /**
     * The date argument is compared with year_month, one of the integer date columns that
     * InsertTarakonesh fills.
     */
    public Integer sumAmount_paidById_date(String table, int id, int date, int grooh) {

        String column="sum(amount_paid)";
        String selectQuery="select "+ column +" from "+ table  +" where kode_moshtari ="+id+ " and grooh="+grooh + " and year_month="+date;

        Cursor cu=mydb.rawQuery(selectQuery, null);

        return cu.moveToFirst() ? cu.getInt(0) : null;
    }

    //endregion

    //region about tbl_moshtari

    public void DeleteMoshtari(int id){

        // Deletes one row by id. There is no catch, so a closed handle or missing table throws.
        String query="Delete from tbl_moshtari where id ="+id;

        mydb.execSQL(query);
    }

    public void DeleteMoshtariByGroup(int grooh){

        // Removes every tbl_moshtari row of one grooh.
        String query="Delete from tbl_moshtari where grooh ="+grooh;

        mydb.execSQL(query);
    }

    public void DeleteAllMoshtari(){

        // Errors are swallowed, so a null or closed mydb leaves the table unchanged with no sign
        // to the caller.
        try {
            String query = "Delete from tbl_moshtari";
            mydb.execSQL(query);
        }
        catch (Exception e){

        }

    }

    public void InsertMoshtari(String Name, String MobileNum, String Job, String Tavalod,String Sokoonat,
                               String Tel_Id, String Email, String Tozihat, int sex, int grooh){

        // The eight text values are bound in placeholder order, while sex and grooh are written
        // into the SQL as literals. The column name brith_day must stay spelled as it is to match
        // the table.
        String query="Insert into tbl_moshtari"+
                " (name,phone,job,brith_day,sokoonat,telegram,email,tozihat,sex,grooh"+
                ") Values (?,?,?,?,?,?,?,?, "+sex+", "+grooh+")";

        mydb.execSQL(query, new Object[]{Name, MobileNum, Job, Tavalod, Sokoonat, Tel_Id, Email, Tozihat});
    }

    public void InsertMoshtari(String Name, String MobileNum, String KodeMelli, String telegram,
                               int sex, int grooh){

        // Shorter overload that fills kode_melli, the column added in setQueries. Columns it does
        // not list, such as job, stay NULL.
        String query="Insert into tbl_moshtari"+
                " (name,phone,kode_melli,telegram,sex,grooh"+
                ") Values (?,?,?,?,"+sex+", "+grooh+")";

        mydb.execSQL(query, new Object[]{Name, MobileNum, KodeMelli, telegram});
    }

    public void UpdateMoshtari(int id, String Name, String MobileNum, String Job, String Tavalod,
                     String Sokoonat, String Tel_Id, String Email, String Tozihat, int sex, int grooh){

        String s1="Update tbl_moshtari Set name=?, phone=?,";
        // Every listed column is rewritten, grooh included, so passing a different grooh moves the
        // row to that group.
        String s2="job=?,brith_day=?,sokoonat=?,telegram=?,email=?,tozihat=?, sex="+sex+" ,grooh="+grooh;

        String query = s1+s2+" Where id="+id;

        mydb.execSQL(query, new Object[]{Name, MobileNum, Job, Tavalod, Sokoonat, Tel_Id, Email, Tozihat});
    }

    //endregion

    //region about tbl_markets

    public int id_market(int row, String AscDesc)
    {
        // row is a position in the result ordered by id. AscDesc is appended after "order by id",
        // so an empty string means ascending.
        Cursor cu=mydb.rawQuery("select * from tbl_markets order by id "+AscDesc, null);
        // A row outside the result leaves the cursor off any row, and the following getInt or
        // getString throws CursorIndexOutOfBoundsException. The same holds for every reader here
        // without a catch.
        cu.moveToPosition(row);
        return cu.getInt(0);
    }

    public String logo_market(int row, String AscDesc)
    {
        // Indexes in these tbl_markets getters are positions in select *. Index 1 here is read as
        // the logo, in line with InsertMarket's column order: id, logo, market_name, user_name,
        // job, mobile, phone, email, tel_id.
        Cursor cu=mydb.rawQuery("select * from tbl_markets order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(1);
    }

    public String name_market(int row, String AscDesc)
    {
        Cursor cu=mydb.rawQuery("select * from tbl_markets order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(2);
    }

    public String user_name_market(int row, String AscDesc)
    {
        Cursor cu=mydb.rawQuery("select * from tbl_markets order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(3);
    }

    public String phone_market(int row, String AscDesc)
    {
        // Reads index 6 while mobile_market reads 5. In InsertMarket's column order, position 5 is
        // mobile and 6 is phone.
        Cursor cu=mydb.rawQuery("select * from tbl_markets order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(6);
    }

    public String job_market(int row, String AscDesc)
    {
        Cursor cu=mydb.rawQuery("select * from tbl_markets order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(4);
    }

    public String mobile_market(int row, String AscDesc)
    {
        Cursor cu=mydb.rawQuery("select * from tbl_markets order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(5);
    }

    public String telegram_market(int row, String AscDesc)
    {
        // Index 8 is the column InsertMarket fills as tel_id.
        Cursor cu=mydb.rawQuery("select * from tbl_markets order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(8);
    }

    public String email_market(int row, String AscDesc)
    {
        // Index 7 is the column InsertMarket fills as email.
        Cursor cu=mydb.rawQuery("select * from tbl_markets order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(7);
    }

    public void DeleteMarket(int id){

        // Deletes one market row by id, with no catch.
        String query="Delete from tbl_markets where id ="+id;

        mydb.execSQL(query);
    }

    public void DeleteAllMarkets(){

        try {

            String query = "Delete from tbl_markets";

            mydb.execSQL(query);
        }
        catch (Exception e){}

    }

    public void InsertMarket(int id, String Logo, String Name, String UserName, String Job,
                             String Mobile, String Phone, String Email, String Telegram){

        // Here the caller supplies id, which is concatenated as a literal, while the eight text
        // values are bound in order.
        String query="Insert into tbl_markets"+
                " (id,logo,market_name,user_name,job,mobile,phone,email,tel_id"+
                ") Values ("+id+",?,?,?,?,?,?,?,?)";

        mydb.execSQL(query, new Object[]{Logo, Name, UserName, Job, Mobile, Phone, Email, Telegram});
    }

    public void UpdateMarket(int id, String Logo, String Name, String UserName, String Job,
                     String Mobile, String Phone, String Email, String Telegram){

        // Overwrites all eight text columns of one row. A null argument is bound as NULL.
        String query = "Update tbl_markets Set logo=?, market_name=?, user_name=?,job=?,mobile=?,"+
                "phone=?,email=?,tel_id=? Where id="+id;

        mydb.execSQL(query, new Object[]{Logo, Name, UserName, Job, Mobile, Phone, Email, Telegram});
    }

    //endregion

    //region about tbl_hamkar

    public void DeleteHamkar(int id){

        // Deletes one row by id, with no catch.
        String query="Delete from tbl_hamkar where id ="+id;

        mydb.execSQL(query);
    }

    public void DeleteHamkarByGroup(int grooh){

        // Removes every tbl_hamkar row of one grooh.
        String query="Delete from tbl_hamkar where grooh ="+grooh;

        mydb.execSQL(query);
    }

    public void DeleteAllHamkar(){

        try {
            String query = "Delete from tbl_hamkar";

            mydb.execSQL(query);
        }
        catch (Exception e){}

    }

    /**
     * Validates before writing: an empty Name or Mobile shows a warning snackbar and returns
     * without inserting. A null Name or Mobile throws NullPointerException from equals.
     */
    public void InsertHamkar(String Name, String Mobile, String Phone, String Telegram,
                             String Address, int Sex, int Grooh, String Email){

        if(Name.equals("")){
            MessageWarning((Activity)mycontext,"نام همکار وارد نشده است!");
            return;
        }

        if(Mobile.equals("")){
            MessageWarning((Activity)mycontext,"شماره موبایل همکار وارد نشده است!");
            return;
        }

        // Sex and Grooh are concatenated as literals. The six text values, with Email last, fill
        // the placeholders in order.
        String query="Insert into tbl_hamkar"+
                " (name,mobile,phone,tel_id,address,sex,grooh,email"+
                ") Values (?,?,?,?,?,"+Sex+","+Grooh+",?)";

        mydb.execSQL(query, new Object[]{Name, Mobile, Phone, Telegram, Address, Email});

        // The success snackbar appears on the same Activity that is finished 2000 ms later, so it
        // shows for about two seconds.
        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ذخیره گردید.");

        // Handler() with no Looper argument attaches to the calling thread's Looper, so this must
        // run on a thread that has one, normally the main thread. The Thread object is only used
        // as a Runnable and is never started.
        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                            ((Activity)mycontext).finish();
                    }
                },
                2000);
    }

    /**
     * Has no empty-field checks. It writes whatever it receives, then finishes the Activity after
     * 2000 ms.
     */
    public void UpdateHamkar(int id, String Name, String Mobile, String Phone, String Telegram,
                     String Address, int Sex, int Grooh, String Email){

        String query = "Update tbl_hamkar Set name=?, mobile=?,phone=?,tel_id=?,address=?,sex="+Sex+",grooh="+Grooh+","+
                "email=? Where id="+id;

        mydb.execSQL(query, new Object[]{Name, Mobile, Phone, Telegram, Address, Email});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ویرایش گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2000);

    }

    //endregion

    //region about others


    public int Search_int(String table,int row, int col, String word, String field, int grooh){

        // field is concatenated as a column name, and word is wrapped in % on both sides, so "ab"
        // matches any value containing ab. SQLite's LIKE ignores ASCII case by default.
        Cursor cu=mydb.rawQuery("select * from "+table+" where "+field+" like ? And grooh="+grooh, new String[]{"%"+word+"%"});
        // No ORDER BY is given, so row indexes the matches in whatever order SQLite returns them.
        cu.moveToPosition(row);
        return cu.getInt(col);
    }


    public String Search(String table,int row, int col, String word, String field, int grooh){

        // String form of Search_int; col is a position in select *.
        Cursor cu=mydb.rawQuery("select * from "+table+" where "+field+" like ? And grooh="+grooh, new String[]{"%"+word+"%"});
        cu.moveToPosition(row);
        return cu.getString(col);
    }

    public Integer count_search(String table, String word, String field, int grooh) {

        // The count that matches Search and Search_int for the same arguments, so it can bound a
        // loop over their rows.
        Cursor cu=mydb.rawQuery("select * from "+table+" where "+field+" like ? And grooh="+grooh, new String[]{"%"+word+"%"});

        return cu.getCount();
    }

    //endregion

    //region about tbl_tarakonesh

    public int PriceDay(int row, int grooh, int date)
    {
        // Reads index 4 of the row-th tbl_tarakonesh row for one grooh and day. dataTarakonesh
        // reads the same index as price. An out-of-range row or any error gives 0, so 0 can mean
        // either a stored 0 or no such row.
        int s = 0;

        try
        {
            // The query runs again on every call, so reading n rows this way costs n full queries.
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" AND day="+date, null);
            cu.moveToPosition(row);
            s=cu.getInt(4);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int PriceMonth(int row, int grooh, int date)
    {
        // Same as PriceDay but filtered on month.
        int s = 0;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" AND month="+date, null);
            cu.moveToPosition(row);
            s=cu.getInt(4);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int PriceYear(int row, int grooh, int date)
    {
        // Same as PriceDay but filtered on year.
        int s = 0;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" AND year="+date, null);
            cu.moveToPosition(row);
            s=cu.getInt(4);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int TedadDay(int row, int grooh, int date)
    {
        // Index 5 is the column dataTarakonesh reads as tedad. Errors and missing rows give 0.
        int s = 0;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" AND day="+date, null);
            cu.moveToPosition(row);
            s=cu.getInt(5);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int TedadMonth(int row, int grooh, int date)
    {
        // Month-filtered form of TedadDay.
        int s = 0;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" AND month="+date, null);
            cu.moveToPosition(row);
            s=cu.getInt(5);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int TedadYear(int row, int grooh, int date)
    {
        // Year-filtered form of TedadDay.
        int s = 0;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" AND year="+date, null);
            cu.moveToPosition(row);
            s=cu.getInt(5);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int tedad_tarakonesh(int row, String AscDesc, int grooh)
    {
        // Rows are ordered by id with AscDesc appended. Row 0 is therefore the lowest id when
        // AscDesc is empty or "asc", and the highest with "desc".
        int s = 0;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getInt(5);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int debt_tarakonesh(int row, String AscDesc, int grooh)
    {
        // Index 13 is the position dataTarakonesh also reads as debt. Failures return 0.
        int s = 0;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getInt(13);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int amount_paid_tarakonesh(int row, String AscDesc, int grooh)
    {
        // Index 14 is the position dataTarakonesh also reads as amount_paid.
        int s = 0;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getInt(14);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public String tarikh_tarakonesh(int row, String AscDesc, int grooh)
    {
        // Returns null rather than 0 when the row is missing or the query fails.
        String s=null;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getString(6);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int tarikh_year_month_tarakonesh(int id, int row, String AscDesc, int grooh)
    {
        // Reads index 11 of the row-th row for one kode_moshtari and grooh. There is no catch, so
        // a row past the end throws.
        Cursor cu=mydb.rawQuery("select * from tbl_tarakonesh Where kode_moshtari="+id+" and grooh="+grooh+" order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getInt(11);
    }

    public void UpdateTarakonesh(int id,int kode_moshtari,String kala_name,String kala_kod,int price,int amount_paid,
                                 int debt,int tedad,String tarikh,int tarikh_int)
    {
        // Any exception from running the update, such as a missing column, is caught and reported
        // with the warning snackbar, and the Activity then stays open. grooh, day, month,
        // year_month and year are not part of this update and keep their stored values.
        try
        {
            String Part0 = "Update tbl_tarakonesh Set kode_moshtari="+kode_moshtari+",kala_name=?,";
            String Part1 = "kala_kod=?,";
            String Part2 = "price="+price+",amount_paid="+amount_paid+",debt="+debt+",";
            String Part3 = "tedad="+tedad+",tarikh=?,tarikh_int="+tarikh_int;

            String query = Part0+Part1+Part2+Part3+" Where id="+id;

            // The three bound values fill the ? marks in order: kala_name, kala_kod, then tarikh.
            mydb.execSQL(query, new Object[]{kala_name, kala_kod, tarikh});

            MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ویرایش گردید.");

            new android.os.Handler().postDelayed(
                    new Thread() {
                        public void run() {
                            ((Activity)mycontext).finish();
                        }
                    },
                    2000);
        }
        catch (Exception e)
        {
            MessageWarning((Activity)mycontext,"اطلاعات را کامل وارد کنید!");
        }
    }

    public void InsertTarakonesh(int kode_moshtari, String kala_name, String kala_kod,int price,int amount_paid,
                                 int debt, int tedad, String tarikh, int tarikh_int, int grooh,
                                 int day, int month, int year_month, int year) {

        try
        {
            // The date goes into six columns: tarikh as bound text, plus tarikh_int, day, month,
            // year_month and year as integer literals. The per-day, per-month and per-year readers
            // filter on those integer columns.
            String query="Insert into tbl_tarakonesh"+
                    " (kode_moshtari,kala_name,kala_kod,price,amount_paid,debt,tedad,tarikh,tarikh_int,grooh,day,month,year_month,year"+
                    ") Values ("+kode_moshtari+",?,?,"+price+","+amount_paid+","+debt+","+tedad+",?,"+
                    tarikh_int+","+grooh+","+day+","+month+","+year_month+","+year+")";

            mydb.execSQL(query, new Object[]{kala_name, kala_kod, tarikh});

            // Reached only when execSQL succeeds. A failure skips the snackbar and the delayed
            // finish and shows the warning instead.
            MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ذخیره گردید.");

            new android.os.Handler().postDelayed(
                    new Thread() {
                        public void run() {
                            ((Activity)mycontext).finish();
                        }
                    },
                    2000);
        }
        catch (Exception e)
        {
            MessageWarning((Activity)mycontext,"اطلاعات را کامل وارد کنید!");
        }
    }

    public void DeleteTarakonesh(int id){

        // Deletes one row by id, with no catch.
        String query="Delete from tbl_tarakonesh where id ="+id;

        mydb.execSQL(query);
    }

    public void DeleteTarakoneshByGroup(int grooh){

        // Removes every tbl_tarakonesh row of one grooh.
        String query="Delete from tbl_tarakonesh where grooh ="+grooh;

        mydb.execSQL(query);
    }

    public void DeleteAllTarakonesh(){

        try
        {

            // Errors are swallowed here, unlike in the two delete methods above.
            String query="Delete from tbl_tarakonesh";

            mydb.execSQL(query);
        }
        catch (Exception e){}

    }

    public Integer countTarakonesh(String table, String field, int date) {
        // field names the column to compare and date is its integer value. No grooh filter is
        // applied, so the count spans all groups.
        Cursor cu=mydb.rawQuery("select * from "+table+" Where "+field+"="+ date, null);
        return cu.getCount();
    }

    //endregion

    //region about tbl_hazine

    public int id_hazine(int row, String AscDesc, int grooh)
    {
        int s = 0;

        // The tbl_hazine getters read positions 0 to 5. After id, their names follow
        // InsertHazine's column order: mablagh, dar_vajh, babat, tarikh, tozihat. Failures give 0
        // for the int getters and null for the String ones.
        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_hazine Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getInt(0);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int mablagh_hazine(int row, String AscDesc, int grooh)
    {
        int s = 0;

        try
        {
            // Index 1 holds the first column after id.
            Cursor cu=mydb.rawQuery("select * from tbl_hazine Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getInt(1);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public String darVajh_hazine(int row, String AscDesc, int grooh)
    {
        String s=null;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_hazine Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getString(2);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public String babat_hazine(int row, String AscDesc, int grooh)
    {
        String s=null;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_hazine Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getString(3);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public String tarikh_hazine(int row, String AscDesc, int grooh)
    {
        String s=null;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_hazine Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getString(4);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public String tozihat_hazine(int row, String AscDesc, int grooh)
    {
        String s=null;

        try
        {
            Cursor cu=mydb.rawQuery("select * from tbl_hazine Where grooh="+grooh+" order by id "+AscDesc, null);
            cu.moveToPosition(row);
            s=cu.getString(5);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public void DeleteHazine(int id){

        // Deletes one row by id, with no catch.
        String query="Delete from tbl_hazine where id ="+id;

        mydb.execSQL(query);
    }

    public void DeleteHazineByGroup(int grooh){

        // Removes every tbl_hazine row of one grooh.
        String query="Delete from tbl_hazine where grooh ="+grooh;

        mydb.execSQL(query);
    }

    public void DeleteAllHazine(){

        try
        {
            String query="Delete from tbl_hazine";

            mydb.execSQL(query);
        }
        catch (Exception e){}

    }

    public void UpdateHazine(int id, int Mablagh, String DarVajh, String Babat, String Tarikh,
                                       String Tozihat, int grooh, int tarikh_int, int day, int month, int year_month){

        // The year column is not part of this update, so a changed date rewrites tarikh,
        // tarikh_int, day, month and year_month while year keeps its inserted value.
        String query = "Update tbl_hazine Set mablagh="+Mablagh+",dar_vajh=?,babat=?,tarikh=?,tozihat=?,grooh="+grooh+","+
                "tarikh_int="+tarikh_int+",day="+day+",month="+month+",year_month="+year_month+" Where id="+id;

        mydb.execSQL(query, new Object[]{DarVajh, Babat, Tarikh, Tozihat});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ویرایش گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2000);
    }

    public void InsertHazine(int Mablagh, String DarVajh, String Babat, String Tarikh,
                             String Tozihat, int grooh, int tarikh_int, int day, int month, int year_month, int year) {

        // Uses the same date split as InsertTarakonesh. There is no try here, so a failed insert
        // throws before any snackbar appears.
        String query="Insert into tbl_hazine"+
                " (mablagh,dar_vajh,babat,tarikh,tozihat,grooh,tarikh_int,day,month,year_month,year"+
                ") Values ("+Mablagh+",?,?,?,?,"+grooh+","+tarikh_int+","+day+","+month+","+year_month+","+year+")";

        mydb.execSQL(query, new Object[]{DarVajh, Babat, Tarikh, Tozihat});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ذخیره گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2000);

    }

    public int MablaghDay(int row, int grooh, int date)
    {
        int s = 0;

        try
        {
            // Reads index 1, the column mablagh_hazine also reads, for rows of one grooh and day.
            // Failures give 0.
            Cursor cu=mydb.rawQuery("select * from tbl_hazine Where grooh="+grooh+" AND day="+date, null);
            cu.moveToPosition(row);
            s=cu.getInt(1);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int MablaghMonth(int row, int grooh, int date)
    {
        int s = 0;

        try
        {
            // Month-filtered form of MablaghDay.
            Cursor cu=mydb.rawQuery("select * from tbl_hazine Where grooh="+grooh+" AND month="+date, null);
            cu.moveToPosition(row);
            s=cu.getInt(1);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public int MablaghYear(int row, int grooh, int date)
    {
        int s = 0;

        try
        {
            // Year-filtered form of MablaghDay.
            Cursor cu=mydb.rawQuery("select * from tbl_hazine Where grooh="+grooh+" AND year="+date, null);
            cu.moveToPosition(row);
            s=cu.getInt(1);
        }
        catch (Exception e)
        {

        }

        return s;
    }

    public Integer countHazine(String table, String field, int date) {
        // Like countTarakonesh, it has no grooh filter and no catch.
        Cursor cu=mydb.rawQuery("select * from "+table+" Where "+field+"="+ date, null);
        return cu.getCount();
    }

    //endregion

    //region about tbl_personnel

    public void DeletePersonnel(int id){

        // Deletes one row by id, with no catch.
        String query="Delete from tbl_personnel where id ="+id;

        mydb.execSQL(query);
    }

    public void DeletePersonnelByGroup(int grooh){

        // Removes every tbl_personnel row of one grooh.
        String query="Delete from tbl_personnel where grooh ="+grooh;

        mydb.execSQL(query);
    }

    public void DeleteAllPersonnel(){

        try {
            String query = "Delete from tbl_personnel";

            mydb.execSQL(query);
        }
        catch (Exception e){}

    }

    public void InsertPersonnel(String Name, String Mobile, String Phone, String Telegram,
                             String Address, int Sex, int Grooh, String Email, String semat){

        // Same checks, messages and flow as InsertHamkar, with the semat column bound last.
        if(Name.equals("")){
            MessageWarning((Activity)mycontext,"نام همکار وارد نشده است!");
            return;
        }

        if(Mobile.equals("")){
            MessageWarning((Activity)mycontext,"شماره موبایل همکار وارد نشده است!");
            return;
        }

        String query="Insert into tbl_personnel"+
                " (name,mobile,phone,tel_id,address,sex,grooh,email,semat"+
                ") Values (?,?,?,?,?,"+Sex+","+
                Grooh+",?,?)";

        mydb.execSQL(query, new Object[]{Name, Mobile, Phone, Telegram, Address, Email, semat});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ذخیره گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2000);
    }

    public void UpdatePersonnel(int id, String Name, String Mobile, String Phone, String Telegram,
                             String Address, int Sex, int Grooh, String Email, String semat){

        // No field checks. All columns except id are rewritten, grooh included, and the Activity
        // is finished after 2000 ms.
        String query = "Update tbl_personnel Set name=?, mobile=?,phone=?,tel_id=?,address=?,"+
                "sex="+Sex+",grooh="+Grooh+","+
                "email=?,semat=? Where id="+id;

        mydb.execSQL(query, new Object[]{Name, Mobile, Phone, Telegram, Address, Email, semat});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ویرایش گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2000);

    }

    //endregion

    //region about tbl_kala

    public void insertKala(String kala_name, String kala_kod,int price_buy,int price_sell,int off,
            String store_code, int stock, String module, String first_buy, String latest_buy,String brand, String category_code, int grooh){

        // price_buy, price_sell, off, stock and grooh are written as literals. The eight text
        // values are bound in the order kala_name, kala_kod, store_code, module, first_buy,
        // latest_buy, brand, category_code, which must match the ? positions.
        String query="Insert into tbl_kala"+
                " (kala_name,kala_kod,price_buy,price_sell,off,store_code,stock,module,first_buy,latest_buy,brand,category_code,grooh"+
                ") Values (?,?,"+price_buy+","+price_sell+","+
                off+",?,"+stock+",?,?,?,?,?,"+grooh+")";

        mydb.execSQL(query, new Object[]{kala_name, kala_kod, store_code, module, first_buy, latest_buy, brand, category_code});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ذخیره گردید.");

        // Waits 2200 ms here, not 2000, before finishing the Activity.
        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2200);

    }

    public void updateKala(int id, String kala_name, String kala_kod,int price_buy,int price_sell,int off,
            String store_code, int stock, String module, String first_buy, String latest_buy,String brand, String category_code, int grooh){

        // Every tbl_kala column except id is overwritten, stock included, so a caller changing
        // only the name must still pass the current stock and prices.
        String query = "Update tbl_kala Set kala_name=?,"+
                "kala_kod=?,"+
                "price_buy="+price_buy+","+
                "price_sell="+price_sell+","+
                "off="+off+","+
                "store_code=?,"+
                "stock="+stock+","+
                "module=?,"+
                "first_buy=?,"+
                "latest_buy=?,"+
                "brand=?,"+
                "category_code=?,"+
                "grooh="+grooh+" Where id="+id;

        mydb.execSQL(query, new Object[]{kala_name, kala_kod, store_code, module, first_buy, latest_buy, brand, category_code});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت به روز رسانی گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2200);
    }

    public void deleteKala(int id){
        // Deletes one row by id, with no catch.
        String query="Delete From tbl_kala Where id = "+id;
        mydb.execSQL(query);
    }

    //endregion

    //region read data Tables ...

    public String ReadStr(String table, int field, int row, int grooh, String AscDesc){

        // field is a column position, row is a position in the grooh result ordered by id, and a
        // row past the end throws.
        Cursor cu=mydb.rawQuery("select * from "+
                table+" Where grooh="+grooh+" order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(field);
    }

    public String ReadStr(String table, int id, int field, int row, int grooh, String AscDesc){

        // Adds a filter on kode_moshtari: the id argument is matched against that column, not
        // against the id column.
        Cursor cu=mydb.rawQuery("select * from "+
                table+" Where grooh="+grooh + " And kode_moshtari="+ id +" order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(field);
    }

    public String ReadStr(String table, int field, int row){

        // No group filter and no ORDER BY, so row is a position in whatever order SQLite returns.
        Cursor cu=mydb.rawQuery("select * from "+
                table, null);
        cu.moveToPosition(row);
        return cu.getString(field);
    }

    public String ReadStrR(String table, int field, int row){

        // Runs the same query and read as ReadStr(table, field, row).
        Cursor cu=mydb.rawQuery("select * from "+
                table, null);
        cu.moveToPosition(row);
        return cu.getString(field);
    }

    public int ReadInt(String table, int field, int row, int grooh, String AscDesc){

        // Integer twin of the five-argument ReadStr. A NULL value reads as 0.
        Cursor cu=mydb.rawQuery("select * from "+
                table+" Where grooh="+grooh + " order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getInt(field);
    }

    public String ReadStr(String table, int field, int buy_id, int kode_moshtari, int row, int grooh, String AscDesc){

        // Reads one field of the row-th line of a purchase, selected by buy_id, moshtari_id and
        // grooh. countByGroup(table, buy_id, kode_moshtari, grooh) gives the matching row count.
        Cursor cu=mydb.rawQuery("select * from "+
                table+" Where buy_id="+buy_id + " and moshtari_id=" + kode_moshtari + " and grooh=" + grooh + " order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getString(field);
    }

    public int ReadInt(String table, int field, int buy_id, int kode_moshtari, int row, int grooh, String AscDesc){

        // Integer form of the purchase-line reader above.
        Cursor cu=mydb.rawQuery("select * from "+
                table+" Where buy_id="+buy_id + " and moshtari_id=" + kode_moshtari + " and grooh=" + grooh + " order by id "+AscDesc, null);
        cu.moveToPosition(row);
        return cu.getInt(field);
    }

    //endregion

    //region else

    public List<Model_Moshtari> dataMoshtari(String table, int grooh, String AscDesc) {

        // Opens mydb itself and closes it at the end. Any handle the caller had open is replaced,
        // and mydb is closed when this returns.
        open();

        // The loop bound is the row count of grooh, the group whose rows are read.
        int count=countByGroup("tbl_moshtari", grooh);
        int i = 0;
        List<Model_Moshtari> data=new ArrayList<>();

        // The query runs again and a new cursor is made on every pass. An exception on any row
        // ends the loop, and the rows gathered so far are returned.
        while (i<count) {
            try
            {
                Cursor cu=mydb.rawQuery(
                        "select * from "+
                                table+" Where grooh="+grooh+" order by id "+AscDesc, null);

                cu.moveToPosition(i);

                Model_Moshtari model=new Model_Moshtari();
                model.id=cu.getInt(0);
                model.name=cu.getString(1);
                model.phone=cu.getString(2);
                model.job=cu.getString(3);
                model.brith_day=cu.getString(4);
                model.sokoonat=cu.getString(5);
                model.telegram=cu.getString(6);
                model.email=cu.getString(7);
                model.tozihat=cu.getString(8);
                // Index 9 is skipped here, while dataMoshtariSearch reads it into tarikh.
                model.sex=cu.getInt(10);

                data.add(model);
                i++;
            }
            catch (Exception e) {
                break;
            }
        }

        close();

        return data;

    }

    public List<Model_Tarakonesh> dataKala(String table, int grooh, String AscDesc) {

        // Builds Model_Tarakonesh objects from tbl_kala rows, using the goods fields of that
        // model.
        open();

        // The count always comes from tbl_kala, whatever table is passed, while the query below
        // reads the table argument.
        int count=countByGroup("tbl_kala", grooh);
        int i = 0;
        List<Model_Tarakonesh> data=new ArrayList<>();

        while (i<count) {
            try
            {
                Cursor cu=mydb.rawQuery(
                        "select * from "+
                                table+" Where grooh="+grooh+" order by id "+AscDesc, null);

                cu.moveToPosition(i);

                Model_Tarakonesh model=new Model_Tarakonesh();
                // Indexes 0 to 12 follow the column order of the tbl_kala CREATE TABLE in
                // setQueries (id, kala_name, kala_kod, price_buy, price_sell, off, store_code,
                // stock, module, first_buy, latest_buy, brand, category_code). grooh at 13 is not
                // read.
                model.id=cu.getInt(0);
                model.kala_name=cu.getString(1);
                model.kala_kod=cu.getString(2);
                model.price_buy=cu.getInt(3);
                model.price_sell=cu.getInt(4);
                model.off=cu.getInt(5);
                model.store_code=cu.getString(6);
                model.stock=cu.getInt(7);
                model.module=cu.getString(8);
                model.first_buy=cu.getString(9);
                model.latest_buy=cu.getString(10);
                model.brand=cu.getString(11);
                model.category_code=cu.getString(12);

                data.add(model);
                i++;
            }
            catch (Exception e) {
                break;
            }
        }

        close();

        return data;

    }

    public List<Model_Tarakonesh> searchKala(String table, String word, String field, int grooh) {

        // Opens and closes mydb around the loop, like dataMoshtari.
        open();

        // The count is taken for grooh, the group whose rows are read.
        int count=count_search(table, word, field, grooh);
        int i = 0;
        List<Model_Tarakonesh> data=new ArrayList<>();

        // Each pass reruns the LIKE query without ORDER BY, so positions follow SQLite's return
        // order. This is the same filter count_search used for the bound.
        while (i<count) {
            try
            {
                Cursor cu=mydb.rawQuery("select * from "+table+" where "+field+" like ? And grooh="+grooh, new String[]{"%"+word+"%"});

                cu.moveToPosition(i);

                Model_Tarakonesh model=new Model_Tarakonesh();
                model.id=cu.getInt(0);
                model.kala_name=cu.getString(1);
                model.kala_kod=cu.getString(2);
                model.price_buy=cu.getInt(3);
                model.price_sell=cu.getInt(4);
                model.off=cu.getInt(5);
                model.store_code=cu.getString(6);
                model.stock=cu.getInt(7);
                model.module=cu.getString(8);
                model.first_buy=cu.getString(9);
                model.latest_buy=cu.getString(10);
                model.brand=cu.getString(11);
                model.category_code=cu.getString(12);

                data.add(model);
                i++;
            }
            catch (Exception e) {
                break;
            }
        }

        close();

        return data;
    }

    public List<Model_Moshtari> dataMoshtariSearch(String table, int grooh, String Word, String Field,
                                                   String AscDesc) {

        open();

        // The bound comes from count_search with the same table, word, field and grooh as the
        // query in the loop, so both use one filter.
        int count=count_search(table, Word, Field, grooh);
        int i = 0;
        List<Model_Moshtari> data=new ArrayList<>();

        while (i<count) {
            try
            {
                Cursor cu=mydb.rawQuery("select * from "+
                        table+" where "+Field+" like ? And grooh="+grooh, new String[]{"%"+Word+"%"});

                cu.moveToPosition(i);

                Model_Moshtari model=new Model_Moshtari();
                model.id=cu.getInt(0);
                model.name=cu.getString(1);
                model.phone=cu.getString(2);
                model.job=cu.getString(3);
                model.brith_day=cu.getString(4);
                model.sokoonat=cu.getString(5);
                model.telegram=cu.getString(6);
                model.email=cu.getString(7);
                model.tozihat=cu.getString(8);
                // Reads index 9 into tarikh, a position dataMoshtari does not read.
                model.tarikh=cu.getString(9);
                model.sex=cu.getInt(10);

                data.add(model);
                i++;
            }
            catch (Exception e) {
                break;
            }
        }

        close();

        return data;

    }

    public List<Model_Tarakonesh> dataTarakonesh(String table, int grooh, String AscDesc) {

        open();

        // The loop bound counts tbl_tarakonesh for grooh, whatever table is passed.
        int count=countByGroup("tbl_tarakonesh", grooh);
        int i = 0;
        List<Model_Tarakonesh> data=new ArrayList<>();

        while (i<count) {
            try
            {
                Cursor cu=mydb.rawQuery(
                        "select * from "+
                                table+" Where grooh="+grooh+" order by id "+AscDesc, null);

                cu.moveToPosition(i);

                Model_Tarakonesh model=new Model_Tarakonesh();
                model.id=cu.getInt(0);
                model.kode_moshtari=cu.getInt(1);
                model.kala_name=cu.getString(2);
                model.kala_kod=cu.getString(3);
                model.price=cu.getInt(4);
                // debt and amount_paid come from indexes 13 and 14, the same positions
                // debt_tarakonesh and amount_paid_tarakonesh read.
                model.amount_paid=cu.getInt(14);
                model.debt=cu.getInt(13);
                model.tedad=cu.getInt(5);
                model.tarikh=cu.getString(6);

                data.add(model);
                i++;
            }
            catch (Exception e) {
                break;
            }
        }

        close();

        return data;

    }

    //endregion

    //region about (tbl_subs)

    public void DeleteAllSubs(){

        // Clears tbl_subs with no catch, so errors reach the caller.
        String query="Delete from tbl_subs";

        mydb.execSQL(query);
    }

    public void insertPay(String subName,String subStart, String subEnd, String Token) {

        // All four values are bound, so text containing quotes is stored as given.
        String query="insert into tbl_subs (sub_name,sub_start,sub_end,token) values(?,?,?,?)";

        mydb.execSQL(query, new Object[]{subName, subStart, subEnd, Token});
    }

    //endregion

    //region about (tbl_pardakhti)

    public void InsertChekPardakhti(String ChekNum, String Bank, String Tarikh, String Mablagh,
                                    String From, String To, String TarkhSabt,
                                    String Mobile, int Remind, int Passed, int Unpassed, int Grooh, int remind_size,
                                    int remind_flag) {

        // Checks run in order and stop at the first failure: check number at least 5 characters,
        // bank not empty, date at least 10 characters, amount at least 5 characters. Example:
        // Mablagh "1200" has length 4 and is rejected with a warning. A null in any checked string
        // throws NullPointerException.
        if(ChekNum.equals("") || ChekNum.length()<5){
            MessageWarning((Activity)mycontext,"شماره چک وارد شده قابل قبول نمی باشد.");
            return;
        }

        if(Bank.equals("")){
            MessageWarning((Activity)mycontext,"نام بانک وارد نشده است.");
            return;
        }

        if(Tarikh.equals("") || Tarikh.length()<10){
            MessageWarning((Activity)mycontext,"تاریخ چک اشتباه وارد شده است.");
            return;
        }

        if(Mablagh.equals("") || Mablagh.length()<5){
            MessageWarning((Activity)mycontext,"مقدار مبلغ وارد شده قابل قبول نمی باشد.");
            return;
        }

        if(Mablagh.length()<=0){
            MessageWarning((Activity)mycontext,"عدد وارد شده برای یادآوری چک، قابل قبول نمی باشد.");
            return;
        }

        // Remind, Passed, Unpassed, Grooh, remind_size and remind_flag are concatenated as ints.
        // The eight strings, Mablagh among them, are bound as text, so the amount is stored as
        // text.
        String query="Insert into tbl_pardakhti"+
                " (chek_num,bank,tarikh,mablagh,from_chek,to_chek,tarikh_sabt,mobile,remind,passed,unpassed,grooh,remind_size,remind_flag"+
                ") Values (?,?,?,?,?,?,?,?,"+Remind+","+
                Passed+","+Unpassed+","+Grooh+","+remind_size+","+remind_flag+")";

        mydb.execSQL(query, new Object[]{ChekNum, Bank, Tarikh, Mablagh, From, To, TarkhSabt, Mobile});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ذخیره گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2000);
    }

    public void UpdateChekPardakhti(int id, String ChekNum, String Bank, String Tarikh, String Mablagh,
                                    String From, String To, String TarikhSabt, String Mobile, int Remind, int Passed,
                                    int Unpassed, int Grooh, int remind_size, int remind_flag){

        // Runs the same checks as InsertChekPardakhti before overwriting every column of the row,
        // grooh included.
        if(ChekNum.equals("") || ChekNum.length()<5){
            MessageWarning((Activity)mycontext,"شماره چک وارد شده قابل قبول نمی باشد.");
            return;
        }

        if(Bank.equals("")){
            MessageWarning((Activity)mycontext,"نام بانک وارد نشده است.");
            return;
        }

        if(Tarikh.equals("") || Tarikh.length()<10){
            MessageWarning((Activity)mycontext,"تاریخ چک اشتباه وارد شده است.");
            return;
        }

        if(Mablagh.equals("") || Mablagh.length()<5){
            MessageWarning((Activity)mycontext,"مقدار مبلغ وارد شده قابل قبول نمی باشد.");
            return;
        }

        if(Mablagh.length()<=0){
            MessageWarning((Activity)mycontext,"عدد وارد شده برای یادآوری چک، قابل قبول نمی باشد.");
            return;
        }

        String query = "Update tbl_pardakhti Set chek_num=?,bank=?,"+
                "tarikh=?,mablagh=?,from_chek=?,"+
                "to_chek=?,tarikh_sabt=?,"+
                "mobile=?,remind="+Remind+",passed="+ Passed + ",unpassed=" +
                Unpassed + ",grooh=" + Grooh + ",remind_size=" + remind_size + "," +
                "remind_flag=" + remind_flag +
                " Where id="+id;

        mydb.execSQL(query, new Object[]{ChekNum, Bank, Tarikh, Mablagh, From, To, TarikhSabt, Mobile});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت به روز رسانی گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2000);
    }

    //Delete
    public void DeletePardakhti(int id){

        // Deletes one row by id, with no catch.
        String query="Delete from tbl_pardakhti where id ="+id;

        mydb.execSQL(query);
    }

    public void updatePassed(String table, int id, int passed, int unpassed){

        // table is concatenated, so one method serves both tbl_pardakhti and tbl_daryafti. Both
        // tables are written with passed and unpassed columns.
        String query = "Update "+table+" Set passed="+ passed + ", unpassed=" +
                unpassed + " Where id=" + id;
        mydb.execSQL(query);
    }

    public void updateRemindFlag(String table, int id, int remind_flag) {

        // Sets only remind_flag, leaving the other reminder columns untouched.
        String query = "Update "+table+" Set remind_flag=" + remind_flag +
                " Where id="+id;

        mydb.execSQL(query);
    }

    //endregion

    //region about (tbl_daryafti)

    public void InsertChekDaryafti(String ChekNum, String Bank, String Tarikh, String Mablagh, String From, String To,
                                   String TarkhSabt, String Mobile, int Remind, int Passed, int Unpassed, int Grooh
            , int remind_size, int remind_flag) {

        // Same validation order and messages as the tbl_pardakhti methods; only the target table
        // differs.
        if(ChekNum.equals("") || ChekNum.length()<5){
            MessageWarning((Activity)mycontext,"شماره چک وارد شده قابل قبول نمی باشد.");
            return;
        }

        if(Bank.equals("")){
            MessageWarning((Activity)mycontext,"نام بانک وارد نشده است.");
            return;
        }

        if(Tarikh.equals("") || Tarikh.length()<10){
            MessageWarning((Activity)mycontext,"تاریخ چک اشتباه وارد شده است.");
            return;
        }

        if(Mablagh.equals("") || Mablagh.length()<5){
            MessageWarning((Activity)mycontext,"مقدار مبلغ وارد شده قابل قبول نمی باشد.");
            return;
        }

        if(Mablagh.length()<=0){
            MessageWarning((Activity)mycontext,"عدد وارد شده برای یادآوری چک، قابل قبول نمی باشد.");
            return;
        }

        String query="Insert into tbl_daryafti"+
                " (chek_num,bank,tarikh,mablagh,from_chek,to_chek,tarikh_sabt,mobile,remind,passed,unpassed,grooh,remind_size,remind_flag"+
                ") Values (?,?,?,?,?,?,?,?,"+Remind+","+
                Passed+","+Unpassed+","+Grooh+","+ remind_size+","+remind_flag+")";

        mydb.execSQL(query, new Object[]{ChekNum, Bank, Tarikh, Mablagh, From, To, TarkhSabt, Mobile});

        MessageSuccess((Activity) mycontext,"اطلاعات با موفقیت ذخیره گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2000);
    }

    public void UpdateChekDaryafti(int id, String ChekNum, String Bank, String Tarikh, String Mablagh,
                                   String From, String To, String TarikhSabt, String Mobile, int Remind,
                                   int Passed, int Unpassed, int Grooh, int remind_size, int remind_flag){

        // Same checks as InsertChekDaryafti, then every column of the row is rewritten.
        if(ChekNum.equals("") || ChekNum.length()<5){
            MessageWarning((Activity)mycontext,"شماره چک وارد شده قابل قبول نمی باشد.");
            return;
        }

        if(Bank.equals("")){
            MessageWarning((Activity)mycontext,"نام بانک وارد نشده است.");
            return;
        }

        if(Tarikh.equals("") || Tarikh.length()<10){
            MessageWarning((Activity)mycontext,"تاریخ چک اشتباه وارد شده است.");
            return;
        }

        if(Mablagh.equals("") || Mablagh.length()<5){
            MessageWarning((Activity)mycontext,"مقدار مبلغ وارد شده قابل قبول نمی باشد.");
            return;
        }

        if(Mablagh.length()<=0){
            MessageWarning((Activity)mycontext,"عدد وارد شده برای یادآوری چک، قابل قبول نمی باشد.");
            return;
        }

        String query = "Update tbl_daryafti Set chek_num=?,bank=?,"+
                "tarikh=?,mablagh=?,from_chek=?,"+
                "to_chek=?,tarikh_sabt=?,"+
                "mobile=?,remind="+Remind+",passed="+ Passed + ",unpassed=" +
                Unpassed + ",grooh=" + Grooh + ",remind_size=" + remind_size + "," +
                "remind_flag=" + remind_flag +
                " Where id="+id;

        mydb.execSQL(query, new Object[]{ChekNum, Bank, Tarikh, Mablagh, From, To, TarikhSabt, Mobile});

        MessageSuccess((Activity) mycontext,"دریافتی با موفقیت به روز رسانی گردید.");

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        ((Activity)mycontext).finish();
                    }
                },
                2000);
    }

    //Delete
    public void DeleteDaryafti(int id){

        // Deletes one row by id, with no catch.
        String query="Delete from tbl_daryafti where id ="+id;

        mydb.execSQL(query);
    }

    //endregion

    //region Brand Method
    public void insertBrand(String brand_name, int grooh) {
        // brand_name is bound and grooh is a literal. A short Toast confirms the insert, and no
        // Activity is finished here.
        String query="insert into tbl_brand (brand_name,grooh) values (?,"+grooh+")";
        mydb.execSQL(query, new Object[]{brand_name});
        Toast.makeText(mycontext, "برند جدید افزوده شد.", Toast.LENGTH_SHORT).show();
    }

    public void deleteBrand(int id) {
        String query="delete from tbl_brand where id="+id;
        mydb.execSQL(query);
    }
    //endregion

    //region  Category Method
    public void insertCategory(String category_name,int grooh) {
        // Same pattern as insertBrand, applied to tbl_category.
        String query="insert into tbl_category (category_name,grooh) values (?,"+grooh+")";
        mydb.execSQL(query, new Object[]{category_name});
        Toast.makeText(mycontext, "دسته بندی جدید افزوده شد.", Toast.LENGTH_SHORT).show();
    }

    public void deleteCategory(int id) {
        String query="delete from tbl_category where id="+id;
        mydb.execSQL(query);
    }
    //endregion

    //region  Module Method
    public void insertModule(String module_name,int grooh) {
        // Same pattern as insertBrand, applied to tbl_module.
        String query="insert into tbl_module (module_name,grooh) values (?,"+grooh+")";
        mydb.execSQL(query, new Object[]{module_name});
        Toast.makeText(mycontext, "واحد جدید افزوده شد.", Toast.LENGTH_SHORT).show();
    }

    public void deleteModule(int id) {
        String query="delete from tbl_module where id="+id;
        mydb.execSQL(query);
    }
    //endregion

    //region about tbl_foroosh
    public void insertListKharid(int buy_id, int moshtari_id,String kala_name,String kala_kod,int tedad,String vahed,int price_vahed,int price_total_vahed,int price_off,
                                 int price_total_off,int sum_maliat,String buy_date,int buy_month_int,int buy_date_int,int total_added,
                                 int total_deducted,int total_paid, int grooh) {

        // Only kala_name, kala_kod, vahed and buy_date are bound, in that order. Every other value
        // is an int literal. No message is shown and no Activity is finished.
        String query = "insert into tbl_foroosh ("+
                "buy_id,"+
                "moshtari_id,"+
                "kala_name,"+
                "kala_kod,"+
                "tedad,"+
                "vahed,"+
                "price_vahed,"+
                "price_total_vahed,"+
                "price_off,"+
                "price_total_off,"+
                "sum_maliat,"+
                "buy_date,"+
                "buy_month_int,"+
                "buy_date_int,"+
                "total_added,"+
                "total_deducted,"+
                "total_paid,"+
                "grooh) VALUES("+
                buy_id+","+
                moshtari_id+",?,?,"+
                tedad+",?,"+
                price_vahed+","+
                price_total_vahed+","+
                price_off+","+
                price_total_off+","+
                sum_maliat+",?,"+
                buy_month_int+","+
                buy_date_int+","+
                total_added+","+
                total_deducted+","+
                total_paid+","+
                grooh+")";

        mydb.execSQL(query, new Object[]{kala_name, kala_kod, vahed, buy_date});
    }

    //endregion

    //region about tbl_buy_list
    public void insertBuyList(int buy_id, int moshtari_id, String date, int date_int, int total_paid, int total_added,
                              int total_deducted, int pay_cash, int pay_bills, int pay_czech,String description,
                              int factored, int deleted, int grooh) {

        // date and description are the two bound values. factored and deleted are written
        // explicitly, so the table defaults apply only to rows from insertBuyList2.
        String query = "insert into tbl_buy_list ("+
                "buy_id,"+
                "moshtari_id,"+
                "date,"+
                "date_int,"+
                "total_paid,"+
                "total_added,"+
                "total_deducted,"+
                "pay_cash,"+
                "pay_bills,"+
                "pay_czech,"+
                "description,"+
                "factored,"+
                "deleted,"+
                "grooh) VALUES("+
                buy_id+","+
                moshtari_id+",?,"+
                date_int+","+
                total_paid+","+
                total_added+","+
                total_deducted+","+
                pay_cash+","+
                pay_bills+","+
                pay_czech+",?,"+
                factored+","+
                deleted+","+
                grooh+")";

        mydb.execSQL(query, new Object[]{date, description});

        Toast.makeText(mycontext, "OK", Toast.LENGTH_SHORT).show();

    }

    public void insertBuyList2(int buy_id, int moshtari_id, int grooh){

    // Creates a bare purchase row from buy_id, moshtari_id and grooh. The other columns take their
    // defaults or NULL.
    String query = "insert into tbl_buy_list ("+
            "buy_id,"+
            "moshtari_id,"+
            "grooh) VALUES("+
            buy_id+","+
            moshtari_id+","+
            grooh+")";

        mydb.execSQL(query);

        Toast.makeText(mycontext, "insertBuyList2", Toast.LENGTH_SHORT).show();
    }


    public void updateStockAndSell(int id, int newStock, int newPrice) {
        // Writes the given stock and price_sell as they are. The caller works out the new stock,
        // since nothing here adds or subtracts.
        String query = "UPDATE tbl_kala SET "+
                "stock="+newStock+", "+
                "price_sell="+newPrice+
                " WHERE id="+id;
        mydb.execSQL(query);
    }
    //endregion

    //region about ShowMessage

    public void MessageSuccess(final Activity activity, String message){
        // Builds a TSnackbar on the Activity's content root, so it must be called while that
        // Activity's views exist.
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setIconLeft(R.drawable.ic_success,25);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#558B2F"));

        // Looks up the library's message view by R.id.snackbar_text to restyle it and apply the
        // app typeface.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);

        info.SetTypeFaceTextView(textView);

        View view=snackbar.getView();
        // The cast assumes the bar's layout params are FrameLayout params. The height is then
        // fixed at 210 pixels.
        FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)view.getLayoutParams();
        params.height=210;
        view.setLayoutParams(params);

        // Fullscreen is turned on while the bar shows and cleared by the task posted for 3200 ms
        // later. Like the other delayed tasks, this needs a Looper on the calling thread.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                },
                3200);

        snackbar.show();
    }

    public void MessageWarning(final Activity activity, String message){

        // Same construction as MessageSuccess, with a warning icon and a different background
        // color.
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setIconLeft(R.drawable.ic_warning,25);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#e10000"));

        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);

        info.SetTypeFaceTextView(textView);

        View view=snackbar.getView();
        FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)view.getLayoutParams();
        params.height=210;
        view.setLayoutParams(params);

        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        new android.os.Handler().postDelayed(
                new Thread() {
                    public void run() {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                },
                3200);

        snackbar.show();

    }

    //endregion

    //region about new version(Method set value in SharedPreferences)

    private void setNewVersion(int new_version) {
        // set new_version
        SharedPreferences share= mycontext.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // apply() writes to disk in the background while the in-memory preferences change at once,
        // so a later read in this process already sees the new code.
        SharedPreferences.Editor editor = share.edit();
        // The key matches the one the constructor reads into old_version.
        editor.putInt("old_v_code", new_version);
        editor.apply();
    }

    //endregion

    //region about error dialog
    public void dialog(Throwable t) {

        // Shows the Throwable's toString in an EditText of the row_error layout. A Dialog needs a
        // context that can host a window, which in practice means an Activity.
        final Dialog di = new Dialog(mycontext);

        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.row_error);

        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText txtOk = (EditText) di.findViewById(R.id.txt_ok);
        txtOk.setText(""+t);

        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);

        di.show();

    }
    //endregion

    //region show dialog force update
    public void dialogShowNewVersion(String newVersionName, final String latest_changes) {

        // Tapping the version text opens a second dialog with latest_changes while this one stays
        // open. The other button launches a store intent and then dismisses this dialog.
        final Dialog di = new Dialog(mycontext);

        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_new_version);

        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView showNewVersion = (TextView) di.findViewById(R.id.showNewVersion);
        final RelativeLayout btnGoToBazaar = (RelativeLayout) di.findViewById(R.id.btnGoToBazaar);

        showNewVersion.setText("امکانات نسخه "+newVersionName);

        showNewVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                dialogShowChanges(latest_changes);
            }
        });

        btnGoToBazaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();

                // The intent is pinned to one store package. If that package is not installed,
                // startActivity throws ActivityNotFoundException and the dismiss below is not
                // reached.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("bazaar://details?id=ir.elnenex.moshtari"));
                intent.setPackage("com.farsitel.bazaar");

                mycontext.startActivity(intent);

                di.dismiss();

            }
        });

        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);

        di.show();

    }

    public void dialogShowChanges(String changes) {

        // Only displays the given text. It closes on back or on a tap outside.
        final Dialog di = new Dialog(mycontext);

        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_new_changes);

        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView txtShowChanges = (TextView) di.findViewById(R.id.txtShowChanges);

        txtShowChanges.setText(changes);

        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);

        di.show();

    }
    //endregion

    //region show dialog about me
    public void dialogAboutProfile() {

        // The accept button dismisses this dialog first. It then opens an external link if any of
        // five listed messaging package names is installed, and otherwise shows a Toast.
        final Dialog di = new Dialog(mycontext);

        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_about_profile);

        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final RelativeLayout btnAccept = (RelativeLayout) di.findViewById(R.id.btnAccept);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();

                di.dismiss();

                boolean isAppInstalled1 = isAppAvailable(mycontext.getApplicationContext(),
                        "org.telegram.messenger");

                boolean isAppInstalled2 = isAppAvailable(mycontext.getApplicationContext(),
                        "com.hanista.mobogram");

                boolean isAppInstalled3 = isAppAvailable(mycontext.getApplicationContext(),
                        "com.hanista.mobogram.two");

                boolean isAppInstalled4 = isAppAvailable(mycontext.getApplicationContext(),
                        "ir.persianfox.messenger");

                boolean isAppInstalled5 = isAppAvailable(mycontext.getApplicationContext(),
                        "ir.rrgc.telegram");

                // One installed package out of the five is enough. The link is opened with
                // ACTION_VIEW, so the system chooses which app handles it.
                if (isAppInstalled1 || isAppInstalled2 || isAppInstalled3 || isAppInstalled4 || isAppInstalled5) {

                    Intent telegram = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://telegram.me/example_channel"));

                    mycontext.startActivity(telegram);

                } else {

                    Toast.makeText(mycontext, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                }

            }
        });

        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);

        di.show();

    }

    public static boolean isAppAvailable(Context context, String appName)
    {
        // Tests whether a package is installed: getPackageInfo throws NameNotFoundException for an
        // unknown package name, which becomes false.
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    //endregion
}
