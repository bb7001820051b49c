/*
 * Builds the video-poker mode selection screen. It has a background, a bottom bar with cash and
 * credit readouts, a coin denomination button and buy/collect buttons, and either a fixed set of
 * buttons (single-game builds) or a horizontally scrolling two-row grid of game modes. A native
 * Android TextView overlay, built on the UI thread, counts down to the next timed bonus;
 * setCollectOrTimerLabels reposts itself every second through GameActivity.globalHandler until the
 * bonus is due, and then the cocos BONUS! label takes its place. tallyUp animates the readouts
 * from m_displayCoins toward Global.g_gameInfo.g_totalCoins in 50 ms steps. The navigation
 * handlers call clearTimer before leaving, so no countdown or tally callback fires while another
 * scene shows, and onEnter restarts both on return. The constructor registers on Global.eventBus,
 * which cleanup undoes, and may request an interstitial ad.
 */
package com.belnovik.scene;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.belnovik.nodes.Button;
import com.belnovik.nodes.GameButton;
import com.belnovik.nodes.LandscapeScene;
import com.belnovik.nodes.MutableLabel;
import com.belnovik.nodes.Sprite;
import com.belnovik.videopoker.CompileConstants;
import com.belnovik.videopoker.GameActivity;
import com.belnovik.videopoker.Global;
import com.belnovik.videopoker.IABStore;
import com.belnovik.videopoker.R;
import com.belnovik.videopoker.SoundManager;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Node positions are in LOGIC_WIDTH x LOGIC_HEIGHT units with y measured from the bottom.
 * winWidth, winHeight and the TextView overlay work in device pixels. Device flags such as
 * isTablet, isPhone165, isPhone189 and isPhone15 are inherited, not set here.
 */
public class LevelScene extends LandscapeScene {

    /**
     * Bottom-bar readouts written by initializeCoinsLabel and updateCoinsLabel. Both derive from
     * the same coin value, so cash and credits change together during a tally.
     */
    MutableLabel lblCash;
    MutableLabel lblCredits;
    MutableLabel lblTimer;
    /**
     * Created only in builds that are not single-game; stays null otherwise.
     */
    CCScrollView scrollView;
    /**
     * Created, replaced and nulled only inside UI-thread runnables. It is null until the first
     * initializeTimer run has landed and again after onExit, which is why every UI runnable below
     * checks it.
     */
    TextView timerTextView;
    /**
     * Full-screen RelativeLayout holding timerTextView, added to GameActivity.layout.
     * initializeTimer removes the previous instance before adding a new one, so this scene keeps
     * at most one overlay attached.
     */
    RelativeLayout tViewLayout;
    /**
     * Formatted on the thread that calls setCollectOrTimerLabels and read later by the UI
     * runnable. The text shown is whatever was formatted last before that runnable ran.
     */
    private String timeString = "";
    /**
     * Set true by OnBuyCollect and reset at the end of every onEnter.
     */
    Boolean showedBuyCollectScreen = false;
    /**
     * Real screen pixels from DisplayMetrics. initializeTimer matches them against exact
     * resolutions such as 1280x800 to place the overlay.
     */
    private int winWidth;
    private int winHeight;


    /**
     * Milliseconds between countdown refreshes while the bonus is not yet due.
     */
    private int ONE_TICK = 1000;


    /**
     * Kept as a single shared instance so clearTimer's removeCallbacks can cancel the pending
     * refresh. A fresh Runnable per post could not be removed that way.
     */
    final Runnable updateTimerLabels = new Runnable() {

        public void run() {

            setCollectOrTimerLabels();
        }
    };

    /**
     * Seconds the current tally should last, chosen by tallyUp from the size of the gap.
     */
    private double tallyUpDuration;
    /**
     * Coin amount, in cents, currently drawn in the labels. During a tally it lags g_totalCoins,
     * and onEnter compares the two to decide whether to animate.
     */
    private long m_displayCoins;
    /**
     * Number of 50 ms ticks a tally should take, i.e. tallyUpDuration / 0.05.
     */
    private double ticksToCompleteTallyUp;
    /**
     * Coins added per tick. It is fractional and may be zero or negative when the gap is not
     * positive.
     */
    private double coinsToStepPerTick;
    private double coinStepAmount;
    /**
     * lblCollect and lblNextBonus share the x position near the collect button;
     * setCollectOrTimerLabels keeps exactly one of them visible.
     */
    CCLabel lblCollect;
    CCLabel lblNextBonus;
    CCLabel lblCoinDenomination;

    /**
     * One tick of the coin tally. It advances m_displayCoins toward g_totalCoins, redraws the
     * labels and reposts itself every 50 ms until the two match. The total is reread on each tick,
     * so coins added mid-tally lengthen the run instead of being lost.
     */
    final Runnable AnimateCoinsTimerTask = new Runnable() {

        public void run() {
            long coins = Global.g_gameInfo.g_totalCoins;
            long remainingCoins = coins - m_displayCoins;
            // Local copy so the minimum-step rule below does not change the shared field.
            double coinsToStepPerTick = LevelScene.this.coinsToStepPerTick;

            // A step below one coin would be truncated to nothing when added to the long, and the
            // tally would stall. For example, 10 coins over 80 ticks gives 0.125, which is raised
            // to 5 so the tally ends in 2 ticks.
            if (coinsToStepPerTick < 1.0) {
                coinsToStepPerTick = 5.0;
            }

            // Snaps to the total when the step would reach or pass it, so the display never
            // overshoots. A negative remainder, where the total dropped below what is shown, also
            // lands here and jumps straight down.
            if (coinsToStepPerTick >= remainingCoins) {

                m_displayCoins = coins;
            }
            else {
                // Compound assignment to a long truncates the fraction. For 500 coins over 30
                // ticks the step is 16.67, so 16 is added each time: after 31 ticks 496 is shown,
                // and tick 32 snaps to 500.
                m_displayCoins += coinsToStepPerTick;
            }

            updateCoinsLabel();

            // Reposting continues only while the display is short of the total; clearTimer removes
            // a pending tick when the scene is left.
            if (m_displayCoins >= coins) {

                m_displayCoins = coins;
                updateCoinsLabel();
            }
            else {
                // Call this method again after 50 milliseconds
                GameActivity.globalHandler.postDelayed(AnimateCoinsTimerTask, 50);
            }


        }
    };



