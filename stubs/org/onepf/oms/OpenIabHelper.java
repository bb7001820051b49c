// Stand-in for OpenIAB's OpenIabHelper (billing; not served by any registry). Setup connects to
// the first store named in the options. The inventory holds no purchase and only the SkuDetails
// that a test registers. A purchase answers through the activity's onActivityResult, as the
// store's purchase screen does: unpaid (cancelled, no data) unless a test's own call paid for it.
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

public class OpenIabHelper {
    public static final String NAME_GOOGLE = "com.google.play";
    public static final String NAME_AMAZON = "com.amazon.apps";

    private static final Map<String, SkuDetails> storeSkuDetails = new HashMap<>();
    private static final Set<String> paidSkus = new HashSet<>();

    private final Options options;
    private String connectedAppstoreName;
    private int pendingRequestCode = -1;

    /** For tests: the store lists these details for their product. */
    public static void addSkuDetails(SkuDetails details) { storeSkuDetails.put(details.getSku(), details); }

    /** For tests: the player pays for the next purchase of sku. */
    public static void payNextPurchase(String sku) { paidSkus.add(sku); }

    public OpenIabHelper(Context context, Options options) {
        this.options = options;
    }

    /**
     * Connects at once to the first listed store, with none of the real helper's search for an
     * installed store by strategy.
     */
    public void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
        if (options.storeNames.isEmpty()) {
            listener.onIabSetupFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No store"));
            return;
        }
        connectedAppstoreName = options.storeNames.get(0);
        listener.onIabSetupFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Setup successful"));
    }

    public String getConnectedAppstoreName() { return connectedAppstoreName; }

    /**
     * Answers synchronously, whereas the real helper queries on a background thread and also lists
     * owned purchases.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, IabHelper.QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (String sku : moreSkus) {
            if (querySkuDetails && storeSkuDetails.containsKey(sku))
                inventory.addSkuDetails(storeSkuDetails.get(sku));
        }
        listener.onQueryInventoryFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful"), inventory);
    }

    public void launchPurchaseFlow(final Activity activity, String sku, final int requestCode, IabHelper.OnIabPurchaseFinishedListener listener) {
        pendingRequestCode = requestCode;
        final Intent data;
        if (paidSkus.remove(sku)) {
            try {
                String purchase = new JSONObject().put("productId", sku).put("purchaseToken", "token" + requestCode).toString();
                data = new Intent().putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            data = null;
        }
        final int resultCode = data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /**
     * Only the request code is checked and the purchase listener is never called here, while the
     * real helper parses data and reports the purchase to that listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != pendingRequestCode)
            return false;
        pendingRequestCode = -1;
        return true;
    }

    public void consumeAsync(Purchase purchase, IabHelper.OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Successful consume"));
    }

    public static class Options {
        private final List<String> storeNames = new ArrayList<>();

        public static class Builder {
            private final Options options = new Options();

            /**
             * Verify mode, search strategy and store keys are ignored, so no signature is checked,
             * unlike in the real helper.
             */
            public Builder setVerifyMode(int verifyMode) { return this; }

            public Builder setStoreSearchStrategy(int strategy) { return this; }

            public Builder addAvailableStoreNames(String... names) {
                Collections.addAll(options.storeNames, names);
                return this;
            }

            public Builder addStoreKey(String storeName, String publicKey) { return this; }

            public Options build() { return options; }
        }
    }
}
