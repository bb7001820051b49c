// Stand-in for the AppsFlyer purchase validation service (not rebuilt): it refuses every purchase
// unless a test's own call makes it validate.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerInAppPurchaseValidatorListener listener;
    private boolean validates;

    public static AppsFlyerLib getInstance() { return instance; }

    /** For tests: whether the service accepts the purchases that it is sent. */
    public void setValidates(boolean validates) { this.validates = validates; }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener validatorListener) {
        listener = validatorListener;
    }

    public void validateAndTrackInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                              String price, String currency, Map<String, String> additionalParameters) {
        // Answers at once on the calling thread, whereas the real service answers only after a
        // network round trip.
        if (validates)
            listener.onValidateInApp();
        else
            listener.onValidateInAppFailure("purchase not validated");
    }
}
