package com.belnovik.scene;

import android.app.Activity;

import com.belnovik.nodes.Button;
import com.belnovik.nodes.LandscapeScene;
import com.belnovik.nodes.Sprite;
import com.belnovik.videopoker.Global;
import com.belnovik.videopoker.R;
import com.belnovik.videopoker.SoundManager;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;

/**
 * The table for Global.g_currentGameMode.
 */
public class GameScene extends LandscapeScene {

    public static CCScene scene(Activity activity) {
        CCScene scene = CCScene.node();
        scene.addChild(new GameScene(activity));
        return scene;
    }

    public GameScene(Activity activity) {
        super(activity);

        Sprite bg = Sprite.sprite(PATH_BG + "table.png", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2), false);
        addChild(bg, 0);

        CCLabel title = CCLabel.makeLabel(Global.g_currentGameMode.name().replace('_', ' '), "Helvetica-Bold.ttf", 40);
        title.setPosition(LOGIC_WIDTH / 2, LOGIC_HEIGHT - 30);
        addChild(title, 20);

        Button button = Button.buttonWithSprite(PATH_COMMON + "btn_back.png", PATH_COMMON + "btn_back.png", this, "OnBack", CGPoint.ccp(80, LOGIC_HEIGHT - 30), false);
        addChild(button, 1);

        setIsTouchEnabled(true);
    }

    public void OnBack(Object sender) {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        CCDirector.sharedDirector().replaceScene(LevelScene.scene(getActivity()));
    }
}
