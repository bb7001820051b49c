// Stand-in for the IronSource ad SDK (an ad service, not rebuilt). No interstitial, offerwall or
// rewarded video is ever ready and no credit is given unless a test's own call sets it; credits and
// rewards go to the registered listeners.
package com.ironsource.mediationsdk;

public class IronSource {

    public interface OfferwallListener {
        void onOfferwallAdCredited(int credits);
    }

    public interface RewardedVideoListener {
        void onRewardedVideoAdRewarded(int amount);
    }

    private static OfferwallListener offerwallListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static int offerwallCredits, rewardedVideoReward;

    /** For tests: the player earned credits on the offerwall. */
    public static void earnOfferwallCredits(int credits) { offerwallCredits += credits; }

    /** For tests: a rewarded video paying reward is ready. */
    public static void loadRewardedVideo(int reward) { rewardedVideoReward = reward; }

    public static void setOfferwallListener(OfferwallListener listener) { offerwallListener = listener; }

    public static void setRewardedVideoListener(RewardedVideoListener listener) { rewardedVideoListener = listener; }

    /**
     * Hands the stored credits to the listener at once and zeroes them, whereas the real SDK asks
     * its server and answers later.
     */
    public static void getOfferwallCredits() {
        int credits = offerwallCredits;
        offerwallCredits = 0;
        if (credits > 0 && offerwallListener != null)
            offerwallListener.onOfferwallAdCredited(credits);
    }

    public static boolean isOfferwallAvailable() { return false; }

    public static void showOfferwall() { }

    public static boolean isRewardedVideoAvailable() { return rewardedVideoReward > 0; }

    /**
     * Pays the listener at once and clears the video, while the real SDK rewards only after the
     * video has been watched.
     */
    public static void showRewardedVideo() {
        int reward = rewardedVideoReward;
        rewardedVideoReward = 0;
        if (reward > 0 && rewardedVideoListener != null)
            rewardedVideoListener.onRewardedVideoAdRewarded(reward);
    }

    public static boolean isInterstitialReady() { return false; }

    public static void showInterstitial() { }
}