    /**
     * Builds all nodes once. The label texts come from initializeCoinsLabel at the end, and the
     * overlay's view work runs on the UI thread after this constructor returns.
     */
    public LevelScene(Activity activity) {
        super(activity);

        // Pixel sizes are needed because the countdown overlay is a native view, not a cocos node.
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        winWidth = displayMetrics.widthPixels;
        winHeight = displayMetrics.heightPixels;

        Log.d("BuyCollect", "winHeight: " + winHeight);
        Log.d("BuyCollect", "winWidth: " + winWidth);

        // Bottom-bar anchors: cash on the left and credits on the right at y 80, the denomination
        // label centred at y 40.
        CGPoint cashPoint = CGPoint.ccp(200, 80);

        CGPoint cashPoint2 = CGPoint.ccp(LOGIC_WIDTH - 175, 80);

        CGPoint coinPoint = CGPoint.ccp(LOGIC_WIDTH / 2, 40);

        CGPoint button1 = CGPoint.ccp(262, 40);

        Sprite bg = Sprite.sprite(PATH_BG + "mainmenu.png", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2), false);
        addChild(bg, 0);


        // Each string argument matches the name of a public handler method of this scene
        // (OnOption, OnMoreGames, OnBuyCollect, OnCoinDenomination, GotoGameMode, OnWatchVideo,
        // OnFreeCoins), so renaming a handler requires changing these strings as well.
        Button menuButton = Button.buttonWithSprite(PATH_COMMON + "t_option_0.png", PATH_COMMON + "t_option_1.png", this, "OnOption", CGPoint.ccp(100, 40), false);
        addChild(menuButton);

        Button menuButton2 = Button.buttonWithSprite(PATH_COMMON + "btn_freeCoins.png", PATH_COMMON + "btn_freeCoins.png", this, "OnMoreGames", button1, false);
        addChild(menuButton2);

        // The buy and collect buttons both route to OnBuyCollect and open the same BuyCollect
        // scene.
        Button buyButton = Button.buttonWithSprite(PATH_COMMON + "t_buy_0.png", PATH_COMMON + "t_buy_1.png", this, "OnBuyCollect", CGPoint.ccp(LOGIC_WIDTH - 235, 40), false);
        addChild(buyButton);

        Button collectButton = Button.buttonWithSprite(PATH_COMMON + "t_collect_0.png", PATH_COMMON + "t_collect_1.png", this, "OnBuyCollect", CGPoint.ccp(LOGIC_WIDTH - 105, 40), false);
        addChild(collectButton);

        // Starts hidden. At z 20 it draws over the collect button when setCollectOrTimerLabels
        // shows it once the bonus is due.
        lblCollect = CCLabel.makeLabel("BONUS!", CGSize.make(240, 40), CCLabel.TextAlignment.CENTER, "Helvetica-Bold.ttf", 40);
        lblCollect.setColor(ccColor3B.ccc3(255, 255, 255));
        lblCollect.setPosition(LOGIC_WIDTH - 100, 40);
        addChild(lblCollect, 20);
        lblCollect.setVisible(false);

        // Visible while the countdown runs; the TextView overlay supplies the time next to it.
        lblNextBonus = CCLabel.makeLabel("Next Bonus:", CGSize.make(240, 40), CCLabel.TextAlignment.CENTER, "Helvetica-Bold.ttf", 24);
        lblNextBonus.setColor(ccColor3B.ccc3(255, 255, 255));
        lblNextBonus.setPosition(LOGIC_WIDTH - 100, 57);
        addChild(lblNextBonus, 20);
        lblNextBonus.setVisible(true);

        // The button at z 2 sits at the same point as lblCoinDenomination at z 3, so the
        // denomination text draws on top of it.
        Button coinButton = Button.buttonWithSprite(PATH_COMMON + "btn_coin_denomination.png", PATH_COMMON + "btn_coin_denomination.png", this, "OnCoinDenomination", CGPoint.ccp(LOGIC_WIDTH / 2, 40), false);
        addChild(coinButton, 2);

        // The starting texts are overwritten by initializeCoinsLabel before the scene is shown.
        lblCash = MutableLabel.makeLabel("CASH -$1.00", CGSize.make(370, 50), CCLabel.TextAlignment.LEFT, "Helvetica-Bold.ttf", 30);
        lblCash.setPosition(cashPoint);
        lblCash.setColor(ccColor3B.ccc3(255, 252, 0));
        lblCash.addToLayer(this, 1);

        lblCredits = MutableLabel.makeLabel("CREDITS -1", CGSize.make(320, 50), CCLabel.TextAlignment.RIGHT, "Helvetica-Bold.ttf", 30);
        lblCredits.setPosition(cashPoint2);
        lblCredits.setColor(ccColor3B.ccc3(255, 252, 0));
        lblCredits.addToLayer(this, 1);


        lblCoinDenomination = CCLabel.makeLabel("5¢", CGSize.make(120, 100), CCLabel.TextAlignment.CENTER, "Helvetica-Bold.ttf", 44);
        lblCoinDenomination.setPosition(coinPoint);
        lblCoinDenomination.setColor(ccColor3B.ccc3(180, 0, 0));
        addChild(lblCoinDenomination, 3);



        // initializeTimer only posts work to the UI thread, so the overlay appears later.
        // initializeCoinsLabel must come after the three labels exist, because it writes to all of
        // them.
        initializeTimer();
        initializeCoinsLabel();

