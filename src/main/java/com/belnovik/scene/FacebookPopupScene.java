/*
 * Shows a full-screen popup inviting Facebook login; it is pushed over the scene below, so both of
 * its buttons pop back there. The login button pops first, then starts the login activity and, 1.5
 * seconds later on the main looper, runs the login call on that same activity.
 */
package com.belnovik.scene;

import android.app.Activity;
import android.content.Intent;

import com.belnovik.nodes.Button;
import com.belnovik.nodes.LandscapeScene;
import com.belnovik.nodes.Sprite;
import com.belnovik.videopoker.GameActivity;
import com.belnovik.videopoker.LoginToFacebookActivity;
import com.belnovik.videopoker.R;
import com.belnovik.videopoker.SoundManager;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;

/**
 * Pushed by LevelScene on some sessions until the player logs into Facebook: log in, or close.
 */
public class FacebookPopupScene extends LandscapeScene {

    public static CCScene scene(Activity activity) {
        CCScene scene = CCScene.node();
        scene.addChild(new FacebookPopupScene(activity));
        return scene;
    }

    public FacebookPopupScene(Activity activity) {
        super(activity);

        // Background, title, centred action button and top-right close button follow the same
        // layout as UpsellPopup.
        Sprite bg = Sprite.sprite(PATH_BG + "CoinDenominationBackground.png", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2), false);
        addChild(bg, 0);

        CCLabel title = CCLabel.makeLabel("PLAY WITH YOUR FRIENDS", "Helvetica-Bold.ttf", 54);
        title.setPosition(LOGIC_WIDTH / 2, LOGIC_HEIGHT - 140);
        addChild(title, 20);

        Button button = Button.buttonWithSprite(PATH_COMMON + "btn_facebook.png", PATH_COMMON + "btn_facebook.png", this, "OnFacebook", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2), false);
        addChild(button, 1);

        button = Button.buttonWithSprite(PATH_COMMON + "btn_close.png", PATH_COMMON + "btn_close.png", this, "OnBack", CGPoint.ccp(LOGIC_WIDTH - 80, LOGIC_HEIGHT - 30), false);
        addChild(button, 1);

        setIsTouchEnabled(true);
    }

    /** Logs in as the Options screen's Facebook button does. */
    public void OnFacebook(Object sender) {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        // Popping before starting the activity means the player comes back to the scene below, not
        // to this popup.
        CCDirector.sharedDirector().popScene();

        // The activity comes from the director rather than from this scene, and is captured final
        // for the delayed task.
        final Activity activity = CCDirector.sharedDirector().getActivity();
        activity.startActivity(new Intent(activity.getApplicationContext(), LoginToFacebookActivity.class));
        // globalHandler must already be set, which GameActivity.onCreate does; the login call runs
        // 1500 ms after the activity is started.
        GameActivity.globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginToFacebookActivity.LoginToFacebook(activity);
            }
        }, 1500);
    }

    public void OnBack(Object sender) {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        // The back key reaches this too, since GameActivity routes it to a layer's OnBack.
        CCDirector.sharedDirector().popScene();
    }
}
