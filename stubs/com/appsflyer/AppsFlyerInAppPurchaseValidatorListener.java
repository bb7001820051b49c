// Stand-in for the AppsFlyer purchase validation listener (a validation service, not rebuilt).
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
