// Stand-in for the Chartboost ad SDK (an ad service, not rebuilt). No interstitial or rewarded
// video is ever ready unless a test's own call loads one; showing a ready rewarded video reports
// its reward to the delegate.
package com.chartboost.sdk;

public class Chartboost {
    private static ChartboostDelegate delegate;
    private static int rewardedVideoReward;

    /** For tests: a rewarded video paying reward is ready. */
    public static void loadRewardedVideo(int reward) { rewardedVideoReward = reward; }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) { delegate = chartboostDelegate; }

    public static boolean hasRewardedVideo(String location) { return rewardedVideoReward > 0; }

    public static void cacheRewardedVideo(String location) { }

    /**
     * The reward reaches the delegate at once, where the real SDK reports it only after the player
     * has watched the video.
     */
    public static void showRewardedVideo(String location) {
        int reward = rewardedVideoReward;
        rewardedVideoReward = 0;
        if (reward > 0 && delegate != null)
            delegate.didCompleteRewardedVideo(location, reward);
    }

    public static boolean hasInterstitial(String location) { return false; }

    public static void cacheInterstitial(String location) { }

    public static void showInterstitial(String location) { }
}
