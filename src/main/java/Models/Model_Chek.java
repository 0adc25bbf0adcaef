/*
 * Plain public-field data holder: int id and ints such as remind and passed, with chek_num,
 * mablagh, tarikh and the parties as strings.
 */
package Models;

public class Model_Chek {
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
