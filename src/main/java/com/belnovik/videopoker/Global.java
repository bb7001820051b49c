/*
 * Holds the app-wide static state of the game: the main activity, an event bus, ad and session
 * flags, and one GAME_INFO record that mirrors the persisted settings. init must run first,
 * because the no-argument writeGameInfo and addCoins reach the preferences through g_mainActivity,
 * and other code posts to eventBus. readGameInfo loads every GAME_INFO field from the private
 * "setting" preferences, with first-run defaults, and writeGameInfo stores them back under the
 * same keys. A new persisted field therefore needs a matching key and type in both methods.
 */
package com.belnovik.videopoker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class Global {
    /**
     * COININDEX_COUNTER sizes buyLeveled and the inner dimension of selectCoinIndex, and it bounds
     * the loops that read and write them.
     */
    public static final int COININDEX_COUNTER = 5, SESSIONS_TIL_REVIEW = 10, DRAWS_TIL_REVIEW = 200;
    public static Activity g_mainActivity;
    /**
     * One slot per GameMode constant, which is 16. This is not a compile-time constant, so it must
     * stay declared above g_gameInfo. The GAME_INFO constructor reads it, and if it were declared
     * later the arrays would be sized while it was still 0.
     */
    private static final int LEVEL_COUNTER = GameMode.values.length;
    public static GAME_INFO g_gameInfo = new GAME_INFO();
    public static boolean dismissedCollectReminder = false;
    public static boolean isDirectPlacementReady = false, isTapjoyOfferwallReady = false, wasFacebookPopupShownThisSession = false, isLastRewardedVideoChartboost = false, isLastInterstitialChartboost = false, hasJustPlayedLevelSceneAd = false;
    public static int drawCountThisSession = 0;
    public static long lastAdShownTime = 0;
    public static final long minTimeBetweenAds = 1000*60*3; //3 minutes
    public static GameMode g_currentGameMode;
    public static EventBus eventBus;

    /**
     * Calling this again replaces the bus, so subscribers registered on the earlier instance stop
     * receiving posts.
     */
    public static void init(Activity mainActivity) {
        g_mainActivity = mainActivity;
        eventBus = new EventBus();
    }

    public static void readGameInfo(Activity mainActivity) {
        SharedPreferences settings = mainActivity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // On a fresh install only index 0 defaults to true; the other four entries default to
        // false.
        for (int i = 0; i < Global.COININDEX_COUNTER; i++)
            g_gameInfo.buyLeveled[i] = settings.getBoolean("buyLeveled"+i, i==0);
        g_gameInfo.soundState = settings.getBoolean("soundState", true);
        g_gameInfo.musicState = settings.getBoolean("musicState", true);
        for (int i = 0; i < LEVEL_COUNTER; i++) {
            g_gameInfo.selectCoinValue[i] = settings.getInt("selectCoinValue"+i, 1);
            // Keys join i and j directly, so i=3, j=2 gives "selectCoinIndex32". Because j is
            // always one digit, the keys stay distinct for all 16 modes. Each mode defaults to 1
            // in column 0 and 0 elsewhere.
            for (int j = 0; j < Global.COININDEX_COUNTER; j++)
                g_gameInfo.selectCoinIndex[i][j] = settings.getInt("selectCoinIndex"+i+j, j == 0 ? 1 : 0); // [i][0]
        }
        g_gameInfo.g_totalCoins = settings.getLong("g_totalCoins", 2500);
        g_gameInfo.g_coinDenomination = settings.getLong("g_coinDenomination", 5);
        g_gameInfo.tappedReviewButtonOrPrompt = settings.getBoolean("tappedReviewButtonOrPrompt", false);
        g_gameInfo.selectMapTimesShownThisSession = settings.getInt("selectMapTimesShownThisSession", 0);
        g_gameInfo.timedRewardBonusAmount = settings.getInt("timedRewardBonusAmount", 500);
        // 60*1000*60*4 = 14,400,000 ms, which is computed in int arithmetic and still fits before
        // widening to long.
        g_gameInfo.timedRewardInterval = settings.getLong("timedRewardInterval", 60*1000*60*4); //4 hours
        g_gameInfo.sessionsTotal = settings.getInt("sessionsTotal", 0);
        g_gameInfo.sessionsSinceLastUpdate = settings.getInt("sessionsSinceLastUpdate", 0);
        g_gameInfo.reviewPromptsSinceLastVersion = settings.getInt("reviewPromptsSinceLastVersion", 0); //number of times user was prompted to review since user last updated app
        g_gameInfo.drawCount = settings.getInt("drawCount", 0);
        g_gameInfo.iapPurchases = settings.getInt("iapPurchases", 0);
        g_gameInfo.videoViews = settings.getInt("videoViews", 0);
        g_gameInfo.lastRewardTime = settings.getLong("lastRewardTime", 0);
        // The random default applies only while no userId is stored, and it is not saved here.
        // Until writeGameInfo runs, each read draws a new value.
        g_gameInfo.userId = settings.getInt("userId", Math.abs((new Random()).nextInt()));
        g_gameInfo.didLogIntoFacebook = settings.getBoolean("didLogIntoFacebook", false);
        g_gameInfo.sessionsSinceFBPopupIntroduced = settings.getInt("sessionsSinceFBPopupIntroduced", 0);
        g_gameInfo.timesFacebookPopupShown = settings.getInt("timesFacebookPopupShown", 0);
        g_gameInfo.iapTotalPurchaseAmount = settings.getFloat("iapTotalPurchaseAmount", 0);
    }

    public static void writeGameInfo() { writeGameInfo(g_mainActivity); }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * later readGameInfo sees these values. selectMapOriginalCoinAmount is neither written here
     * nor read above.
     */
    public static void writeGameInfo(Activity mainActivity) {
        SharedPreferences settings = mainActivity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        for (int i = 0; i < Global.COININDEX_COUNTER; i++)
            prefsEditor.putBoolean("buyLeveled"+i, g_gameInfo.buyLeveled[i]);
        prefsEditor.putBoolean("soundState", g_gameInfo.soundState);
        prefsEditor.putBoolean("musicState", g_gameInfo.musicState);
        for (int i = 0; i < LEVEL_COUNTER; i++) {
            prefsEditor.putInt("selectCoinValue"+i, g_gameInfo.selectCoinValue[i]);
            for (int j = 0; j < Global.COININDEX_COUNTER; j++) {
                prefsEditor.putInt("selectCoinIndex"+i+j, g_gameInfo.selectCoinIndex[i][j]);
            }
        }
        prefsEditor.putLong("g_totalCoins", g_gameInfo.g_totalCoins);
        prefsEditor.putLong("g_coinDenomination", g_gameInfo.g_coinDenomination);
        prefsEditor.putBoolean("tappedReviewButtonOrPrompt", g_gameInfo.tappedReviewButtonOrPrompt);
        prefsEditor.putInt("selectMapTimesShownThisSession", g_gameInfo.selectMapTimesShownThisSession);
        prefsEditor.putInt("timedRewardBonusAmount", g_gameInfo.timedRewardBonusAmount);
        prefsEditor.putLong("timedRewardInterval", g_gameInfo.timedRewardInterval);
        prefsEditor.putInt("sessionsTotal", g_gameInfo.sessionsTotal);
        prefsEditor.putInt("sessionsSinceLastUpdate", g_gameInfo.sessionsSinceLastUpdate);
        prefsEditor.putInt("reviewPromptsSinceLastVersion", g_gameInfo.reviewPromptsSinceLastVersion);
        prefsEditor.putInt("drawCount", g_gameInfo.drawCount);
        prefsEditor.putInt("iapPurchases", g_gameInfo.iapPurchases);
        prefsEditor.putInt("videoViews", g_gameInfo.videoViews);
        prefsEditor.putLong("lastRewardTime", g_gameInfo.lastRewardTime);
        prefsEditor.putInt("userId", g_gameInfo.userId);
        prefsEditor.putBoolean("didLogIntoFacebook", g_gameInfo.didLogIntoFacebook);
        prefsEditor.putInt("timesFacebookPopupShown", g_gameInfo.timesFacebookPopupShown);
        prefsEditor.putInt("sessionsSinceFBPopupIntroduced", g_gameInfo.sessionsSinceFBPopupIntroduced);
        prefsEditor.putFloat("iapTotalPurchaseAmount", g_gameInfo.iapTotalPurchaseAmount);
        prefsEditor.apply();
    }

    /**
     * Because this saves every field, GAME_INFO changes made just before the call are persisted
     * with it. IABStore increments iapPurchases right before calling this, and that count is saved
     * here.
     */
    public static void addCoins(long numCoins) {
        Global.g_gameInfo.g_totalCoins += numCoins;
        Global.writeGameInfo();
    }


    public static class GAME_INFO {
        public boolean[] buyLeveled;
        public boolean soundState, musicState, tappedReviewButtonOrPrompt, didLogIntoFacebook;
        public int[][] selectCoinIndex; // LEVEL_COUNTER x COININDEX_COUNTER
        public int[] selectCoinValue; // LEVEL_COUNTER
        public long selectMapOriginalCoinAmount;
        public int selectMapTimesShownThisSession, drawCount, sessionsSinceLastUpdate, sessionsTotal, reviewPromptsSinceLastVersion, iapPurchases, videoViews, timedRewardBonusAmount, userId, timesFacebookPopupShown, sessionsSinceFBPopupIntroduced;
        public long g_coinDenomination, g_totalCoins, lastRewardTime, timedRewardInterval;
        public float iapTotalPurchaseAmount;

        /**
         * Only the arrays are allocated here; every other field keeps Java's default until
         * readGameInfo fills it.
         */
        public GAME_INFO() {
            buyLeveled = new boolean[Global.COININDEX_COUNTER];
            selectCoinIndex = new int[Global.LEVEL_COUNTER][Global.COININDEX_COUNTER];
            selectCoinValue = new int[Global.LEVEL_COUNTER];
        }
    }

    /**
     * Each intVal equals the constant's declaration position, from 0 to 15. fromInt scans the
     * cached values array and returns null for any other number, for example 16.
     */
    public enum GameMode {
        JACKS_OR_BETTER(0),
        DEUCES_WILD(1),
        JORKS_BETTER(2),
        BONUS_POKER(3),
        DOUBLE_BONUS_POKER(4),
        WHITE_HOT_ACES(5),
        TENS_OR_BETTER(6),
        DOUBLE_DEUCES_WILD(7),
        DOUBLE_JOKER_POKER(8),
        TRIPLE_BONUS_POKER(9),
        ULTRA_BONUS_POKER(10),
        ALL_AMERICAN(11),
        SUPER_BONUS_DEUCES_WILD(12),
        DOUBLE_BONUS_DEUCES_WILD(13),
        DOUBLE_DOUBLE_BONUS_POKER(14),
        TRIPLE_DOUBLE_BONUS_POKER(15);

        private static final GameMode[] values = GameMode.values();

        public int intVal;
        GameMode(int value) { intVal = value; }
        public int toInt() { return intVal; }
        public static GameMode fromInt(int value) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].toInt() == value)
                    return values[i];
            }
            return null;
        }
    }
}
