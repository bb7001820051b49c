/*
 * A singleton that runs in-app billing through OpenIAB, validates purchases with AppsFlyer and
 * credits coins. initialize builds the catalog and the helper, then queries inventory once, and
 * owned purchases found there go through AppsFlyerValidate. A successful validation, or a
 * non-Google activity result, reaches mPurchaseListener, which consumes the purchase.
 * mConsumeFinishedListener then adds the SKU's coins, saves them and posts a PurchaseCompleteEvent
 * on Global.eventBus. On Google, purchase results arrive only through handleActivityResult, which
 * the hosting activity must forward.
 */
package com.belnovik.videopoker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.tapjoy.Tapjoy;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.SkuManager;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;
import org.onepf.oms.util.Logger;

public class IABStore {

    public static IABStore instance = new IABStore();

    private Context mainContext;
    private static String TAG = "iab";
    public OpenIabHelper helper;
    /**
     * This becomes true once the first inventory query starts. While it is false, purchase does
     * nothing and handleActivityResult restarts setup.
     */
    private boolean initialized = false;

    /**
     * Posted only after the coins have been credited and saved; coins is the value from
     * SKU_TO_COINS_MAP.
     */
    public class PurchaseCompleteEvent {
        public String sku;
        public Integer coins;
    }

    private IABStore() {

    }

