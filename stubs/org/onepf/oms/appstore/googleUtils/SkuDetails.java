// Stand-in for OpenIAB's SkuDetails (billing; not served by any registry): a product's details,
// read from the store's JSON.
package org.onepf.oms.appstore.googleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json, sku, price;

    /**
     * Keeps only productId and price, unlike OpenIAB, which also reads title and description.
     */
    public SkuDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.json = json;
        this.sku = object.getString("productId");
        this.price = object.optString("price", null);
    }

    public String getSku() { return sku; }

    public String getPrice() { return price; }

    public String getJson() { return json; }
}