        // Single-game builds show one mode button plus video, more-games and free-coins buttons.
        // Other builds get the scrolling grid of every mode.
        if (CompileConstants.isSingleGame()) {
            // Passed as GameButton's last argument. GotoGameMode reads the tapped item's tag and
            // maps it back with GameMode.fromInt.
            int gameModeId = CompileConstants.GetGameMode().toInt();

            int gameModePosX = (LOGIC_WIDTH / 2) - 210;
            int gameModePosY = (LOGIC_HEIGHT / 2) + 55;

            int MoreGamesPosX = (LOGIC_WIDTH / 2) + 250;
            int videoPosY = (LOGIC_HEIGHT / 2) + 205;
            int MoreGamesPosY = (LOGIC_HEIGHT / 2) + 45;
            int freeCoinsPosY = (LOGIC_HEIGHT / 2) - 115;

            if (isTablet) {
                gameModePosX = (LOGIC_WIDTH / 2) - 210;
                gameModePosY = (LOGIC_HEIGHT / 2) + 55;

                MoreGamesPosX = (LOGIC_WIDTH / 2) + 250;
                videoPosY = (LOGIC_HEIGHT / 2) + 205;
                MoreGamesPosY = (LOGIC_HEIGHT / 2) + 45;
                freeCoinsPosY = (LOGIC_HEIGHT / 2) - 115;
            }

            // Add game mode button to scene
            GameButton gameModeButton = GameButton.buttonWithSprite(PATH_COMMON + "btnGameModeButton.png", PATH_COMMON + "btnGameModeButton.png", this, "GotoGameMode", CGPoint.ccp(gameModePosX, gameModePosY), false, gameModeId);
            // Scaled to 0.75 and placed directly on the scene, not in a scroll view.
            gameModeButton.setScale(0.75f);
            addChild(gameModeButton, 0);

            // Watch Video button
            String watchVideoPath = PATH_COMMON + "btn_selectScreen_watchVideo.png";
            GameButton watchVideoButton = GameButton.buttonWithSprite(watchVideoPath, watchVideoPath, this, "OnWatchVideo", CGPoint.ccp(MoreGamesPosX, videoPosY), false);
            watchVideoButton.setScale(0.75f);
            addChild(watchVideoButton, 1);

            // More Games button
            GameButton moreGameButton = GameButton.buttonWithSprite(PATH_COMMON + "btnMoreGames2.png", PATH_COMMON + "btnMoreGames2.png", this, "OnMoreGames", CGPoint.ccp(MoreGamesPosX, MoreGamesPosY), false);
            moreGameButton.setScale(0.75f);
            addChild(moreGameButton, 1);

            // Free Coins button
            GameButton freeCoinsButton = GameButton.buttonWithSprite(PATH_COMMON + "btnFreeCoins.png", PATH_COMMON + "btnFreeCoins.png", this, "OnFreeCoins", CGPoint.ccp(MoreGamesPosX, freeCoinsPosY), false);
            freeCoinsButton.setScale(0.75f);
            addChild(freeCoinsButton, 1);
        } else {

            // scrollWidth only feeds the content width. scrollHeight and scrollHeight3 are the y
            // values of the top and bottom rows: 220 units apart by default and 280 apart on
            // tablets.
            int scrollWidth = LOGIC_WIDTH - 80;
            int scrollHeight = LOGIC_HEIGHT - 225;
            int scrollHeight3 = LOGIC_HEIGHT - 445;

            // The first matching branch wins, so the Amazon checks must stay ahead of the generic
            // phone flags. For example, an Amazon build on an isPhone165 device gets LOGIC_WIDTH -
            // 50, not - 35.
            if (CompileConstants.isAmazon() && isPhone165) {
                scrollWidth = LOGIC_WIDTH - 50;
            } else if (CompileConstants.isAmazon() && winWidth == 1024) {
                scrollWidth = LOGIC_WIDTH - 105;
            } else if (CompileConstants.isAmazon()) {
                scrollWidth = LOGIC_WIDTH;
                scrollWidth += 60;
            } else if (isPhone189) {
                scrollWidth = LOGIC_WIDTH - 100;
            } else if (isTablet) {
                scrollWidth = LOGIC_WIDTH - 20;
                scrollHeight = LOGIC_HEIGHT - 265;
                scrollHeight3 = LOGIC_HEIGHT - 545;
            } else if (isPhone165) {
                scrollWidth = LOGIC_WIDTH - 35;
            } else if (isPhone15) {
                scrollWidth = LOGIC_WIDTH;
                scrollWidth = scrollWidth + 60;
            }

            scrollView = CCScrollView.view(CGSize.zero());
            // Content width is three times scrollWidth minus 90. With the default LOGIC_WIDTH -
            // 80, that is 3 * LOGIC_WIDTH - 330, which is enough to scroll across the nine button
            // columns.
            scrollView.setContentSize(CGSize.make((scrollWidth) * 3 - 90, LOGIC_HEIGHT - 80));
            // Without bounce, dragging stops at the content edges; clipping keeps buttons scrolled
            // past the view from drawing over the bottom bar.
            scrollView.bounces = false;
            scrollView.setClipToBounds(true);

            addChild(scrollView, 2);
            // Default view size, then widened per device class (isPhone189 gets LOGIC_WIDTH + 65,
            // for example). As above, the first match wins.
            scrollView.setViewSize(CGSize.make(LOGIC_WIDTH, LOGIC_HEIGHT - 80));
            if (CompileConstants.isAmazon() && isPhone165) {
                scrollView.setViewSize(CGSize.make(LOGIC_WIDTH + 75, LOGIC_HEIGHT - 80));
            } else if (CompileConstants.isAmazon()) {
                scrollView.setViewSize(CGSize.make(LOGIC_WIDTH + 50, LOGIC_HEIGHT - 80));
            } else if (isPhone189) {
                Log.d("bleh", "bleh");
                scrollView.setViewSize(CGSize.make(LOGIC_WIDTH + 65, LOGIC_HEIGHT - 80));
            } else if (isPhone165) {
                scrollView.setViewSize(CGSize.make(LOGIC_WIDTH + 80, LOGIC_HEIGHT - 80));
            } else if (isPhone15) {
                scrollView.setViewSize(CGSize.make(LOGIC_WIDTH + 60, LOGIC_HEIGHT - 80));
            }
            Log.d("LevelScene", "LOGIC_WIDTH: " + LOGIC_WIDTH + " LOGIC_HEIGHT: " + LOGIC_HEIGHT + " scrollerWidth: " + scrollWidth + " viewWidth: " + scrollView.viewSize.width);
            // Sitting at y 80 leaves the bottom 80 units for the fixed bar of buttons and labels.
            scrollView.setPosition(CGPoint.ccp(0, 80));

            String btn_game_mode = PATH_COMMON + "btn_game_mode_jacks.png";
            // The grid has nine columns at x = 180 + 320 * n (180 to 2740) and two rows. Statement
            // order does not follow the columns, because each button's point sets its cell. Each
            // mode button carries its GameMode int for GotoGameMode.
            GameButton gameModeButton = GameButton.buttonWithSprite(btn_game_mode, btn_game_mode, this, "GotoGameMode", CGPoint.ccp(180, scrollHeight), false, Global.GameMode.JACKS_OR_BETTER.toInt());
            scrollView.addChild(gameModeButton, 0);


            String btn_game_mode2 = PATH_COMMON + "btn_game_mode_deucesWild.png";
            GameButton gameModeButton2 = GameButton.buttonWithSprite(btn_game_mode2, btn_game_mode2, this, "GotoGameMode", CGPoint.ccp(500, scrollHeight), false, Global.GameMode.DEUCES_WILD.toInt());
            scrollView.addChild(gameModeButton2, 1);

            String btn_game_mode3 = PATH_COMMON + "btn_game_mode_jokerPoker.png";
            GameButton gameModeButton3 = GameButton.buttonWithSprite(btn_game_mode3, btn_game_mode3, this, "GotoGameMode", CGPoint.ccp(820, scrollHeight), false, Global.GameMode.JORKS_BETTER.toInt());
            scrollView.addChild(gameModeButton3, 1);

            String btn_game_mode4 = PATH_COMMON + "btn_game_mode_bonusPoker.png";
            GameButton gameModeButton4 = GameButton.buttonWithSprite(btn_game_mode4, btn_game_mode4, this, "GotoGameMode", CGPoint.ccp(180, scrollHeight3), false, Global.GameMode.BONUS_POKER.toInt());
            scrollView.addChild(gameModeButton4, 1);

            String btn_game_mode5 = PATH_COMMON + "btn_game_mode_doubleBonus.png";
            GameButton gameModeButton5 = GameButton.buttonWithSprite(btn_game_mode5, btn_game_mode5, this, "GotoGameMode", CGPoint.ccp(500, scrollHeight3), false, Global.GameMode.DOUBLE_BONUS_POKER.toInt());
            scrollView.addChild(gameModeButton5, 1);

            String btn_game_mode6 = PATH_COMMON + "btn_game_mode_whiteHotAces.png";
            GameButton gameModeButton6 = GameButton.buttonWithSprite(btn_game_mode6, btn_game_mode6, this, "GotoGameMode", CGPoint.ccp(820, scrollHeight3), false, Global.GameMode.WHITE_HOT_ACES.toInt());
            scrollView.addChild(gameModeButton6, 1);

            String btn_game_mode7 = PATH_COMMON + "btn_game_mode_tensOrBetter.png";
            GameButton gameModeButton7 = GameButton.buttonWithSprite(btn_game_mode7, btn_game_mode7, this, "GotoGameMode", CGPoint.ccp(1140, scrollHeight), false, Global.GameMode.TENS_OR_BETTER.toInt());
            scrollView.addChild(gameModeButton7, 1);

            String btn_game_mode8 = PATH_COMMON + "btn_game_mode_doubleDeucesWild.png";
            GameButton gameModeButton8 = GameButton.buttonWithSprite(btn_game_mode8, btn_game_mode8, this, "GotoGameMode", CGPoint.ccp(1460, scrollHeight), false, Global.GameMode.DOUBLE_DEUCES_WILD.toInt());
            scrollView.addChild(gameModeButton8, 1);

            String btn_game_mode9 = PATH_COMMON + "btn_game_mode_doubleJokerPoker.png";
            GameButton gameModeButton9 = GameButton.buttonWithSprite(btn_game_mode9, btn_game_mode9, this, "GotoGameMode", CGPoint.ccp(1780, scrollHeight), false, Global.GameMode.DOUBLE_JOKER_POKER.toInt());
            scrollView.addChild(gameModeButton9, 1);

            String btn_game_mode10 = PATH_COMMON + "btn_game_mode_tripleBonus.png";
            GameButton gameModeButton10 = GameButton.buttonWithSprite(btn_game_mode10, btn_game_mode10, this, "GotoGameMode", CGPoint.ccp(1140, scrollHeight3), false, Global.GameMode.TRIPLE_BONUS_POKER.toInt());
            scrollView.addChild(gameModeButton10, 1);

            String btn_game_mode11 = PATH_COMMON + "btn_game_mode_ultraBonusPoker.png";
            GameButton gameModeButton11 = GameButton.buttonWithSprite(btn_game_mode11, btn_game_mode11, this, "GotoGameMode", CGPoint.ccp(1460, scrollHeight3), false, Global.GameMode.ULTRA_BONUS_POKER.toInt());
            scrollView.addChild(gameModeButton11, 1);

            String btn_game_mode12 = PATH_COMMON + "btn_game_mode_allAmerican.png";
            GameButton gameModeButton12 = GameButton.buttonWithSprite(btn_game_mode12, btn_game_mode12, this, "GotoGameMode", CGPoint.ccp(1780, scrollHeight3), false, Global.GameMode.ALL_AMERICAN.toInt());
            scrollView.addChild(gameModeButton12, 1);

            String btn_game_mode13 = PATH_COMMON + "btn_game_mode_superBonusDeucesWild.png";
            GameButton gameModeButton13 = GameButton.buttonWithSprite(btn_game_mode13, btn_game_mode13, this, "GotoGameMode", CGPoint.ccp(2100, scrollHeight), false, Global.GameMode.SUPER_BONUS_DEUCES_WILD.toInt());
            scrollView.addChild(gameModeButton13, 1);

            String btn_game_mode14 = PATH_COMMON + "btn_game_mode_doubleBonusDeucesWild.png";
            GameButton gameModeButton14 = GameButton.buttonWithSprite(btn_game_mode14, btn_game_mode14, this, "GotoGameMode", CGPoint.ccp(2420, scrollHeight), false, Global.GameMode.DOUBLE_BONUS_DEUCES_WILD.toInt());
            scrollView.addChild(gameModeButton14, 1);

            String btn_game_mode15 = PATH_COMMON + "btn_selectScreen_watchVideo.png";
            // The top cell of the last column holds the watch-video button, which has no mode id
            // and routes to OnWatchVideo.
            GameButton gameModeButton15 = GameButton.buttonWithSprite(btn_game_mode15, btn_game_mode15, this, "OnWatchVideo", CGPoint.ccp(2740, scrollHeight), false);
            scrollView.addChild(gameModeButton15, 1);

            String btn_game_mode16 = PATH_COMMON + "btn_game_mode_doubleDoubleBonusPoker.png";
            GameButton gameModeButton16 = GameButton.buttonWithSprite(btn_game_mode16, btn_game_mode16, this, "GotoGameMode", CGPoint.ccp(2100, scrollHeight3), false, Global.GameMode.DOUBLE_DOUBLE_BONUS_POKER.toInt());
            scrollView.addChild(gameModeButton16, 1);

            String btn_game_mode17 = PATH_COMMON + "btn_game_mode_tripleDoubleBonusPoker.png";
            GameButton gameModeButton17 = GameButton.buttonWithSprite(btn_game_mode17, btn_game_mode17, this, "GotoGameMode", CGPoint.ccp(2420, scrollHeight3), false, Global.GameMode.TRIPLE_DOUBLE_BONUS_POKER.toInt());
            scrollView.addChild(gameModeButton17, 1);


            // More Games button
            String btn_game_mode18 = PATH_COMMON + "btn_selectScreen_moreGames.png";
            // The bottom cell of the last column holds more games, with no mode id.
            GameButton gameModeButton18 = GameButton.buttonWithSprite(btn_game_mode18, btn_game_mode18, this, "OnMoreGames", CGPoint.ccp(2740, scrollHeight3), false);
            scrollView.addChild(gameModeButton18, 1);

        }