    /**
     * The catalog is built first so that ALL_SKUS exists when setup finishes. A build that is
     * neither Google nor Amazon returns before creating a helper, so initialized stays false.
     */
    public void initialize(Context mainContext) {
        IABConfig.init();
        this.mainContext = mainContext;

        OpenIabHelper.Options options;
        if (CompileConstants.isGoogle()) {
            options = new OpenIabHelper.Options.Builder()
                    .setVerifyMode(0)
                    .setStoreSearchStrategy(2)
                    .addAvailableStoreNames(OpenIabHelper.NAME_GOOGLE)
                    .addStoreKey(OpenIabHelper.NAME_GOOGLE, IABConfig.GOOGLE_PLAY_KEY)
                    .build();
        } else if (CompileConstants.isAmazon()) {
            options = new OpenIabHelper.Options.Builder()
                    .setVerifyMode(0)
                    .setStoreSearchStrategy(2)
                    .addAvailableStoreNames(OpenIabHelper.NAME_AMAZON)
                    .build();
        }
        else
            return;

        helper = new OpenIabHelper(mainContext, options);
        Logger.setLoggable(true);
        // The initialized check keeps a repeated setup from querying inventory twice. If anything
        // throws, the helper is dropped and setup starts over, and this repeats for as long as the
        // failure recurs.
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                try {
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.d(TAG, "Problem setting up in app billing:" + result);
                    } else if (!initialized) {
                        // Hooray, IAB is fully set up.
                        Log.d(TAG, "Setup successful. Querying inventory");
                        List<String> additionalSkuList = IABConfig.ALL_SKUS;
                        instance.helper.queryInventoryAsync(true, additionalSkuList,
                                mGotInventoryListener);
                        initialized = true;
                    }
                } catch (Exception e){
                    helper = null;
                    Log.d(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!exception loading iab !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", e);
                    initialize(mainContext); // re-initialize
                }
            }
        });
    }

    /**
     * The request code falls between 0 and 65533. Google purchases pass no listener, so their
     * result returns only through handleActivityResult. Other stores report to mPurchaseListener
     * directly.
     */
    public void purchase(final Activity activity, final String sku) {
        if (initialized) {
            int requestCode = Math.abs((new Random()).nextInt(0xFFFE)); //Helps w uniqueness of purchase request code
            if (CompileConstants.isGoogle())
                helper.launchPurchaseFlow(activity, sku, requestCode, null);
            else
                helper.launchPurchaseFlow(activity, sku, requestCode, mPurchaseListener);
        }
    }

    public void onResume() {

    }

    /**
     * Every purchase path ends here. A failed result stops early, which also covers the null
     * purchase that handleActivityResult sends on bad data, because the purchase is then only
     * concatenated into the log. Any other result is consumed, and the coins are granted in
     * mConsumeFinishedListener.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                Log.d(TAG, "Purchase finished with error");
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Log.d("TAG", "Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful. for " + purchase.getSku());
            helper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };

    private boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    /**
     * The SkuDetails are stored before the purchases are processed, because validation reads
     * prices from them. Each purchase still owned at startup is validated and then consumed and
     * credited, so purchases left unconsumed earlier are granted now.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            IABConfig.initializeCosts(inventory);

            /*
             * Check for items we own. Each purchase goes through
             * verifyDeveloperPayload() before being validated.
             */
            for (Purchase purchase: inventory.getAllPurchases()) {
                if (verifyDeveloperPayload(purchase)) {
                    Log.d(TAG, "We have a purchase. validating" + purchase.getSku());
                    AppsFlyerValidate(purchase);
                }
            }
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * Details are looked up with the store's SKU before the purchase's SKU is rewritten through
     * SkuManager. The rewritten SKU is the one the consume handler later uses to look up coins.
     */
    private void AppsFlyerValidate(final Purchase purchase) {
        final String sku = purchase.getSku();
        final SkuDetails details = IABConfig.SKU_TO_SKU_DETAILS_MAP.get(sku);
        // For example, a price of 4.99 reports about 3.49.
        double amount = getPrice(details) * 0.7; // 70% of the price, after the store's cut

        String currency = parseCurrency(details.getJson());
        purchase.setSku(SkuManager.getInstance().getSku(helper.getConnectedAppstoreName(), sku));

        // Both callbacks end in mPurchaseListener. Success passes response code 0, so the purchase
        // is consumed. Failure passes an error code, so processing stops. Tapjoy hears about the
        // purchase only after a successful validation.
        AppsFlyerLib.getInstance().registerValidatorListener(mainContext, new AppsFlyerInAppPurchaseValidatorListener() {
            public void onValidateInApp() {
                Log.d(TAG, "Purchase validated successfully");
                IabResult res = new IabResult(0, "server verified me");
                String store = purchase.getOriginalJson();
                if (store != null && !store.isEmpty()) {

                }
                String sig = purchase.getSignature();
                if (sig != null && !sig.isEmpty()) {

                }

                mPurchaseListener.onIabPurchaseFinished(res, purchase);

                Tapjoy.trackPurchase(details.getJson(), purchase.getOriginalJson(), purchase.getSignature(), null);
            }

            public void onValidateInAppFailure(String error) {
                Log.d(TAG, "onValidateInAppFailure called: " + error);

                IabResult res = new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ERROR, error);
                mPurchaseListener.onIabPurchaseFinished(res, purchase);
            }
        });
        // The amount is sent as the text form of the double, with no extra parameters.
        AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(mainContext, IABConfig.GOOGLE_PLAY_KEY, purchase.getSignature(), purchase.getOriginalJson(), ""+amount, currency, new HashMap<String, String>());
    }

    /**
     * Coins are credited only when consumption succeeds and the SKU is a key of SKU_TO_COINS_MAP.
     * When price details exist, iapTotalPurchaseAmount is set to 70% of this SKU's price and the
     * game info is saved a second time.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase inventoryItem, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + inventoryItem + ", result: " + result);

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");

                Integer coins = IABConfig.SKU_TO_COINS_MAP.get(inventoryItem.getSku());
                if (coins != null) {
                    Global.g_gameInfo.iapPurchases++;
                    Global.addCoins(coins);
                    PurchaseCompleteEvent evt = new PurchaseCompleteEvent();
                    evt.sku = inventoryItem.getSku();
                    evt.coins = coins;
                    Global.eventBus.post(evt);

                    if (IABConfig.SKU_TO_SKU_DETAILS_MAP != null) {
                        SkuDetails details = IABConfig.SKU_TO_SKU_DETAILS_MAP.get(inventoryItem.getSku());
                        if (details != null) {
                            double amount = getPrice(details) * 0.7;
                            String currency = parseCurrency(details.getJson());
                            Global.g_gameInfo.iapTotalPurchaseAmount = (float) amount;
                            Global.writeGameInfo();
                        }
                    }
                }
            }
            else {
                Log.d(TAG, "Error while consuming: " + result);
            }

            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Divides price_amount_micros by one million, so 990000 becomes 0.99. A missing field or
     * unparsable JSON yields 0.
     */
    private double parsePrice(String price) {
        int amountInCents = 0;

        try {
            JSONObject data = new JSONObject(price);
            if (data.has("price_amount_micros")) {
                amountInCents = data.getInt("price_amount_micros");
            } else
                return 0;
        } catch (JSONException e) {
            return 0;
        }

        return amountInCents / 1000000.0;
    }

    /**
     * Other stores' display prices are reduced to digits and dots, so "$1.99" becomes 1.99. A null
     * price or text that still fails to parse yields 0.
     */
    private double getPrice(SkuDetails details) {
        if (helper.getConnectedAppstoreName() == OpenIabHelper.NAME_GOOGLE)
            return parsePrice(details.getJson());
        else if (details.getPrice() != null) {
            String price = details.getPrice().replaceAll("[^\\d.]", "");
            try {
                return Double.parseDouble(price);
            } catch (Exception ex) {
                return  0;
            }
        } else
            return 0;
    }

    /**
     * Falls back to "???" when the code is absent or the JSON can't be parsed.
     */
    private String parseCurrency(String currencyJson) {
        try {
            JSONObject data = new JSONObject(currencyJson);
            if (data.has("price_currency_code")) {
                return data.getString("price_currency_code");
            } else
                return "???";
        } catch (Exception e) {
            return "???";
        }

    }

    /**
     * When billing isn't ready, this restarts setup and returns false without involving the
     * helper, and a null intent also returns false. Otherwise the INAPP_PURCHASE_DATA extra
     * becomes a Purchase, which is validated through AppsFlyer on Google or passed straight to
     * mPurchaseListener elsewhere. Malformed data is reported as a failed purchase. The method
     * returns true when the helper did not claim the request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!initialized || IABConfig.SKU_TO_SKU_DETAILS_MAP == null) {
            Log.d(TAG, "Gotta initialize iab first");
            initialize(mainContext);
            return false;
        }

        if (data == null) return false;
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (purchaseData != null) {
            // Create an IabResult and a Purchase manually.
            try {
                Purchase purchase = new Purchase("inapp", purchaseData, dataSignature, helper.getConnectedAppstoreName());

                if (helper.getConnectedAppstoreName() == OpenIabHelper.NAME_GOOGLE) {
                    AppsFlyerValidate(purchase);
                } else {
                    IabResult result = new IabResult(0, "Bypassing appsflyer verification");
                    mPurchaseListener.onIabPurchaseFinished(result, purchase);
                }
            } catch (JSONException e) {
                IabResult res = new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ERROR, "error parsing data");
                mPurchaseListener.onIabPurchaseFinished(res, null);
            }

        }
        return !instance.helper.handleActivityResult(requestCode, resultCode, data);
    }
}
