/*
 * Public-field data holder of name and contact strings, with ints id and pish_farz.
 */
package Models;

public class Model_Market {
    public int id;
    public String logo;
    public String name;
    public String mobile;
    public String phone;
    public String email;
    public String telegram;
    public String user_name; //Telegram
    public String job;
    public int pish_farz;
}
