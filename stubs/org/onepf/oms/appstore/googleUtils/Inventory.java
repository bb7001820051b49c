// Stand-in for OpenIAB's Inventory (billing; not served by any registry): the store's product
// details and the purchases it holds.
package org.onepf.oms.appstore.googleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final List<Purchase> purchases = new ArrayList<>();

    public void addSkuDetails(SkuDetails details) { skuMap.put(details.getSku(), details); }

    public Map<String, SkuDetails> getSkuMap() { return skuMap; }

    /**
     * Always empty here, since nothing adds purchases, unlike OpenIAB.
     */
    public List<Purchase> getAllPurchases() { return purchases; }
}
