/*
 * Public-field data holder; tarikh and brith_day are kept as plain strings, while sex and checked
 * are ints.
 */
package Models;

public class Model_Moshtari {
    public int id;
    public String name;
    public String phone;
    public String tarikh;
    public int sex;
    public String tozihat;
    public String job;
    public String telegram;
    public String email;
    public String sokoonat; //Address
    public String brith_day;
    public int checked;
}
