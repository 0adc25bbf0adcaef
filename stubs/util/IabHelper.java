// Stand-in for the app store's in-app billing helper (util.IabHelper). It answers as a reachable
// store where nothing is paid: setup succeeds, the inventory holds no purchase and gives the asked
// SKUs' prices from stubs/util/prices.json (the system property iab.prices names another file),
// a purchase flow answers not paid and a consume answers failure. Nothing is ever bought.
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    static String pricesFile = System.getProperty("iab.prices", "stubs/util/prices.json");

    public IabHelper(Context context, String publicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    /**
     * Reads the prices and calls the listener on the calling thread before returning, while the
     * library's helper queries on a background thread and posts the answer to the UI thread.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        try {
            Map<String, String> prices = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(pricesFile)),
                    StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
            for (String sku : skus) {
                if (querySkuDetails && prices.containsKey(sku)) {
                    SkuDetails details = new SkuDetails();
                    details.price = prices.get(sku);
                    inventory.skuDetails.put(sku, details);
                }
            }
        } catch (IOException e) {
            listener.onQueryInventoryFinished(new IabResult(false, "Error refreshing inventory: " + e), inventory);
            return;
        }
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(false, "Not paid"), null);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new IabResult(false, "Nothing to consume: nothing was bought"));
    }

    /**
     * Always false, so no activity result is taken as a purchase result; the library returns true
     * for its own request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
