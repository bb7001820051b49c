// Stand-in for OpenIAB's SkuManager (billing; not served by any registry): no store maps its SKUs
// to other names, so a SKU stays as it is.
package org.onepf.oms;

public class SkuManager {
    private static final SkuManager instance = new SkuManager();

    public static SkuManager getInstance() { return instance; }

    public String getSku(String appstoreName, String storeSku) { return storeSku; }
}
