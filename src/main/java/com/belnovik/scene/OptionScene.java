/*
 * Builds the options screen, with check toggles for sound and ambient music that mirror flags in
 * Global.g_gameInfo. Each flip of a toggle updates its flag and saves the game info right away.
 * The screen also shows the app version read from the package manager, plus buttons to send
 * feedback by email, push the purchase scene and start a Facebook login, the last shown only
 * before a login has happened. The back button pops the scene. The static scene method wraps a new
 * instance in a CCScene for the director.
 */
package com.belnovik.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belnovik.nodes.Button;
import com.belnovik.nodes.LandscapeScene;
import com.belnovik.nodes.Sprite;
import com.belnovik.nodes.ToggleButton;
import com.belnovik.videopoker.EmailManager;
import com.belnovik.videopoker.GameActivity;
import com.belnovik.videopoker.Global;
import com.belnovik.videopoker.LoginToFacebookActivity;
import com.belnovik.videopoker.R;
import com.belnovik.videopoker.SoundManager;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class OptionScene extends LandscapeScene {

	private Button btn_rateApp;

	/**
	 * Static, so each new instance overwrites it. It is used only to read the version name and
	 * code during construction.
	 */
	private static Context context;

	public static CCScene scene(Activity activity) {
		CCScene scene = CCScene.node();
		scene.addChild(new OptionScene(activity));
		return scene;
	}

	public OptionScene(Activity activity) {
		super(activity);

		context = getActivity().getApplicationContext();

		Button button;
		ToggleButton toggle;

		CGPoint backButtonPtr;
		CGPoint titlePtr;
		CGPoint soundPtr;
		CGPoint soundTogglePtr;
		CGPoint musicTogglePtr;
		CGPoint ambientPtr;
		CGPoint versionPtr;

		CGPoint sendFeedbackPtr;
		CGPoint getMoreCoinsPtr;
		CGPoint likeUsForCoinsPtr;


		// Fixed logical coordinates. Only the back button and, on isPhone15, the version label
		// move per device class.
		soundPtr = CGPoint.ccp(250, LOGIC_HEIGHT - 170);
		ambientPtr = CGPoint.ccp(275, LOGIC_HEIGHT - 270);
		titlePtr = CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT - 65);
		soundTogglePtr = CGPoint.ccp(750, LOGIC_HEIGHT - 160);
		musicTogglePtr = CGPoint.ccp(750, LOGIC_HEIGHT - 260);
		backButtonPtr = CGPoint.ccp(LOGIC_WIDTH - 80, LOGIC_HEIGHT - 30);
		versionPtr = CGPoint.ccp(920, 50);

		sendFeedbackPtr = CGPoint.ccp(LOGIC_WIDTH / 2, 80);
		getMoreCoinsPtr = CGPoint.ccp(LOGIC_WIDTH / 2, 180);
		likeUsForCoinsPtr = CGPoint.ccp(LOGIC_WIDTH / 2, 280);

		if (isTablet) {
			backButtonPtr = CGPoint.ccp(LOGIC_WIDTH - 30, LOGIC_HEIGHT - 30);
		} else if (isPhone15) {
			backButtonPtr = CGPoint.ccp(LOGIC_WIDTH - 30, LOGIC_HEIGHT - 30);
			versionPtr = CGPoint.ccp(LOGIC_WIDTH - 130, 50);
		}

		Sprite bg = Sprite.sprite(PATH_BG
				+ "CoinDenominationBackground.png",
				CGPoint.ccp(LOGIC_WIDTH / 2,
						LOGIC_HEIGHT / 2),
				false);
		addChild(bg, 0);

		// The image order follows the current flag, so the toggle first shows a check when the
		// setting is on and an empty box when it is off. Touching it swaps the image and calls
		// onSound.
		if (Global.g_gameInfo.soundState)
			toggle = ToggleButton.button(this, "onSound",
					soundTogglePtr, false, PATH_COMMON + "btn_check.png",
					PATH_COMMON + "btn_uncheck.png");
		else
			toggle = ToggleButton.button(this, "onSound",
					soundTogglePtr, false,
					PATH_COMMON + "btn_uncheck.png",
					PATH_COMMON + "btn_check.png");

		addChild(toggle, 1);

		// Same choice as for sound, driven by musicState and wired to onMusic.
		if (Global.g_gameInfo.musicState)
			toggle = ToggleButton
					.button(this, "onMusic", musicTogglePtr, false,
							PATH_COMMON + "btn_check.png",
							PATH_COMMON + "btn_uncheck.png");
		else
			toggle = ToggleButton.button(this, "onMusic",
					musicTogglePtr, false,
					PATH_COMMON + "btn_uncheck.png",
					PATH_COMMON + "btn_check.png");

		addChild(toggle, 1);

		button = Button.buttonWithSprite(
				PATH_COMMON + "btn_close.png",
				PATH_COMMON + "btn_close.png", this, "OnBack",
				backButtonPtr, false);
		addChild(button, 1);

		CCLabel title_options = CCLabel.makeLabel("OPTIONS",
				"Helvetica-Bold.ttf", 54);
		title_options.setPosition(titlePtr);
		addChild(title_options, 20);

		CCLabel title_sound = CCLabel.makeLabel("Sound",
				"Helvetica-Bold.ttf", 54);
		title_sound.setPosition(soundPtr);
		title_sound.setColor(ccColor3B.ccc3(255, 224, 0));
		addChild(title_sound, 20);

		CCLabel title_ambient = CCLabel.makeLabel("Ambient",
				"Helvetica-Bold.ttf", 54);
		title_ambient.setPosition(ambientPtr);
		title_ambient.setColor(ccColor3B.ccc3(255, 224, 0));
		addChild(title_ambient, 20);

		// Both lookups fall back on failure, so a missing package gives an empty name and a code
		// of -1 inside the text.
		String string_version = "v."
				+ getVersionName(context) + " (" + getVersionCode(context)
				+ ")";
		CCLabel title_version = CCLabel.makeLabel(string_version,
				"Helvetica-Bold.ttf", 28);
		title_version.setPosition(versionPtr);
		addChild(title_version, 20);

		button = Button
				.buttonWithSprite(PATH_COMMON + "btn_sendFeedback.png",
						PATH_COMMON + "btn_sendFeedback.png", this,
						"OnSendFeedback", sendFeedbackPtr, false);
		addChild(button, 1);

		button = Button.buttonWithSprite(PATH_COMMON + "btn_getMoreCoins.png",
				PATH_COMMON + "btn_getMoreCoins.png", this,
				"OnGetCoins", getMoreCoinsPtr, false);
		addChild(button, 1);

		// Facebook integration
		button = Button.buttonWithSprite(
				PATH_COMMON + "btn_facebook.png",
				PATH_COMMON + "btn_facebook.png", this, "OnFacebook",
				likeUsForCoinsPtr, false);
		// The button is always built but only added to the scene while didLogIntoFacebook is
		// false, so after a login it never appears.
		if (Global.g_gameInfo.didLogIntoFacebook == false)
			addChild(button, 1);

		this.setIsTouchEnabled(true);
	}

	public void OnBack(Object sender) {
		SoundManager.sharedSoundManager().playEffect(R.raw.tap);
		CCDirector.sharedDirector().popScene();
	}

	public void onMusic(Object sender) {
		// The flag is flipped, its opposite goes to the sound manager as the mute flag, then it is saved.
		Global.g_gameInfo.musicState = !Global.g_gameInfo.musicState;
		SoundManager
				.sharedSoundManager()
				.setBackgroundMusicMute(!Global.g_gameInfo.musicState);
		Global.writeGameInfo(getActivity());
	}

	/**
	 * Unlike onMusic, nothing is passed to the sound manager here. Only the flag changes, and it
	 * is saved.
	 */
	public void onSound(Object sender) {
		Global.g_gameInfo.soundState = !Global.g_gameInfo.soundState;
		Global.writeGameInfo(getActivity());
	}

	public void OnRateApp(Object sender) {
	}

	// Sending Feedback
	public void OnSendFeedback(Object sender) {
		SoundManager.sharedSoundManager().playEffect(R.raw.tap);
		EmailManager.sendEmail(getActivity().getApplicationContext(),
				getActivity());
	}

	public void OnGetCoins(Object sender) {
		SoundManager.sharedSoundManager().playEffect(R.raw.tap);
		CCDirector.sharedDirector().pushScene(
				BuyCollect.scene(getActivity()));
	}

	/**
	 * Pops this scene first, then starts LoginToFacebookActivity from the director's activity. The
	 * login call itself runs 1500 ms later through GameActivity.globalHandler rather than directly
	 * after startActivity.
	 */
	public void OnFacebook(Object sender) {
		SoundManager.sharedSoundManager().playEffect(R.raw.tap);
		CCDirector.sharedDirector().popScene();

		Intent intent = new Intent(CCDirector.sharedDirector()
				.getActivity().getApplicationContext(),
				LoginToFacebookActivity.class);

		CCDirector.sharedDirector().getActivity().startActivity(intent);

		GameActivity.globalHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoginToFacebookActivity
						.LoginToFacebook(CCDirector.sharedDirector()
								.getActivity());
			}
		}, 1500);
	}

	/**
	 * Returns -1 when the package manager can't find this app's package, and logs the failure.
	 * getLongVersionCode exists only on API level 28 and up.
	 */
	public static long getVersionCode(Context c) {
		long v = -1;
		try {
			v = c.getPackageManager().getPackageInfo(c.getPackageName(), 0)
					.getLongVersionCode();
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("OptionScene: ", "Version Code Package name not found");
		}
		return v;
	}

	/**
	 * Returns an empty string when the package lookup fails. The log message is the same one
	 * getVersionCode uses.
	 */
	public static String getVersionName(Context c) {
		String v = "";
		try {
			v = c.getPackageManager()
					.getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("OptionScene: ", "Version Code Package name not found");
		}
		return v;
	}

}