        // Paired with the unregister in cleanup. Until then, the onEvent methods below are called
        // for matching events.
        Global.eventBus.register(this);

        // Incremented before the ad check, so the first visit of a session counts as 1.
        Global.g_gameInfo.selectMapTimesShownThisSession++;

        Log.d("LevelScene", "sessions: " + Global.g_gameInfo.sessionsTotal);
        Log.d("LevelScene", "LevelScreen shown: " + Global.g_gameInfo.selectMapTimesShownThisSession);
        Log.d("LevelScene", "IAPPurchases: " + Global.g_gameInfo.iapPurchases);

        Date last4HourRewardDate = new Date(Global.g_gameInfo.lastRewardTime + 4 * 60 * 60 * 1000);
        Date last32HourRewardDate = new Date(Global.g_gameInfo.lastRewardTime + 32 * 60 * 60 * 1000);
        Date currentDate = new Date();

        if (currentDate.before(last32HourRewardDate)) {
            currentDate.after(last4HourRewardDate);
        }

        // Show an ad to non-paying users on every 3rd visit during sessions 3 to 50,
        // and on every 2nd visit after 50 sessions
        if (Global.g_gameInfo.iapPurchases == 0 && (Global.g_gameInfo.selectMapTimesShownThisSession % 3 == 0) && Global.g_gameInfo.selectMapTimesShownThisSession > 1 && Global.g_gameInfo.sessionsTotal >= 3 && Global.g_gameInfo.sessionsTotal <= 50) {
            // Example: in session 10, on the third visit, 3 % 3 == 0 and 3 > 1, so an ad is
            // requested if the user has made no purchase.
            Log.d("ads", "LevelScene: Ads: Menu Load: Ads 1");
            Log.d("ads", "LevelScene: Ads: Session Count is : " + Global.g_gameInfo.sessionsTotal);
            showAdOnLevelScreen(getActivity());
        } else if (Global.g_gameInfo.iapPurchases == 0 && (Global.g_gameInfo.selectMapTimesShownThisSession % 2 == 0) && Global.g_gameInfo.sessionsTotal > 50){
            Log.d("ads", "LevelScene: Ads: Menu Load: Ads 1");
            Log.d("ads", "LevelScene: Ads: Session Count is : " + Global.g_gameInfo.sessionsTotal);
            showAdOnLevelScreen(getActivity());
        }

    }

    /**
     * Unregisters from the event bus so events stop reaching this scene once it is cleaned up.
     */
    @Override
    public void cleanup() {
        Log.d("LevelScene", "Calling cleanup");
        super.cleanup();
        Global.eventBus.unregister(this);
    }

    /**
     * Wraps a new LevelScene in a CCScene, the form CCDirector's replaceScene and pushScene take.
     */
    public static CCScene scene(Activity activity) {
        CCScene scene = CCScene.node();
        scene.addChild(new LevelScene(activity));
        return scene;
    }

    /**
     * Applies a global cooldown, then shows an interstitial from the first network that reports
     * one ready.
     */
    public void showAdOnLevelScreen(Activity activity) {

        Date lastAdDelay = new Date(Global.lastAdShownTime + Global.minTimeBetweenAds);
        Date currentDate = new Date();

        // The timestamp is set before any network is checked, so the cooldown restarts even when
        // no ad turns out to be ready.
        if (currentDate.after(lastAdDelay)) {
            // Do not display ad again until 3 min (180 seconds) have passed
            Global.lastAdShownTime = new Date().getTime();
        } else {
            Log.d("ads", "LevelScene: Ads: Ad triggered but too soon between ads");
            return;
        }

        // See which network has an ad ready to be shown
        if (Chartboost.hasInterstitial("Default")) { // Check first if an interstitial from Chartboost is available
            // Checked in order Chartboost, AppLovin, IronSource; only the first ready one is
            // shown.
            Log.d("ContentValues", "Interstitial: Showing Chartboost");
            Chartboost.showInterstitial("Default");
        } else if (AppLovinInterstitialAd.isAdReadyToDisplay(activity)) { // Check if video interstitial from Applovin is available
            Log.d("ContentValues", "Interstitial: Showing Applovin");
            AppLovinInterstitialAd.show(activity);
        } else if (IronSource.isInterstitialReady()) { //Check if interstitial from Supersonic is available
            Log.d("ContentValues", "Interstitial: Showing Supersonic");
            IronSource.showInterstitial();
        } else { //No ad in cache so cache one for next time

            // With nothing ready, this requests a Chartboost interstitial for a later visit and
            // also calls showRewardedVideo on the same "Default" location.
            Log.d("ContentValues", "Interstitial: No Ad Ready. Caching Chartboost");
            Chartboost.cacheInterstitial("Default");
            Chartboost.showRewardedVideo("Default");
        }

        // Set on every path that got past the cooldown, whether or not a network had an ad.
        Global.hasJustPlayedLevelSceneAd = true;

    }

    /**
     * View objects may only be created and changed on the UI thread, hence runOnUiThread. Each run
     * replaces this scene's layout in GameActivity.layout and increments and saves
     * sessionsSinceFBPopupIntroduced.
     */
    public void initializeTimer() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Margins are device pixels from the layout's top and right edges. A top margin
                // close to winHeight puts the text in the bottom-bar strip. The defaults are top
                // winHeight - 94 (tablet - 120), right 50 and text scale 1.5.
                int topMargin = winHeight - 94;
                float baseScale;
                if (isTablet) {
                    topMargin = winHeight - 120;
                    baseScale = 2.0f;
                } else {
                    baseScale = 1.0f;
                }
                int rightMargin = 50;
                float scaleFactor = 1.5f;
                // The first matching branch wins, in this order: Amazon sizes, exact resolutions,
                // then phone classes. Example: a non-Amazon 1280x800 screen gets top 730, right 52
                // and scale 1.5, giving 27sp text.
                if (CompileConstants.isAmazon() && winWidth == 1280) {
                    topMargin = winHeight - 18;
                    rightMargin = 37;
                    scaleFactor = 2.0f;
                } else if (CompileConstants.isAmazon() && winWidth == 2560) {
                    topMargin = winHeight - 40;
                    rightMargin = 80;
                    scaleFactor = 2.0f;
                } else if (CompileConstants.isAmazon() && winWidth == 1024) {
                    topMargin = winHeight - 5;
                    rightMargin = 37;
                } else if (CompileConstants.isAmazon() && isPhone165) {
                    topMargin = winHeight - 67;
                    rightMargin = 45;
                    scaleFactor = 1.0f;
                } else if (CompileConstants.isAmazon()) {
                    topMargin = winHeight - 76;
                } else if (winWidth == 1196 && winHeight == 768) {
                    topMargin = winHeight - 68;
                    rightMargin = 54;
                    scaleFactor = 1.0f;
                } else if ((winWidth <= 2560) && winWidth >= 2400 && winHeight == 1440) {
                    topMargin = winHeight - 126;
                    rightMargin = 96;
                    scaleFactor = 1.0f;
                } else if (winWidth == 1024 && winHeight == 600) {
                    topMargin = winHeight - 52;
                    rightMargin = 36;
                } else if (winWidth == 1024) {
                    topMargin = winHeight - 4;
                    rightMargin = 36;
                } else if (winWidth == 1280 && winHeight == 800) {
                    topMargin = winHeight - 70;
                    rightMargin = 52;
                } else if (winWidth == 1280 && winHeight == 768) {
                    topMargin = winHeight - 64;
                    rightMargin = 56;
                    scaleFactor = 1.0f;
                } else if (winWidth == 1280 && winHeight >= 736) {
                    topMargin = winHeight - 8;
                } else if (winWidth == 1280 && winHeight == 720) {
                    topMargin = winHeight - 65;
                    rightMargin = 54;
                    scaleFactor = 1.0f;
                } else if (winWidth == 800) {
                    topMargin = winHeight - 44;
                    rightMargin = 20;
                    scaleFactor = 1.0f;
                } else if (winWidth == 1920 && winHeight == 1200) {
                    topMargin = winHeight - 98;
                    rightMargin = 62;
                } else if (winWidth == 1920 && winHeight == 1080) {
                    topMargin = winHeight - 92;
                    rightMargin = 62;
                    scaleFactor = 1.0f;
                } else if (winWidth == 1920 && winHeight >= 1080) {
                    topMargin = winHeight - 12;
                    rightMargin = 60;
                } else if (winWidth == 2048 && winHeight == 1536) {
                    topMargin = winHeight - 102;
                    rightMargin = 84;
                } else if (winWidth == 2048 && isTablet) {
                    topMargin = winHeight - 12;
                    rightMargin = 84;
                } else if (winWidth == 2560 && winHeight >= 1500) {
                    topMargin = winHeight - 132;
                    rightMargin = 92;
                    scaleFactor = 2.0f;
                } else if (isPhone189) {
                    topMargin = winHeight - 92;
                    rightMargin = 100;
                    scaleFactor = baseScale;
                } else if (DEVICE_IDIOM == "PHONE_1080" && winHeight >= 1440) {
                    topMargin = winHeight - 115;
                    rightMargin = 100;
                    scaleFactor = baseScale;
                } else {
                    rightMargin = 54;
                    scaleFactor = baseScale;
                }

                Log.d("LevelScene: ", "Timer top: " + topMargin + " right: " + rightMargin);

                Typeface myTypeface= Typeface.createFromAsset(getActivity().getAssets(), "Helvetica-Bold.ttf");

                // Removing the previous overlay first keeps repeated calls from stacking layouts
                // on GameActivity.layout.
                GameActivity.layout.removeView(tViewLayout);
                tViewLayout = new RelativeLayout(getActivity());
                tViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                timerTextView = new TextView(getActivity());

                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                // A fixed 960 px width aligned right, with right-gravity text, keeps the string's
                // right edge rightMargin px from the screen edge whatever its length. One line
                // with no ellipsis keeps HH:MM:SS whole.
                params.width = 960;
                params.setMargins(0, topMargin, rightMargin, 0);
                timerTextView.setTypeface(myTypeface);
                timerTextView.setTextColor(Color.parseColor("#ffffff"));
                timerTextView.setGravity(Gravity.RIGHT);
                timerTextView.setEllipsize(null);
                timerTextView.setMaxLines(1);
                // The float overload of setTextSize is in sp: scale 1.5 gives 27sp and 2.0 gives
                // 36sp.
                timerTextView.setTextSize(scaleFactor * 18.0f);


                tViewLayout.addView(timerTextView,params);

                Global.g_gameInfo.sessionsSinceFBPopupIntroduced++;
                Global.writeGameInfo();

                GameActivity.layout.addView(tViewLayout);
            }
        });
    }

    /**
     * The bonus is due at lastRewardTime + timedRewardInterval, both in milliseconds. Before that
     * it shows a countdown and repeats every second; after it, it shows BONUS! and stops
     * repeating.
     */
    public void setCollectOrTimerLabels() {

        // Builds the overlay when none exists. That build lands later on the UI thread, so the
        // runnables below check for null again.
        if (timerTextView == null) {
            initializeTimer();
        }

        Date lastTimedRewardDate = new Date(Global.g_gameInfo.timedRewardInterval + Global.g_gameInfo.lastRewardTime);
        Date currentDate = new Date();

        if (currentDate.after(lastTimedRewardDate)) {  // If the reward interval has passed since the last reward, then show collect button
            // Cocos labels are changed on the calling thread, and the TextView only inside
            // runOnUiThread. No repost happens in this branch, so the countdown stays stopped
            // until onEnter calls again.
            lblCollect.setVisible(true);
            lblNextBonus.setVisible(false);

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (timerTextView != null) {
                        timerTextView.setVisibility(View.INVISIBLE);
                    } else {
                        initializeTimer();
                        timerTextView.setVisibility(View.INVISIBLE);
                    }
                }
            });

        } else {  // Otherwise, show timer

            lblCollect.setVisible(false);
            lblNextBonus.setVisible(true);

            // Remaining time in whole seconds, truncated: 1999 ms left shows 00:00:01. Example:
            // 3725 s gives 01:02:05. Hours do not wrap, so 30 hours shows 30:00:00.
            long diff = (lastTimedRewardDate.getTime() - currentDate.getTime()) / 1000;
            long seconds = diff % 60;
            long minutes = (diff / 60) % 60;
            long hours = (diff / 3600);

            timeString = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (timerTextView != null) {
                        timerTextView.setText(timeString);
                        if (timerTextView.getVisibility() == View.INVISIBLE) {
                            timerTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        initializeTimer();
                        if (timerTextView.getVisibility() == View.INVISIBLE) {
                            timerTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // Reposts the shared Runnable every 1000 ms; only clearTimer's removeCallbacks ends
            // this chain.
            GameActivity.globalHandler.postDelayed(updateTimerLabels, ONE_TICK);

        }

    }

    /**
     * Senders that are not a CCMenuItemSprite are ignored. Otherwise the item's tag selects the
     * mode stored in Global.g_currentGameMode before GameScene is built.
     */
    public void GotoGameMode(Object pSender)
    {
        if (pSender instanceof CCMenuItemSprite) {
            CCMenuItemSprite someItem = (CCMenuItemSprite) pSender;
            Global.g_currentGameMode = Global.GameMode.fromInt(someItem.getTag());
            Log.d("LevelScene", "Entering game mode" + Global.g_currentGameMode);
            goToGame();
        }
    }



    /**
     * Hides the overlay and cancels any pending countdown refresh and coin-tally tick. It neither
     * nulls nor detaches the overlay; onExit does that.
     */
    private void clearTimer() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (timerTextView != null) {
                    timerTextView.setVisibility(View.INVISIBLE);
                } else {
                    initializeTimer();
                    timerTextView.setVisibility(View.INVISIBLE);
                }
            }
        });
        GameActivity.globalHandler.removeCallbacks(updateTimerLabels);
        GameActivity.globalHandler.removeCallbacks(AnimateCoinsTimerTask);
    }

    /**
     * GameScene is built before the timers are cleared; replaceScene then takes this scene off the
     * stack in favour of the game.
     */
    private void goToGame()
    {
        CCFadeTransition transition = CCFadeTransition.transition(0.1f, GameScene.scene(getActivity()), ccColor3B.ccc3(0,0,140));

        clearTimer();

        CCDirector.sharedDirector().replaceScene(transition);
    }

    /**
     * Returns to MenuScene with a 0.15 s fade, clearing timers first so no refresh runs against
     * the outgoing scene.
     */
    public void OnBack(Object pSender)
    {
        CCFadeTransition transition = CCFadeTransition.transition(0.15f, MenuScene.scene(getActivity()), ccColor3B.ccc3(0,0,140));
        clearTimer();
        CCDirector.sharedDirector().replaceScene(transition);
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (timerTextView != null) {
                    timerTextView.setVisibility(View.INVISIBLE);
                } else {
                    initializeTimer();
                    timerTextView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * pushScene keeps this scene underneath. When the pushed scene is popped, onEnter runs again
     * and restarts the countdown and any needed tally. OnBuyCollect, OnCoinDenomination and
     * OnUpsellPopup follow the same pattern.
     */
    public void OnOption(Object pSender)
    {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);

        clearTimer();

        CCDirector.sharedDirector().pushScene(OptionScene.scene(getActivity()));
    }

    public void OnBuyCollect(Object pSender)
    {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);

        clearTimer();

        CCDirector.sharedDirector().pushScene(BuyCollect.scene(getActivity()));

        // Set after the push and cleared again by onEnter when this scene returns.
        showedBuyCollectScreen = true;
    }

    public void OnCoinDenomination(Object pSender)
    {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);

        clearTimer();

        CCDirector.sharedDirector().pushScene(CoinDenominationScene.scene(getActivity()));
    }

    public void OnUpsellPopup(Object pSender)
    {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);

        clearTimer();

        CCDirector.sharedDirector().pushScene(UpsellPopup.scene(getActivity()));
    }

    /**
     * Plays no tap sound; called from openFacebookPopup's delayed runnable. pSender is not read.
     */
    public void OnFacebookPopup(Object pSender)
    {
        clearTimer();

        CCDirector.sharedDirector().pushScene(FacebookPopupScene.scene(getActivity()));
    }

    /**
     * Tries IronSource first, then Chartboost. When neither is ready it only asks Chartboost to
     * cache a video, so the tap plays its sound and nothing else.
     */
    public void OnWatchVideo(Object pSender)
    {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);

        Log.d("ContentValues", "Rewarded Video tapped");

        // See which network has an ad ready to be shown
       if (IronSource.isRewardedVideoAvailable()) { //Check first is rewarded video from Supersonic is available
            Log.d("ContentValues", "Rewarded Video playing Supersonic");
            IronSource.showRewardedVideo();
        } else if (Chartboost.hasRewardedVideo("Default")) { // Check next if rewarded video from Chartboost is available
            Log.d("ContentValues", "Rewarded Video playing Chartboost");
            Chartboost.showRewardedVideo("Default");
        } else {
            Chartboost.cacheRewardedVideo("Default");
        }
    }

    /**
     * Acts only when Global.isTapjoyOfferwallReady is set. Any Throwable from callShowOffers,
     * including a failed cast to GameActivity, is caught and logged, so the screen stays as it
     * was.
     */
    public void OnMoreGames(Object pSender)
    {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        Log.d("LevelScene", "Initiating onMoreGames popup");

        if (Global.isTapjoyOfferwallReady) {
            Log.d("ContentValues", "Tapjoy Offerwall ready");
            try {
                Log.d("ContentValues", "Tapjoy Offerwall called");
                ((GameActivity) getActivity()).callShowOffers();
            } catch (Throwable e) {
                Log.d("ContentValues", "callShowOffers Exception");
            }
        }

    }

    /**
     * Shows the IronSource offerwall only when it reports itself available; otherwise the tap does
     * nothing beyond the sound.
     */
    public void OnFreeCoins(Object pSender)
    {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        Log.d("ContentValues", "Initiating onFreeCoins popup");

        if (IronSource.isOfferwallAvailable()) {
            IronSource.showOfferwall();
        }

    }

    /**
     * Snaps the display to the current total without animation. Example: 1250 coins with
     * denomination 25 shows CASH $12.50 and CREDITS 50. The event handlers call this, so a tally
     * in progress ends on its next tick, because the display already equals the total.
     */
    public void initializeCoinsLabel() {

        m_displayCoins = Global.g_gameInfo.g_totalCoins;

        double cash = Global.g_gameInfo.g_totalCoins;

        // Coins are cents, so the value is divided by 100 and printed with grouping and two fixed
        // decimals: 123456789 becomes 1,234,567.89.
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
        String amount = formatter.format(cash / 100);

        lblCash.setString("CASH $" + amount);
        double credits = Global.g_gameInfo.g_totalCoins / Global.g_gameInfo.g_coinDenomination;
        lblCredits.setString("CREDITS " + String.format("%.0f", credits));

        updateDenomination();
    }

    /**
     * Same formatting as initializeCoinsLabel but from m_displayCoins, so each tally tick shows
     * the intermediate amount.
     */
    public void updateCoinsLabel() {

        double cash = m_displayCoins;
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
        String amount = formatter.format(cash / 100);
        lblCash.setString("CASH $" + amount );

        double credits = m_displayCoins / Global.g_gameInfo.g_coinDenomination;
        lblCredits.setString("CREDITS " + String.format("%.0f", credits));
        updateDenomination();

    }

    /**
     * Thresholds are in cents, and %.0f rounds half up. Examples: 100000000 gives "1M", 500000
     * gives "5K", 150 gives "$2", and 25 gives "25¢".
     */
    public void updateDenomination() {
        String amount;
        double denomination = Global.g_gameInfo.g_coinDenomination;
        if (Global.g_gameInfo.g_coinDenomination >= 100000000) {
            amount = String.format("%.0f", denomination / 100000000) + "M";
            lblCoinDenomination.setString(amount);
        } else if (Global.g_gameInfo.g_coinDenomination >= 100000) {
            amount = String.format("%.0f", denomination / 100000) + "K";
            lblCoinDenomination.setString(amount);
        } else if (Global.g_gameInfo.g_coinDenomination >= 100) {
            amount = String.format("$%.0f", denomination / 100);
            lblCoinDenomination.setString(amount);
        } else {
            amount = String.format("%.0f", denomination) + "¢";
            lblCoinDenomination.setString(amount);
        }



    }

    /**
     * Picks a sound and duration from the gap between the total and the displayed amount, derives
     * a per-tick step, then starts AnimateCoinsTimerTask.
     */
    public void tallyUp() {

        tallyUpDuration = 1;
        long coins = Global.g_gameInfo.g_totalCoins;
        long remainingCoins = coins - m_displayCoins;

        // A gap of exactly 500 lasts 1.5 s with winbright3. Gaps up to 240000 last 4 s with
        // winbright5, and larger ones last 18 s with winbright6.
        if (remainingCoins == 500) {
            SoundManager.sharedSoundManager().playEffect(R.raw.winbright3);
            tallyUpDuration = 1.5;
        } else if (remainingCoins <= 120000 * 2) {
            SoundManager.sharedSoundManager().playEffect(R.raw.winbright5);
            tallyUpDuration = 4;
        } else if (remainingCoins > 120000 * 2) {
            SoundManager.sharedSoundManager().playEffect(R.raw.winbright6);
            tallyUpDuration = 18;
        } else {
            SoundManager.sharedSoundManager().playEffect(R.raw.winbright5);
            tallyUpDuration = 4;
        }

        Log.d("LevelScene", "addCoins: tallyUpDuration: " + tallyUpDuration);

        // Ticks are 50 ms apart: 4 s gives 80 ticks, so a gap of 8000 steps 100 coins per tick.
        ticksToCompleteTallyUp = tallyUpDuration / 0.05;

        // A gap of zero or less gives a step of zero or less. The tick task raises any step below
        // 1 to 5, and for a negative gap it snaps down on the first tick.
        if (remainingCoins > 0) {
            coinsToStepPerTick = remainingCoins / ticksToCompleteTallyUp;
        } else {
            coinsToStepPerTick = (Global.g_gameInfo.g_totalCoins - m_displayCoins) / ticksToCompleteTallyUp;
        }

        GameActivity.globalHandler.postDelayed(AnimateCoinsTimerTask, 50);

    }

    /**
     * Event handlers are told apart by parameter type; this one and the bonus-collected one only
     * log.
     */
    public void onEvent(IABStore.PurchaseCompleteEvent event) {
        Log.d("LevelScene", "Got purchase event" + event.sku);
    }
    public void onEvent(CoinDenominationScene.DenominationUpdatedEvent event) {
        Log.d("LevelScene", "Denomonination updated");
        // A denomination change alters the credits figure and the denomination label, so all three
        // labels are rebuilt at once.
        initializeCoinsLabel();
    }
    public void onEvent(GameActivity.CoinLabelsUpdatedEvent event) {
        Log.d("LevelScene", "Coins updated");
        // Coin changes reported by GameActivity refresh the labels immediately, without a tally.
        initializeCoinsLabel();
    }
    public void onEvent(BuyCollect.BonusCollectedEvent event) {
        Log.d("LevelScene", "Bonus Collected");
    }


    /**
     * Runs on the first show and again whenever a pushed scene is popped back to this one.
     */
    @Override
    public void onEnter()
    {
        Log.d("LevelScene: ", "Entering level scene");

        super.onEnter();
        ActionBar bar = getActivity().getActionBar();

        if (bar != null){
            bar.hide();
        }

        // The total can change while another scene is on top, for example a bonus collected in
        // BuyCollect. The difference is then animated rather than jumped.
        if (m_displayCoins != Global.g_gameInfo.g_totalCoins) {
            tallyUp();
        }

        // Restarts the countdown chain that clearTimer cancelled on the way out.
        setCollectOrTimerLabels();

        // Load offer wall balances to see if there are credits to be doled out
        Tapjoy.getCurrencyBalance((GameActivity)getActivity());

        // Asks both offerwalls for balances now and again 3.5 s later.
        IronSource.getOfferwallCredits();

        // Check the balances again after a delay
        GameActivity.globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getActivity is called when the delayed runnable runs, not when it was posted.
                Tapjoy.getCurrencyBalance((GameActivity)getActivity());
                IronSource.getOfferwallCredits();
            }
        }, 3500);

        // Example: with no login and no popup yet this session, sessions 2, 5 and 8 qualify while
        // the popup has been shown at most 3 times. For counts 4 to 9, only sessions 2, 11, 20 and
        // so on qualify (sessionsTotal % 9 == 2).
        if (!Global.wasFacebookPopupShownThisSession && !Global.g_gameInfo.didLogIntoFacebook && (Global.g_gameInfo.sessionsTotal % 3 == 2) && Global.g_gameInfo.timesFacebookPopupShown <= 3){
            openFacebookPopup();
        } else if (!Global.wasFacebookPopupShownThisSession && !Global.g_gameInfo.didLogIntoFacebook && (Global.g_gameInfo.sessionsTotal % 9 == 2) && Global.g_gameInfo.timesFacebookPopupShown > 3 && Global.g_gameInfo.timesFacebookPopupShown < 10){
            openFacebookPopup();
        }

        // Reset on every entry, including returns from BuyCollect.
        showedBuyCollectScreen = false;



    }

    /**
     * The session flag, count and save happen at once, before the 1.2 s delay, so the flag blocks
     * a second schedule this session even if opening fails.
     */
    public void openFacebookPopup(){
        GameActivity.globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Here this is the Runnable; OnFacebookPopup ignores its argument. Any
                    // Throwable is caught and logged, so a failed open does not crash the handler
                    // thread.
                    OnFacebookPopup(this);
                } catch (Throwable e) {
                    Log.d("ContentValues", "Failed to open FacebookPopup");
                }
            }
        }, 1200);
        Global.wasFacebookPopupShownThisSession = true;
        Global.g_gameInfo.timesFacebookPopupShown += 1;
        Global.writeGameInfo();
    }

    /**
     * clearTimer's hide and the nulling below both run on the UI thread in posting order; the
     * nulling also takes the overlay off the layout. A later setCollectOrTimerLabels then builds a
     * fresh overlay.
     */
    @Override
    public void  onExit() {
        // Cancels the pending countdown refresh and tally tick before the overlay is taken down
        // below.
        clearTimer();

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (timerTextView != null) {
                    timerTextView.setVisibility(View.INVISIBLE);
                    timerTextView = null;
                    GameActivity.layout.removeView(tViewLayout);
                }
            }
        });

        super.onExit();

    }

}
