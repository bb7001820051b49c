/*
 * Runs the app through launch, taps and the back key, then checks what the player sees and what
 * game info holds. The tests cover starting cash for a new player, back-key navigation, how often
 * the select-screen ad plays, and offerwall and rewarded-video credits. They also cover the
 * Facebook popup and login, and a coin pack that pays only once it is both paid and validated.
 * Settings are seeded in the setting preferences before launch, and a listener on the global event
 * bus records purchase events.
 */
package com.belnovik.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.belnovik.nodes.Button;
import com.belnovik.scene.BuyCollect;
import com.belnovik.scene.FacebookPopupScene;
import com.belnovik.scene.LevelScene;
import com.belnovik.scene.MenuScene;
import com.chartboost.sdk.Chartboost;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.SkuDetails;
import org.robolectric.RuntimeEnvironment;

public class AppTest extends AppTestBase {

    @Test
    public void newPlayerOpensTheSelectScreenWithTwentyFiveDollars() {
        launch();
        assertTrue(layer() instanceof MenuScene);
        assertEquals(1, Global.g_gameInfo.sessionsTotal);

        assertTrue(tap("OnPlay"));
        assertTrue(layer() instanceof LevelScene);
        // 500 credits at 5 cents each show as $25.00.
        assertShows("CASH $25.00");
        assertShows("CREDITS 500");
        assertShows("5¢");
    }

