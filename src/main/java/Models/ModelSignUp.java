/*
 * Plain public-field data holder for sign-up details; readNewVersion in Data also reads its
 * version_name, version_code and latest_changes.
 */
package Models;

public class ModelSignUp {

    public int id;
    public String device_id;
    public String name;
    public String city;
    public String mobile;
    public String job;
    public String national_code;
    public int age;
    public String present_code;
    public String latest_changes;
    public String version_name;
    public int version_code;
    public String telegram_id;
}
