/*
 * Builds the in-app purchase catalog. init forms full product ids by prefixing the short package
 * names with a store-dependent base, maps each id to its coin amount, and lists the ids in
 * ALL_SKUS for the inventory query. initializeCosts later keeps the store's SkuDetails.
 * IABStore.initialize calls init before billing setup, so the maps are null until then.
 */
package com.belnovik.videopoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

public class IABConfig {
    public static final String GOOGLE_PLAY_KEY = CompileConstants.gPlayKey();
    public static List<String> ALL_SKUS;
    public static String SKU_10000_COIN_IAP = null;
    public static String SKU_240000_COIN_IAP = null;
    public static String SKU_3000000_COIN_IAP = null;
    public static String SKU_800000_COIN_IAP = null;
    public static String SKU_100000_COIN_IAP = null;
    public static String SKU_40000_COIN_IAP = null;
    public static String _SKU_100000_COIN_IAP = "package3_100000";
    public static String _SKU_10000_COIN_IAP = "package1_10000";
    public static String _SKU_240000_COIN_IAP = "package4_240000";
    public static String _SKU_3000000_COIN_IAP = "package6_3000000";
    public static String _SKU_40000_COIN_IAP = "package2_40000";
    public static String _SKU_800000_COIN_IAP = "package5_800000";

    public static Map<String, Integer> SKU_TO_COINS_MAP = null;
    public static Map<String, String> STORE_KEYS_MAP = null;
    public static Map<String, SkuDetails> SKU_TO_SKU_DETAILS_MAP = null;

    public static void init() {
        STORE_KEYS_MAP = new HashMap<>();
        STORE_KEYS_MAP.put(OpenIabHelper.NAME_GOOGLE, GOOGLE_PLAY_KEY);

        // The full ids are built only on the first call, while the maps and list below are rebuilt
        // on every call with the same contents. On Amazon the base is the running package name
        // plus a dot.
        if (SKU_10000_COIN_IAP == null) {
            String baseName = CompileConstants.isAmazon() ? MainApplication.Instance.getPackageName() + "." : "com.belnovik.videopoker.";
            SKU_10000_COIN_IAP = baseName + _SKU_10000_COIN_IAP;
            SKU_100000_COIN_IAP = baseName + _SKU_100000_COIN_IAP;
            SKU_240000_COIN_IAP = baseName + _SKU_240000_COIN_IAP;
            SKU_3000000_COIN_IAP = baseName + _SKU_3000000_COIN_IAP;
            SKU_3000000_COIN_IAP = baseName + _SKU_3000000_COIN_IAP;
            SKU_40000_COIN_IAP = baseName + _SKU_40000_COIN_IAP;
            SKU_800000_COIN_IAP = baseName + _SKU_800000_COIN_IAP;
        }

        // The keys are the full ids, so the SKU on a purchase must be in this form for IABStore's
        // coin lookup to find it.
        SKU_TO_COINS_MAP = new HashMap<>();
        SKU_TO_COINS_MAP.put(SKU_10000_COIN_IAP, 10000);
        SKU_TO_COINS_MAP.put(SKU_100000_COIN_IAP, 100000);
        SKU_TO_COINS_MAP.put(SKU_240000_COIN_IAP, 240000);
        SKU_TO_COINS_MAP.put(SKU_3000000_COIN_IAP, 3000000);
        SKU_TO_COINS_MAP.put(SKU_40000_COIN_IAP, 40000);
        SKU_TO_COINS_MAP.put(SKU_800000_COIN_IAP, 800000);

        ALL_SKUS = new ArrayList<>();
        // The order follows HashMap iteration, not price.
        ALL_SKUS.addAll(SKU_TO_COINS_MAP.keySet());
    }

    /**
     * Replaces any earlier details with the inventory's SKU map; AppsFlyerValidate and the consume
     * handler read prices from it.
     */
    public static void initializeCosts(Inventory inv) {
        SKU_TO_SKU_DETAILS_MAP = inv.getSkuMap();
    }

}