    @Test
    public void backKeyOnTheSelectScreenOpensTheMenuAndOnTheMenuLeaves() {
        GameActivity activity = launch();
        tap("OnPlay");

        // The back key on the select screen returns to the menu without finishing; on the menu it
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(layer() instanceof MenuScene);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adCadenceCountsSelectScreenVisitsFromEachLaunch() {
        // Seeds a later session with a stale per-session count, which launch must reset to 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putInt("sessionsTotal", 2).putInt("selectMapTimesShownThisSession", 2).commit();
        // Clears the ad flags so that only this launch's visits decide whether an ad plays.
        Global.hasJustPlayedLevelSceneAd = false;
        Global.lastAdShownTime = 0;
        GameActivity activity = launch();
        assertEquals(0, Global.g_gameInfo.selectMapTimesShownThisSession);
        tap("OnPlay");
        activity.onBackPressed();
        idle();
        tap("OnPlay");
        // The second visit in this launch shows no ad, while the third one below does.
        assertFalse(Global.hasJustPlayedLevelSceneAd);

        activity.onBackPressed();
        idle();
        tap("OnPlay");
        assertTrue(Global.hasJustPlayedLevelSceneAd);
    }

    @Test
    public void offerwallCreditsAndVideoRewardsReachTheCoinsAndLabels() {
        // Credits earned before launch are added at launch: 2500 + 300 + 200 = 3000, shown as
        // $30.00.
        Tapjoy.awardCurrency(300);
        IronSource.earnOfferwallCredits(200);
        launch();
        tap("OnPlay");
        assertEquals(3000, Global.g_gameInfo.g_totalCoins);
        assertShows("CASH $30.00");

        // Each loaded rewarded video adds its amount, 3000 + 50 + 25 = 3075, and each counts as a
        // view.
        IronSource.loadRewardedVideo(50);
        tap("OnWatchVideo");
        Chartboost.loadRewardedVideo(25);
        tap("OnWatchVideo");
        assertEquals(3075, Global.g_gameInfo.g_totalCoins);
        assertEquals(2, Global.g_gameInfo.videoViews);
        assertShows("CASH $30.75");

        // With no video loaded, the tap adds nothing.
        tap("OnWatchVideo");
        assertEquals(3075, Global.g_gameInfo.g_totalCoins);
    }

    @Test
    public void facebookPopupOnAnEligibleSessionLogsInAndHidesTheOptionsButton() {
        // A session count of 1 with the popup flag cleared makes this launch eligible for the
        // Facebook popup.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putInt("sessionsTotal", 1).commit();
        Global.wasFacebookPopupShownThisSession = false;
        GameActivity activity = launch();
        tap("OnPlay");
        // The popup appears only after a delay, so the test waits for it.
        wait(1300);
        assertTrue(layer() instanceof FacebookPopupScene);

        tap("OnFacebook");
        assertTrue(layer() instanceof LevelScene);
        // Login runs in its own activity, so the test checks the class named by the started
        // intent.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginToFacebookActivity.class.getName(), login.getComponent().getClassName());
        // Waits for the login to answer and set the flag.
        wait(1600);
        assertTrue(Global.g_gameInfo.didLogIntoFacebook);

        tap("OnOption");
        // Once logged in, the options screen lists feedback but not the Facebook button.
        assertFalse(selectors().contains("OnFacebook"));
        assertTrue(selectors().contains("OnSendFeedback"));
    }

    /**
     * Event bus subscriber that keeps every purchase-complete event for the asserts.
     */
    public static class PurchaseListener {
        final List<IABStore.PurchaseCompleteEvent> events = new ArrayList<>();

        public void onEvent(IABStore.PurchaseCompleteEvent event) { events.add(event); }
    }

    /**
     * Coin pack SKU; its button carries the same string as extraInfo.
     */
    private static final String SKU = "com.belnovik.videopoker.package1_10000";

    /** The store lists the pack before the first launch, whichever test runs first. */
    @Before
    public void listPack() throws Exception {
        // The listing is store JSON, with the $1.99 price also given as 1990000 micros.
        OpenIabHelper.addSkuDetails(new SkuDetails("{\"productId\":\"" + SKU + "\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}"));
    }

    @Test
    public void coinPackPaysOnlyWhenPaidAndValidated() {
        String sku = SKU;
        launch();
        PurchaseListener listener = new PurchaseListener();
        Global.eventBus.register(listener);
        tap("OnPlay");
        tap("OnBuyCollect");
        assertTrue(layer() instanceof BuyCollect);

        // No paid purchase is queued, so nothing is credited.
        tapPack(sku);
        assertEquals(2500, Global.g_gameInfo.g_totalCoins);

        OpenIabHelper.payNextPurchase(sku);
        // Paid but failing validation still credits nothing.
        AppsFlyerLib.getInstance().setValidates(false);
        tapPack(sku);
        assertEquals(2500, Global.g_gameInfo.g_totalCoins);

        OpenIabHelper.payNextPurchase(sku);
        AppsFlyerLib.getInstance().setValidates(true);
        tapPack(sku);
        // Paid and validated: 10000 coins on top of 2500, one purchase counted and one event
        // posted.
        assertEquals(12500, Global.g_gameInfo.g_totalCoins);
        assertEquals(1, Global.g_gameInfo.iapPurchases);
        assertEquals(1, listener.events.size());
        assertEquals(10000, (int) listener.events.get(0).coins);
    }

    /**
     * Finds the button whose extraInfo equals the SKU and taps its first child menu item. It fails
     * when no pack button is on the scene.
     */
    private static void tapPack(String sku) {
        for (CCNode node : nodes(CCDirector.sharedDirector().getRunningScene())) {
            if (node instanceof Button && sku.equals(((Button) node).extraInfo)) {
                assertTrue(((Button) node).tap((CCMenuItem) node.getChildren().get(0)));
                idle();
                return;
            }
        }
        throw new AssertionError("no pack " + sku);
    }

    /**
     * Gathers the selector of every menu item on the running scene, so tests can check which
     * buttons are present.
     */
    private static List<String> selectors() {
        List<String> selectors = new ArrayList<>();
        for (CCNode node : nodes(CCDirector.sharedDirector().getRunningScene())) {
            if (node instanceof CCMenuItem)
                selectors.add(((CCMenuItem) node).getSelector());
        }
        return selectors;
    }
}
