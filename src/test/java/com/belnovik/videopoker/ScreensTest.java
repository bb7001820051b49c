/*
 * Walks the menu screens through AppTestBase and checks what a player would see. The flows covered
 * are picking a coin denomination, collecting the due bonus, the sound, music and feedback
 * options, and whether GameActivity.layout keeps exactly one timer view over repeated visits. Each
 * test launches, moves between screens with tap, and then reads state from Global.g_gameInfo, the
 * "setting" SharedPreferences, SoundManager and Robolectric shadows. Global.g_gameInfo is static
 * and is not reset by a second launch within one test, which the denomination test relies on.
 */
package com.belnovik.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovik.scene.BuyCollect;
import com.belnovik.scene.CoinDenominationScene;
import com.belnovik.scene.LevelScene;
import com.belnovik.scene.OptionScene;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

public class ScreensTest extends AppTestBase {

    /**
     * Tags 6 and 3 pick cells on the denomination grid; the refused tap must leave both the screen
     * and the saved value unchanged.
     */
    @Test
    public void pickedDenominationIsSavedAndShownWhileUnaffordableCellsDoNothing() {
        launch();
        tap("OnPlay");
        tap("OnCoinDenomination");
        assertTrue(layer() instanceof CoinDenominationScene);

        assertFalse(tap("OnSelectCredit", 6)); // $100 is more than the player's $25
        assertTrue(layer() instanceof CoinDenominationScene);
        // 5 is the value in place before the refused tap, so it proves the unaffordable cell
        // stored nothing.
        assertEquals(5, Global.g_gameInfo.g_coinDenomination);

        assertTrue(tap("OnSelectCredit", 3)); // $1
        assertTrue(layer() instanceof LevelScene);
        assertShows("$1");
        assertShows("CREDITS 25");

        // A second launch in the same test starts a new session; the total of 2 counts both
        // launches, and the $1 choice must survive it.
        launch();
        tap("OnPlay");
        assertEquals(2, Global.g_gameInfo.sessionsTotal);
        assertShows("$1");
        // 25 credits at $1 each must show as CASH $25.00 after the relaunch.
        assertShows("CASH $25.00");
    }

    /**
     * Returns the first visible TextView in depth-first order, testing each child before searching
     * inside it; null when none is visible.
     */
    private static TextView visibleCountdown(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE)
                return (TextView) child;
            if (child instanceof ViewGroup && visibleCountdown((ViewGroup) child) != null)
                return visibleCountdown((ViewGroup) child);
        }
        return null;
    }

    /**
     * A fresh player is due a bonus, so collecting it must raise coins by 500, to 3000, and switch
     * the screen to a countdown.
     */
    @Test
    public void dueBonusCollectedAddsFiveHundredAndStartsTheCountdown() {
        launch();
        tap("OnPlay");
        assertShows("BONUS!");
        tap("OnBuyCollect");
        assertTrue(layer() instanceof BuyCollect);
        assertShows("FREE 500 COIN BONUS READY!");

        assertTrue(tap("OnCollectButton"));
        assertEquals(3000, Global.g_gameInfo.g_totalCoins);
        assertShows("NEXT BONUS:");
        // The pattern accepts hh:mm:ss with the hours at 03 or 04.
        assertTrue(visibleCountdown(GameActivity.layout).getText().toString().matches("0[34]:[0-5][0-9]:[0-5][0-9]"));
        // The bonus has just been taken, so a second press must not react.
        assertFalse(tap("OnCollectButton"));

        tap("OnBack");
        // Two seconds of looper time let delayed tasks run before the main screen's labels are
        // read.
        wait(2000);
        assertShows("CASH $30.00");
        assertShows("Next Bonus:");
    }

    /**
     * The layout holds only the game view on the main screen and one extra view on the option and
     * coin screens. The second pass shows that leaving and coming back adds no second overlay.
     */
    @Test
    public void selectAndCoinScreensKeepOneTimerOverlayOverRepeatedVisits() {
        GameActivity activity = launch();
        for (int visit = 0; visit < 2; visit++) {
            tap("OnPlay");
            tap("OnOption");
            tap("OnBack");
            assertEquals(2, GameActivity.layout.getChildCount());
            tap("OnBuyCollect");
            assertEquals(2, GameActivity.layout.getChildCount());
            tap("OnBack");
            assertEquals(2, GameActivity.layout.getChildCount());
            // The back press leaves the screen that OnPlay opened; idle applies the posted scene
            // change.
            activity.onBackPressed();
            idle();
            assertEquals(1, GameActivity.layout.getChildCount());
        }
    }

    /**
     * onExit and onEnter both run on another thread before the UI thread gets a turn, and join
     * ensures both have finished. After idle, the overlay that the exit would remove and the enter
     * would add must still be present, exactly once.
     */
    @Test
    public void coinScreenLeftAndEnteredAgainBeforeTheUiThreadRunsKeepsItsTimer() throws InterruptedException {
        launch();
        tap("OnPlay");
        tap("OnBuyCollect");
        CCScene coins = CCDirector.sharedDirector().getRunningScene();
        Thread engine = new Thread(() -> { coins.onExit(); coins.onEnter(); });
        engine.start();
        engine.join();
        idle();
        assertEquals(2, GameActivity.layout.getChildCount());
    }

    @Test
    public void optionsToggleSoundAndAmbientSavedAndHeardAndSendFeedback() {
        // Registers the ambient track's duration under its resource URI, so the shadow media
        // player can prepare it when the app opens that resource.
        DataSource ambient = DataSource.toDataSource("android.resource://com.belnovik.videopoker/" + R.raw.ambient);
        ShadowMediaPlayer.addMediaInfo(ambient, new ShadowMediaPlayer.MediaInfo(2000, 0));
        GameActivity activity = launch();
        SoundManager sound = SoundManager.sharedSoundManager();
        ShadowSoundPool effects = shadowOf(sound.soundPool);
        assertTrue(sound.music.isPlaying());

        tap("OnPlay");
        tap("OnOption");
        assertTrue(layer() instanceof OptionScene);
        // Opening the options screen played the tap effect while sound was still on.
        assertTrue(effects.wasResourcePlayed(R.raw.tap));

        tap("onSound");
        tap("onMusic");
        // getBoolean defaults to true, so reading false proves both toggles were written as off.
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
        assertFalse(settings.getBoolean("soundState", true));
        assertFalse(settings.getBoolean("musicState", true));
        assertFalse(sound.music.isPlaying());

        // Forgets earlier plays, so only the feedback tap counts below, and with sound off it must
        // play nothing.
        effects.clearPlayed();
        tap("OnSendFeedback");
        assertFalse(effects.wasResourcePlayed(R.raw.tap));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The feedback button starts a chooser that wraps the SENDTO email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Video Poker feedback (v.1.0 (1))", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // Turning music back on must restart playback.
        tap("onMusic");
        assertTrue(sound.music.isPlaying());
    }
}
