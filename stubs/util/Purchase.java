// Stand-in for the in-app billing helper's purchase record (util.Purchase).
package util;

public class Purchase {

    String sku;
    String token;

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
