/*
 * Public-field data holder: ints id and sex, the rest contact and role strings.
 */
package Models;

public class Model_Hamkar {
    public int id;
    public String name;
    public String mobile;
    public String phone;
    public int sex;
    public String email;
    public String address;
    public String tel_id;
    public String semat;

}
