/*
 * Totals income and expenses for the current day, month and year from the local database, and
 * derives profit and an average expense from them. The constructor reads pish_farz, then runs six
 * loaders; each opens the database, counts matching rows for its period from Refrences, fetches
 * every row by index, adds it to a running sum field and closes the database. The sums are never
 * reset, so calling a public Hazine loader again adds its period's rows a second time. The Sood
 * methods subtract expense from income of the same period.
 */
package MyInfo;

import android.content.Context;

import ir.elnenex.moshtari.database;

public class HesabdariCal {
    Context context;

    database db;
    Refrences refrences;
    /**
     * Read once in the constructor and passed to every per-row query, so a later change in
     * preferences needs a new instance.
     */
    public int pishFarz;

    /**
     * Income sums are long because each row adds price times count; expense sums stay int.
     */
    public long TDaySum = 0;
    public long TMonthSum = 0;
    public long TYearSum = 0;
    public int HazineDaySum = 0;
    public int HazineMonthSum = 0;
    public int HazineYearSum = 0;

    /**
     * Per-row arrays, reallocated by each loader to that period's count; a count of 0 gives empty
     * arrays and leaves the sum at 0.
     */
    int PDay[];
    int TedadDay[];
    int PMonth[];
    int TedadMonth[];
    int PYear[];
    int TedadYear[];
    int HazineDay[];
    int HazineMonth[];
    int HazineYear[];
    public int DaramadRozaane;
    public int DaramadMahane;
    int Cal[];

    public HesabdariCal(Context context){
        this.context = context;

        db = new database(this.context);
        refrences = new Refrences(this.context);
        // Comes from the private file named Prefs with default 0; it must be set before the
        // loaders below, which pass it to every query.
        pishFarz = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getInt("pish_farz",0);

        // All totals are ready once construction ends; these loaders run synchronously and do
        // their database reads on the calling thread.
        DaramadDay();
        DaramadMonth();
        DaramadYear();
        HazineDay();
        HazineMonth();
        HazineYear();
    }

    void DaramadDay(){
        db.open();
        // i runs from 0 to count-1 and is passed as the row position; PriceDay and TedadDay get
        // the same i, so each product pairs price and count from one position.
        int count = db.countTarakonesh("tbl_tarakonesh","day", refrences.Day());
        PDay = new int[count];
        TedadDay = new int[count];
        for (int i=0; i<count ;i++){
            PDay[i] = db.PriceDay(i,pishFarz,refrences.Day());
            TedadDay[i] = db.TedadDay(i,pishFarz,refrences.Day());

            // Income is price times count summed over rows, e.g. 5000×2 + 3000×1 = 13000, in long
            // arithmetic.
            TDaySum = TDaySum + ((long) PDay[i]*TedadDay[i]);
        }
        // Each loader opens and closes the database itself, so any one can be called alone.
        db.close();
    }

    void DaramadMonth(){
        db.open();
        // Same pattern as the day loader, keyed on refrences.Month().
        int count = db.countTarakonesh("tbl_tarakonesh","month",refrences.Month());
        PMonth = new int[count];
        TedadMonth = new int[count];
        for (int i=0; i<count ;i++){
            PMonth[i] = db.PriceMonth(i,pishFarz,refrences.Month());
            TedadMonth[i] = db.TedadMonth(i,pishFarz,refrences.Month());

            TMonthSum = TMonthSum + ((long) PMonth[i]*TedadMonth[i]);
        }
        db.close();
    }

    void DaramadYear(){
        db.open();
        int count = db.countTarakonesh("tbl_tarakonesh","year",refrences.Year());
        PYear = new int[count];
        TedadYear = new int[count];
        for (int i=0; i<count ;i++){
            PYear[i] = db.PriceYear(i,pishFarz,refrences.Year());
            TedadYear[i] = db.TedadYear(i,pishFarz,refrences.Year());

            TYearSum = TYearSum + ((long) PYear[i]*TedadYear[i]);
        }
        db.close();
    }

    public void HazineDay(){
        db.open();
        // Expense rows come from tbl_hazine; each amount is added as int, e.g. 200000 + 150000
        // gives 350000.
        int count = db.countHazine("tbl_hazine","day",refrences.Day());
        HazineDay = new int[count];
        for (int i=0; i<count ;i++){
            HazineDay[i] = db.MablaghDay(i,pishFarz,refrences.Day());
            // Int addition wraps past 2,147,483,647 in Java.
            HazineDaySum = HazineDaySum + HazineDay[i];
        }
        db.close();
    }

    public void HazineMonth(){
        db.open();
        int count = db.countHazine("tbl_hazine","month",refrences.Month());
        HazineMonth = new int[count];
        for (int i=0; i<count ;i++){
            HazineMonth[i] = db.MablaghMonth(i,pishFarz,refrences.Month());
            HazineMonthSum = HazineMonthSum + HazineMonth[i];
        }
        db.close();
    }

    public void HazineYear(){
        db.open();
        int count = db.countHazine("tbl_hazine","year",refrences.Year());
        HazineYear = new int[count];
        for (int i=0; i<count ;i++){
            HazineYear[i] = db.MablaghYear(i,pishFarz,refrences.Year());
            HazineYearSum = HazineYearSum + HazineYear[i];
        }
        db.close();
    }

    //integer average; a zero count is caught and leaves 0
    public float AverageHazine(){
        float av=0;
        db.open();
        // Counts again with a fresh query instead of using HazineMonth's length, so rows added
        // since construction change the divisor but not the sum.
        int count = db.countHazine("tbl_hazine","month",refrences.Month());
        db.close();
        try {
            // Integer division truncates before widening: 1000 / 3 gives 333, returned as 333.0.
            av = HazineMonthSum / count;
        }catch (Exception e){}
        return  av;
    }

    public float DaySood(){
        // Income minus expenses, computed in long and then widened; it can be negative.
        return TDaySum - HazineDaySum;
    }
    public float MonthSood(){
        // The long difference becomes a float, which holds integers exactly only up to 16,777,216;
        // e.g. 16,777,217 comes back as 16,777,216.0.
        return TMonthSum - HazineMonthSum;
    }
    public float YearSood(){
        return TYearSum - HazineYearSum;
    }

}
