// Stand-in for the in-app billing helper's inventory (util.Inventory): always empty, nothing bought.
package util;

public class Inventory {

    public boolean hasPurchase(String sku) {
        return false;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }
}
