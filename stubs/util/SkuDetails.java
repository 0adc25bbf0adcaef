// Stand-in for the in-app billing helper's product details (util.SkuDetails).
package util;

public class SkuDetails {

    String price;

    public String getPrice() {
        return price;
    }
}
