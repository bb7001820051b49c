// Stand-in for the Tapjoy offerwall SDK's balance listener (an ad service, not rebuilt).
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
    /**
     * Only the success answer exists here, while the real SDK's listener also has a failure
     * callback.
     */
    void onGetCurrencyBalanceResponse(String currencyName, int balance);
}
