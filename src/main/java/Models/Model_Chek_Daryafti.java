/*
 * Same fields, names and types as Model_Chek, yet a separate class, so one cannot be assigned to
 * the other.
 */
package Models;

public class Model_Chek_Daryafti {
    public int id;
    public String chek_num;
    public String mablagh;
    public String bank;
    public String tarikh;
    public int remind_flag;
    public int remind;
    public int remind_size;
    public String from;
    public String to;
    public String mobile;
    public int passed;
    public int unpassed;
    public String tarikh_sabt;
}
