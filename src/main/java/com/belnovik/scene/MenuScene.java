/*
 * Shows the opening screen with one play button that fades into LevelScene.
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
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * The first scene: its one button opens the game-select screen.
 */
public class MenuScene extends LandscapeScene {

    public static CCScene scene(Activity activity) {
        CCScene scene = CCScene.node();
        scene.addChild(new MenuScene(activity));
        return scene;
    }

    public MenuScene(Activity activity) {
        super(activity);

        Sprite bg = Sprite.sprite(PATH_BG + "mainmenu.png", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2), false);
        addChild(bg, 0);

        // The play button sits at the centre of the logical canvas, whatever height the screen's
        // shape gives it.
        Button playButton = Button.buttonWithSprite(PATH_COMMON + "btn_play.png", PATH_COMMON + "btn_play.png", this, "OnPlay", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2), false);
        addChild(playButton, 1);

        setIsTouchEnabled(true);
    }

    public void OnPlay(Object sender) {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        // replaceScene drops the menu from the scene stack, so LevelScene's back button can't pop
        // back here; the fade lasts 0.15 s through a dark blue.
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.15f, LevelScene.scene(getActivity()), ccColor3B.ccc3(0, 0, 140)));
    }
}
