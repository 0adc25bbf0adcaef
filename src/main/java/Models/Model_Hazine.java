package Models;

/**
 * Here mablagh is an int, while both cheque models keep it as a String.
 */
public class Model_Hazine {
    public int id;
    public String babat; //علت هزینه
    public String tarikh;
    public int mablagh;
    public String dar_vajh; //در وجه
    public String tozihat;
}
