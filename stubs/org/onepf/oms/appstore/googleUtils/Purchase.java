// Stand-in for OpenIAB's Purchase (billing; not served by any registry): a purchase read from the
// store's JSON purchase data.
package org.onepf.oms.appstore.googleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson, signature;
    private String sku;

    /**
     * Reads only productId; itemType and appstoreName are ignored, unlike OpenIAB, which keeps
     * them.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature, String appstoreName) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.sku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getSku() { return sku; }

    public void setSku(String sku) { this.sku = sku; }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }

    @Override
    public String toString() { return "Purchase: " + originalJson; }
}
