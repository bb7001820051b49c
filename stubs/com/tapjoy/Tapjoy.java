// Stand-in for the Tapjoy offerwall SDK (an ad service, not rebuilt). The offerwall is never
// ready and the balance stays 0 unless a test's own call awards currency.
package com.tapjoy;

public class Tapjoy {
    private static int balance;

    /** For tests: the player earned amount on the offerwall. */
    public static void awardCurrency(int amount) { balance += amount; }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        // Answers at once with the kept balance under the name "coins", whereas the real SDK asks
        // its server and answers later.
        listener.onGetCurrencyBalanceResponse("coins", balance);
    }

    public static void spendCurrency(int amount) { balance -= amount; }

    public static boolean isOfferwallReady() { return false; }

    public static void showOfferwall() { }

    public static void trackPurchase(String skuDetails, String purchaseData, String signature, String campaignId) { }
}
