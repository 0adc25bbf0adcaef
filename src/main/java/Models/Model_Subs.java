/*
 * Public-field holder: int id, token, sub_name, and sub_start and sub_end as strings.
 */
package Models;

public class Model_Subs {
    public int id;
    public String token;
    public String sub_name;
    public String sub_start;
    public String sub_end;
}
