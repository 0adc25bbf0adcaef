/*
 * Public-field data holder mixing item data (kala_name, brand, price_buy, price_sell, stock) with
 * record data such as tedad, debt and kode_moshtari; the date is held twice, as string tarikh and
 * int tarikh_int, and all money fields are ints.
 */
package Models;

public class Model_Tarakonesh {
    public int id;
    public String kala_name;
    public int price;
    public int price_buy;
    public int price_sell;
    public int tedad;
    public int amount_paid;
    public String brand;
    public String category_code;
    public String first_buy;
    public String latest_buy;
    public String store_code;
    public int stock;
    public int debt;
    public int kode_moshtari;
    public int tarikh_int;
    public String tarikh;
    public int off;
    public String kala_kod;
    public int grooh;
    public String module;
}
