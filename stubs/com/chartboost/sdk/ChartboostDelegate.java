// Stand-in for the Chartboost ad SDK's delegate (an ad service, not rebuilt).
package com.chartboost.sdk;

public abstract class ChartboostDelegate {

    public void didCompleteRewardedVideo(String location, int reward) { }
}
