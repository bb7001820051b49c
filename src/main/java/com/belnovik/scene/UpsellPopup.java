/*
 * Shows the not-enough-coins popup that GameScene.deal pushes over the table when a bet costs more
 * than the player's coins. Closing pops back to the unchanged table, because deal returns before
 * taking anything; the store button swaps this popup for BuyCollect.
 */
package com.belnovik.scene;

import android.app.Activity;

import com.belnovik.nodes.Button;
import com.belnovik.nodes.LandscapeScene;
import com.belnovik.nodes.Sprite;
import com.belnovik.videopoker.R;
import com.belnovik.videopoker.SoundManager;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;

/**
 * Pushed when the player is short of coins: it offers the coin store, or closes.
 */
public class UpsellPopup extends LandscapeScene {

    public static CCScene scene(Activity activity) {
        CCScene scene = CCScene.node();
        scene.addChild(new UpsellPopup(activity));
        return scene;
    }

    public UpsellPopup(Activity activity) {
        super(activity);

        // Same layout as the Facebook popup: background, title near the top, action button
        // centred, close button top right.
        Sprite bg = Sprite.sprite(PATH_BG + "CoinDenominationBackground.png", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2), false);
        addChild(bg, 0);

        CCLabel title = CCLabel.makeLabel("NOT ENOUGH COINS", "Helvetica-Bold.ttf", 54);
        title.setPosition(LOGIC_WIDTH / 2, LOGIC_HEIGHT - 140);
        addChild(title, 20);

        Button button = Button.buttonWithSprite(PATH_COMMON + "btn_getMoreCoins.png", PATH_COMMON + "btn_getMoreCoins.png", this, "OnGetCoins", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2), false);
        addChild(button, 1);

        button = Button.buttonWithSprite(PATH_COMMON + "btn_close.png", PATH_COMMON + "btn_close.png", this, "OnBack", CGPoint.ccp(LOGIC_WIDTH - 80, LOGIC_HEIGHT - 30), false);
        addChild(button, 1);

        // Touch is enabled on the layer, as on the other popup and menu scenes.
        setIsTouchEnabled(true);
    }

    /** BuyCollect takes the popup's place, so closing the store returns to the scene below. */
    public void OnGetCoins(Object sender) {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        CCDirector.sharedDirector().replaceScene(BuyCollect.scene(getActivity()));
    }

    public void OnBack(Object sender) {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        // The back key lands here too, through GameActivity.onBackPressed.
        CCDirector.sharedDirector().popScene();
    }
}
