/*
 * Hosts the whole game: on create it loads and updates the saved game, wires billing and the ad
 * services' reward callbacks, and starts the engine on MenuScene inside a layout that scenes can
 * add views to. Lifecycle calls are forwarded to the billing store, the engine director and the
 * sound manager. Every reward path ends in creditCoins, which adds to Global's coins and posts an
 * event so the coin labels refresh, and the back key is offered to the running scene's layers by
 * reflection.
 */
package com.belnovik.videopoker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.belnovik.scene.MenuScene;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The start: loads the saved game, counts the session, sets up billing and the ad services'
 * rewards, and runs MenuScene in the engine's view. Scenes add their Android overlays to layout.
 */
public class GameActivity extends Activity implements TJGetCurrencyBalanceListener,
        IronSource.OfferwallListener, IronSource.RewardedVideoListener {

    /**
     * A main-looper handler set in onCreate; scenes post delayed work on it, and it is null until
     * the activity is created.
     */
    public static Handler globalHandler;
    /**
     * Set in onCreate to the view's parent, so scenes can add Android overlays above the engine
     * view.
     */
    public static RelativeLayout layout;

    /** Posted whenever coins arrive from outside a scene, so the coin labels show them. */
    public static class CoinLabelsUpdatedEvent {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalHandler = new Handler(Looper.getMainLooper());

        // Init comes before reading the save; the bumped session count is written back at once,
        // before any scene runs.
        Global.init(this);
        Global.readGameInfo(this);
        Global.g_gameInfo.sessionsTotal++;
        // The select-map show count is per session, so each launch starts it at zero.
        Global.g_gameInfo.selectMapTimesShownThisSession = 0;
        Global.writeGameInfo(this);

        IABStore.instance.initialize(this);
        IronSource.setOfferwallListener(this);
        IronSource.setRewardedVideoListener(this);
        // Chartboost rewards go through onRewardedVideoAdRewarded, so they count a video view just
        // as IronSource's do.
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                onRewardedVideoAdRewarded(reward);
            }
        });

        // The director is attached to the view before the first scene runs on it.
        CCGLSurfaceView view = new CCGLSurfaceView(this);
        layout = new RelativeLayout(this);
        layout.addView(view);
        setContentView(layout);

        CCDirector.sharedDirector().attachInView(view);
        CCDirector.sharedDirector().runWithScene(MenuScene.scene(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        IABStore.instance.onResume();
        CCDirector.sharedDirector().onResume();
        // Mute follows the saved music setting on every resume.
        SoundManager.sharedSoundManager().setBackgroundMusicMute(!Global.g_gameInfo.musicState);
        // Readiness is cached in Global for scenes to read.
        Global.isTapjoyOfferwallReady = Tapjoy.isOfferwallReady();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CCDirector.sharedDirector().onPause();
        SoundManager.sharedSoundManager().pauseBackgroundMusic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase results come back through this activity, so they are handed to the billing
        // store.
        IABStore.instance.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The running scene's layer handles the back key through its OnBack(Object) where it has one.
     */
    @Override
    public void onBackPressed() {
        // getMethod finds only public OnBack(Object) methods, inherited ones included; the first
        // child layer that has one handles the key, with this activity as sender.
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        for (CCNode layer : scene.getChildren()) {
            try {
                layer.getClass().getMethod("OnBack", Object.class).invoke(layer, this);
                return;
            } catch (NoSuchMethodException e) {
                // this layer has no back handler
            } catch (InvocationTargetException e) {
                // An exception thrown inside a handler is rethrown with its own cause.
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // With no handler the default back runs, which finishes the activity.
        super.onBackPressed();
    }

    public void callShowOffers() {
        Tapjoy.showOfferwall();
        // Readiness is read again after showing, so the cached flag stays current.
        Global.isTapjoyOfferwallReady = Tapjoy.isOfferwallReady();
    }

    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        // The whole balance is spent on the service and the same amount credited, e.g. 50 spends
        // 50 and adds 50 coins; zero or less does nothing.
        if (balance > 0) {
            Tapjoy.spendCurrency(balance);
            creditCoins(balance);
        }
    }

    public void onOfferwallAdCredited(int credits) {
        creditCoins(credits);
    }

    public void onRewardedVideoAdRewarded(int amount) {
        // The view is counted before crediting, for IronSource and Chartboost alike.
        Global.g_gameInfo.videoViews++;
        creditCoins(amount);
    }

    private void creditCoins(int amount) {
        // Every reward source ends here: coins first, then the event, so labels read the new
        // total.
        Global.addCoins(amount);
        Global.eventBus.post(new CoinLabelsUpdatedEvent());
    }
}
