/*
 * Builds a cocos2d shop scene offering six coin purchases, a rewarded video and a timed 500-coin
 * bonus, laid out on a logical grid that shifts for tablet and isPhone15 screens. Each purchase
 * button carries its SKU in extraInfo, and OnPurchaseTap reads it back to start the store
 * purchase. The bonus countdown is an Android TextView in an overlay added to GameActivity.layout,
 * outside the cocos scene graph; initializeTimer creates it on the UI thread. onEnter starts a
 * loop in which setCollectOrTimerLabels reposts itself through GameActivity.globalHandler every
 * second until the bonus is ready. onExit and OnBack call clearTimer, which stops the loop and
 * removes the overlay.
 */
package com.belnovik.scene;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovik.nodes.Button;
import com.belnovik.nodes.LandscapeScene;
import com.belnovik.nodes.Sprite;
import com.belnovik.videopoker.CompileConstants;
import com.belnovik.videopoker.GameActivity;
import com.belnovik.videopoker.Global;
import com.belnovik.videopoker.IABConfig;
import com.belnovik.videopoker.IABStore;
import com.belnovik.videopoker.R;
import com.belnovik.videopoker.SoundManager;
import com.ironsource.mediationsdk.IronSource;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BuyCollect extends LandscapeScene {

	/**
	 * lblReadyInfo and lblNextBonus are fields because setCollectOrTimerLabels switches them on
	 * each refresh. The ready text shows when the bonus can be collected, and the next-bonus
	 * caption shows while the countdown runs.
	 */
	private CCLabel				lblNextBonus,
								lblReadyInfo;

	private Button				btnCollectBonus;
	/**
	 * Holds the countdown as "HH:MM:SS". setCollectOrTimerLabels writes it on the calling thread,
	 * and a UI-thread runnable reads it when that runnable runs.
	 */
	private String 				timeString = "";
	private Timer tick;
	/**
	 * Delay in milliseconds between countdown refreshes.
	 */
	private int ONE_TICK = 1000;
	/**
	 * Null until initializeTimer's queued runnable has run, and null again after clearTimer. The
	 * UI runnables test it before use.
	 */
	TextView timerTextView;
	RelativeLayout tViewLayout;
	/**
	 * winWidth and winHeight are physical pixels from DisplayMetrics, not logical cocos units.
	 * initializeTimer uses them only to choose the overlay margins and font scale.
	 */
	private int winWidth;
	private int winHeight;

	/**
	 * Wraps a new BuyCollect layer in a CCScene so the director can push it. OnBack later pops it.
	 */
	public  static CCScene scene(Activity activity) {
		CCScene scene = CCScene.node();
		BuyCollect layer = new BuyCollect(activity);

		// add layer as a child to scene
		scene.addChild(layer);

		// return the scene
		return scene;
	}


	public BuyCollect(Activity activity)
	{
		super(activity);

		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		winWidth = displayMetrics.widthPixels;
		winHeight = displayMetrics.heightPixels;

		Log.d("BuyCollect","winHeight: " + winHeight);
		Log.d("BuyCollect","winWidth: " + winWidth);

		// positional logic constants
		final int columnShift 	= (isTablet ? 40 : (isPhone15 ? 64 : 0));
		final int rowShift 	= (isTablet ? -60 : 0);

		// columnShift shifts every column left: 40 on tablets, 64 on isPhone15, else 0. For
		// example, COL1 on a tablet is 434 - 40 = 394.
		final int COL1_POS_X	= 434 - columnShift;
		final int COL2_POS_X	= 658 - columnShift;
		final int COL3_POS_X	= 880 - columnShift;

		// rowShift is -60 on tablets, so subtracting it raises rows by 60. For example, ROW1 on a
		// tablet is 190 + 60 = 250.
		final int ROW1_POS_Y	= 190 - rowShift;
		final int ROW2_POS_Y	= 510 - rowShift;
		final int ROW3_POS_Y	= 240 - rowShift;

		// button container definitions

		final float xpos1 = 210 - columnShift;
		CGPoint btnContainer11	= CGPoint.ccp(xpos1, 460 - rowShift  );
		CGPoint btnContainer12	= CGPoint.ccp(COL1_POS_X, 460 - rowShift);
		CGPoint btnContainer13	= CGPoint.ccp(COL2_POS_X, 460 - rowShift);
		CGPoint btnContainer14	= CGPoint.ccp(COL3_POS_X, 460 - rowShift);

		CGPoint btnContainer21	= CGPoint.ccp(xpos1, ROW1_POS_Y);
		CGPoint btnContainer22	= CGPoint.ccp(COL1_POS_X, ROW1_POS_Y);
		CGPoint btnContainer23	= CGPoint.ccp(COL2_POS_X, ROW1_POS_Y);
		// The collect button sits 20 below ROW1 in the third column. On a tablet that is 250 - 20
		// = 230.
		CGPoint btnContainer24	= CGPoint.ccp(COL3_POS_X, ROW1_POS_Y - 20);

		// label definitions
        CGPoint txtContainer0	= CGPoint.ccp(555, 40);
		CGPoint txtContainer11	= CGPoint.ccp(xpos1, ROW2_POS_Y);
		CGPoint txtContainer12	= CGPoint.ccp(COL1_POS_X, ROW2_POS_Y);
		CGPoint txtContainer13	= CGPoint.ccp(COL2_POS_X, ROW2_POS_Y);

		CGPoint txtContainer21	= CGPoint.ccp(xpos1, ROW3_POS_Y);
		CGPoint txtContainer22	= CGPoint.ccp(COL1_POS_X, ROW3_POS_Y);
		CGPoint txtContainer23	= CGPoint.ccp(COL2_POS_X, ROW3_POS_Y);

		// Bonus texts sit 5 right of the third column. The ready and collected labels are 40 above
		// ROW1, and the next-bonus caption is 20 below it, where the collect button would be.
		CGPoint txtContainer31	= CGPoint.ccp(COL3_POS_X + 5, ROW1_POS_Y + 40);
		CGPoint txtContainer32 	= CGPoint.ccp(COL3_POS_X + 5, ROW1_POS_Y - 20);
		CGPoint txtContainer31b	= CGPoint.ccp(COL3_POS_X + 5, ROW1_POS_Y - 60);
		// Close button near the top-right corner in logical units. Tablet and isPhone15 layouts
		// move it 50 further right.
		CGPoint btnContainerClose = CGPoint.ccp(LOGIC_WIDTH - 80, LOGIC_HEIGHT - 30);

		// Only tablets get the title label. isPhone15 also moves the info line left to x = 500.
		if (isTablet) {
			btnContainerClose = CGPoint.ccp(LOGIC_WIDTH - 30, LOGIC_HEIGHT - 30);
			CGPoint txtContainerTitle = CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT - 55);

			CCLabel lblTitle = CCLabel.makeLabel("GET MORE COINS", "Helvetica-Bold.ttf", 54f);
			lblTitle.setPosition(txtContainerTitle);
			addChild(lblTitle,20);
		} else if(isPhone15) {
			btnContainerClose = CGPoint.ccp(LOGIC_WIDTH - 30, LOGIC_HEIGHT - 30);
			txtContainer0	= CGPoint.ccp(500,40);
		}

		Sprite img = Sprite.sprite(PATH_BG+"CoinDenominationBackground.png", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2),false);
		addChild(img,0);

		// Button invokes the handler by its method name string, so renaming OnBack or the other
		// handlers without updating these strings disconnects the button.
		Button btn = Button.buttonWithSprite( 	PATH_COMMON+"btn_close.png",
				PATH_COMMON+"btn_close.png",
				this,
				"OnBack",
				btnContainerClose,
				false
		);
		addChild(btn,1);

		btn = Button.buttonWithSprite( 	PATH_COMMON+"btn_100000_coins.png",
				PATH_COMMON+"btn_100000_coins.png",
				this,
				"OnPurchaseTap",
				btnContainer11,
				false
		);
		// OnPurchaseTap reads extraInfo back from this Button to choose what to buy. The same
		// pattern repeats for each coin button below.
		btn.extraInfo = IABConfig.SKU_100000_COIN_IAP;  // set the sku level of this button
		addChild(btn,1);

		btn = Button.buttonWithSprite( 	PATH_COMMON+"btn_3000000_coins.png",
				PATH_COMMON+"btn_3000000_coins.png",
				this,
				"OnPurchaseTap",
				btnContainer12,
				false
		);
		btn.extraInfo = IABConfig.SKU_3000000_COIN_IAP;  // set the sku level of this button
		addChild(btn,1);

		btn = Button.buttonWithSprite( 	PATH_COMMON+"btn_10000_coins.png",
				PATH_COMMON+"btn_10000_coins.png",
				this,
				"OnPurchaseTap",
				btnContainer13,
				false
		);
		btn.extraInfo = IABConfig.SKU_10000_COIN_IAP;  // set the sku level of this button
		addChild(btn,1);

		// The video button has no extraInfo and goes to OnWatchVideo instead of OnPurchaseTap.
		btn = Button.buttonWithSprite( 	PATH_COMMON+"btn_watch_video.png",
				PATH_COMMON+"btn_watch_video.png",
				this,
				"OnWatchVideo",
				btnContainer14,
				false
		);
		addChild(btn,1);

		btn = Button.buttonWithSprite( 	PATH_COMMON+"btn_40000_coins.png",
				PATH_COMMON+"btn_40000_coins.png",
				this,
				"OnPurchaseTap",
				btnContainer21,
				false
		);
		btn.extraInfo = IABConfig.SKU_40000_COIN_IAP;  // set the sku level of this button
		addChild(btn,1);

		btn = Button.buttonWithSprite( 	PATH_COMMON+"btn_240000_coins.png",
				PATH_COMMON+"btn_240000_coins.png",
				this,
				"OnPurchaseTap",
				btnContainer22,
				false
		);
		btn.extraInfo = IABConfig.SKU_240000_COIN_IAP;  // set the sku level of this button
		addChild(btn,1);

		btn = Button.buttonWithSprite( 	PATH_COMMON+"btn_800000_coins.png",
				PATH_COMMON+"btn_800000_coins.png",
				this,
				"OnPurchaseTap",
				btnContainer23,
				false
		);
		btn.extraInfo = IABConfig.SKU_800000_COIN_IAP;  // set the sku level of this button
		addChild(btn,1);

		////////// SET UP INFO AND PRICE LABELS-------------------------------------------------
		int fontSize = 28;
		String txt = "100 Coins is equal to $1.00 Game Dollar. Any purchase removes all ads.";
		// With zero recorded purchases, the line uses font 24 and adds the ads sentence. Otherwise
		// it uses font 28 and drops that sentence.
		final int COINS_IAP = Global.g_gameInfo.iapPurchases;
		if( COINS_IAP == 0 ) {
			fontSize = 24;
			txt = "100 Coins is equal to $1.00 Game Dollar. Any purchase removes all ads.";
			txtContainer0	= CGPoint.ccp(555,40);
			if (isTablet) {
				txtContainer0 = CGPoint.ccp(555,40);
			}else if(isPhone15){
				txtContainer0	= CGPoint.ccp(500,40);
			}
		} else {
			fontSize = 28;
			txt = "100 Coins is equal to $1.00 Game Dollar";

		}

        CCLabel lbl = CCLabel.makeLabel(txt,"Helvetica-Bold.ttf",fontSize);
		lbl.setPosition(txtContainer0);
		addChild(lbl,20);
		lbl.setVisible(true);

		// Price labels are fixed strings placed by grid cell. Each one sits in the same column as
		// the button whose SKU it prices, so moving a button means moving its label too.
		lbl = CCLabel.makeLabel("$9.99", "Helvetica-Bold.ttf", 54f);
		lbl.setPosition(txtContainer11);
		addChild(lbl,20);
		lbl.setVisible(true);
		lbl = CCLabel.makeLabel("$99.99","Helvetica-Bold.ttf", 54f);
		lbl.setPosition(txtContainer12);
		addChild(lbl,20);
		lbl.setVisible(true);

		lbl = CCLabel.makeLabel("$1.99", "Helvetica-Bold.ttf", 54f);
		lbl.setPosition(txtContainer13);
		addChild(lbl,20);
		lbl.setVisible(true);

		lbl = CCLabel.makeLabel("$4.99","Helvetica-Bold.ttf", 54f);
		lbl.setPosition(txtContainer21);
		addChild(lbl,20);
		lbl.setVisible(true);

		lbl = CCLabel.makeLabel("$19.99", "Helvetica-Bold.ttf", 54f);
		lbl.setPosition(txtContainer22);
		addChild(lbl,20);
		lbl.setVisible(true);

		lbl = CCLabel.makeLabel("$49.99","Helvetica-Bold.ttf", 54f);
		lbl.setPosition(txtContainer23);
		addChild(lbl,20);
		lbl.setVisible(true);


		////////// SET UP LABELS FOR COLLECT OFFERING-------------------------------------------------
		lblReadyInfo = CCLabel.makeLabel("FREE 500 COIN BONUS READY!", CGSize.make(240, 80), CCLabel.TextAlignment.CENTER, "Helvetica-Bold.ttf",26f);
		lblReadyInfo.setPosition(txtContainer31);
		addChild(lblReadyInfo,20);
		lblReadyInfo.setVisible(true);
		
		btnCollectBonus = Button.buttonWithSprite(	PATH_COMMON+"btn_collect_bonus.png",
													PATH_COMMON+"btn_collect_bonus.png",
													this,
													"OnCollectButton",
													btnContainer24,
													false
												);
		addChild(btnCollectBonus,1);
		btnCollectBonus.setVisible(true);

		CCLabel lblCollected = CCLabel.makeLabel("COLLECTED 500 COIN BONUS!", CGSize.make(240, 80), CCLabel.TextAlignment.CENTER, "Helvetica-Bold.ttf",26f);
		lblCollected.setPosition(txtContainer31);
		addChild(lblCollected,20);
		lblCollected.setVisible(false);
		
		lblNextBonus = CCLabel.makeLabel("NEXT BONUS:", CGSize.make(240, 40), CCLabel.TextAlignment.CENTER, "Helvetica-Bold.ttf",26f);
		lblNextBonus.setPosition(txtContainer32);
		addChild(lblNextBonus,20);
		lblNextBonus.setVisible(false);

		// This only queues creation of the overlay on the UI thread. The per-second refresh starts
		// in onEnter.
		initializeTimer();
		setIsTouchEnabled(true);
	}

	/**
	 * Chooses a top and right pixel margin and a font scale for the device, then replaces any
	 * earlier overlay with a full-screen RelativeLayout holding one right-aligned TextView.
	 * Removing tViewLayout first keeps repeated calls from stacking overlays.
	 */
	public void initializeTimer() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Defaults used when no later branch overrides them. On tablets top becomes
				// winHeight - 400, and baseFontScale 2.0 is used only by the isPhone189 branch and
				// the final fallback.
				int top = winHeight - 265;
				int right = 260;
				float timerFontScale = 2.0f;
				// font scale used by the fallback phone layouts
				float baseFontScale = 1.0f;

				if (isTablet) {
					top = winHeight - 400;
					baseFontScale = 2.0f;
				}

				Log.d("BuyCollect: ", "winWidth = " + winWidth + " winHeight = " + winHeight);

				// The branches are checked in order and the first match wins. For example, a
				// non-Amazon 1280x800 screen matches the 1280x800 branch (top 610, right 143), not
				// the later winHeight >= 736 one.
				if (CompileConstants.isAmazon() && winWidth == 1280) {
					top = winHeight - 150;
					right = 135;
				} else if (CompileConstants.isAmazon() && winWidth == 2560) {
					top = winHeight - 300;
					timerFontScale = 2.5f;
				} else if (CompileConstants.isAmazon() && winWidth == 1024) {
					top = winHeight - 110;
					right = 160;
				} else if(CompileConstants.isAmazon() && isPhone165){
					top = winHeight - 185;
					right = 130;
					timerFontScale = 1.5f;
				}else if (CompileConstants.isAmazon()) {
					top = winHeight - 210;
					right = 70;
				} else {
					if (winWidth == 800) {
						top = winHeight - 120;
						right = 92;
						timerFontScale = 1.0f;
					} else if (winWidth == 1280 && winHeight == 800) {
						top = winHeight - 190;
						right = 143;
					} else if (winWidth == 1280 && winHeight == 720) {
						top = winHeight - 192;
						right = 160;
						timerFontScale = 1.0f;
					} else if (winWidth == 1280 && winHeight == 768) {
						top = winHeight - 175;
						right = 84;
						timerFontScale = 1.5f;
					} else if (winWidth == 1280 && winHeight >= 736) {
						top = winHeight - 136;
						right = 140;
					} else if (winWidth == 1196 && winHeight == 768) {
						top = winHeight - 200;
						right = 85;
						timerFontScale = 1.5f;
					} else if (winWidth <= 2560 && winWidth >= 2400 && winHeight == 1440) {
						top = winHeight - 370;
						right = 280;
						timerFontScale = 1.5f;
					} else if (winWidth == 1024 && winHeight == 600) {
						top = winHeight - 135;
						right = 150;
					} else if (winWidth == 1024) {
						top = winHeight - 95;
						right = 150;
					} else if (winWidth == 1920 && winHeight == 1200) {
						top = winHeight - 270;
						right = 200;
					} else if (winWidth == 1920 && winHeight == 1080) {
						// Worked example: on 1920x1080 top is 1080 - 250 = 830, right is 184, and
						// the text size is 1.5 * 18 = 27.
						top = winHeight - 250;
						right = 184;
						timerFontScale = 1.5f;
					} else if (winWidth == 1920 && winHeight > 1080) {
						top = winHeight - 212;
						right = 210;
					} else if (winWidth == 2048 && winHeight == 1536) {
						top = winHeight - 420;
						right = 180;
						timerFontScale = 2.5f;
					} else if (winWidth == 2048 && isTablet) {
						top = winHeight - 320;
						right = 210;
					} else if (winWidth == 2560 && winHeight >= 1500) {
						top = winHeight - 360;
						right = 320;
					} else if (isPhone189) {
						top = winHeight - 260;
						right = 370;
						timerFontScale = baseFontScale;
					} else if (DEVICE_IDIOM == "PHONE_1080" && winHeight >= 1440) {
						top = winHeight - 350;
						right = 280;
						timerFontScale = 1.5f;
					} else {
						right = 210;
						timerFontScale = baseFontScale;
					}
				}

				Log.d("BuyCollect: ", "Timer top: " + top + " right: " + right);
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Helvetica-Bold.ttf");
				GameActivity.layout.removeView(tViewLayout);
				tViewLayout = new RelativeLayout(getActivity());
				tViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				timerTextView = new TextView(getActivity());
				RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				tParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				// With ALIGN_PARENT_RIGHT and right gravity, the text's right edge sits `right`
				// pixels from the screen edge inside a 960-pixel-wide box. The top margin sets its
				// vertical place.
				tParams.width = 960;
				tParams.setMargins(0, top, right, 0);
				timerTextView.setTypeface(tf);
				timerTextView.setTextColor(Color.parseColor("#ffffff"));
				timerTextView.setGravity(Gravity.RIGHT);
				timerTextView.setEllipsize(null);
				timerTextView.setMaxLines(1);
				// TextView.setTextSize(float) takes scaled pixels. A scale of 2.0 gives 36sp.
				timerTextView.setTextSize(timerFontScale * 18f);
				tViewLayout.addView(timerTextView, tParams);
				GameActivity.layout.addView(tViewLayout);
			}
		});
	}
	/**
	 * Kept as a single field instance so that clearTimer's removeCallbacks can find and cancel the
	 * pending post.
	 */
	final Runnable updateTimeRunnable = new Runnable() {
		@Override
		public void run() {
			setCollectOrTimerLabels();
		}
	};
	
	/**
	 * The bonus becomes available at lastRewardTime + timedRewardInterval, in epoch milliseconds.
	 * This method compares that moment with now to choose the ready state or the countdown state.
	 */
	public void setCollectOrTimerLabels()
	{
		// initializeTimer only queues view creation on the UI thread. The runnables below are
		// queued after it; where a clearTimer queued before them has nulled the view, they build
		// it again.
		if(timerTextView == null) {
			initializeTimer();
		}
		Date nextAvailableTime = new Date(Global.g_gameInfo.lastRewardTime + Global.g_gameInfo.timedRewardInterval);
		Date now_date = new Date();
		// Ready state: shows the collect button and hides the overlay. It posts no further update,
		// so the per-second loop ends here.
		if(now_date.after(nextAvailableTime)){
			lblReadyInfo.setVisible(true);
			btnCollectBonus.setVisible(true);
			lblNextBonus.setVisible(false);
			if(tick != null) {
				tick.cancel();
				tick = null;
			}
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (timerTextView == null) initializeTimer();
					timerTextView.setVisibility(View.INVISIBLE);
				}
			});
		} else {
			lblReadyInfo.setVisible(false);
			btnCollectBonus.setVisible(false);
			lblNextBonus.setVisible(true);

			// Worked example: diff = 3,725,000 ms gives 3725 s. That is 62 minutes and 1 hour, and
			// after the modulo steps 5 seconds and 2 minutes, so the string is "01:02:05".
			long diff = nextAvailableTime.getTime() - now_date.getTime();
			//For Time Countdown
			long seconds = diff / 1000;
			long minutes = seconds / 60;
			long hours = minutes / 60;
			seconds %= 60;
			minutes %= 60;
			// Locale.US keeps the digits ASCII whatever the device locale is.
			timeString = String.format(Locale.US, "%02d:%02d:%02d",hours, minutes, seconds);
			// Schedules the same runnable one second later. This keeps the countdown ticking until
			// the ready state or clearTimer stops it.
			GameActivity.globalHandler.postDelayed(updateTimeRunnable,ONE_TICK );
			// View changes must run on the UI thread. The runnable reads timeString when it runs,
			// so it shows the latest value.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (timerTextView == null) initializeTimer();
					if (timerTextView.getVisibility()==View.INVISIBLE){
						timerTextView.setVisibility(View.VISIBLE);
					} timerTextView.setText(timeString);
				}
			});
		}
	}

	/**
	 * Marker event with no fields, posted on Global.eventBus after a bonus is collected.
	 */
	public class BonusCollectedEvent {}
	/**
	 * Adds 500 coins and sets lastRewardTime to now. The next availability check therefore falls a
	 * full interval ahead, and the labels switch to the countdown.
	 */
	public void OnCollectButton(Object sender)
	{
		SoundManager.sharedSoundManager().playEffect(R.raw.win);
		
		// give out the prize!
		Global.g_gameInfo.g_totalCoins += 500;
		Global.g_gameInfo.lastRewardTime = (new Date()).getTime();
		// The game info is saved before the event is posted and before the labels refresh.
		Global.writeGameInfo(getActivity());
		Global.eventBus.post(new BonusCollectedEvent());

		// set the labels for next time
		setCollectOrTimerLabels();
	}
	
	
	/**
	 * The overlay lives on GameActivity.layout, not in this scene. clearTimer must run before
	 * popScene, or the countdown text would stay on screen and keep updating.
	 */
	public void OnBack(Object sender)
	{
		SoundManager.sharedSoundManager().playEffect(R.raw.tap);

		clearTimer();
		CCDirector.sharedDirector().popScene();
	}
	
	public void OnWatchVideo(Object sender)
	{
		SoundManager.sharedSoundManager().playEffect(R.raw.tap);
		// No coins are added in this method; it only asks IronSource to show a rewarded video.
		IronSource.showRewardedVideo();
	}
	
	/**
	 * The tap arrives from the CCMenuItemSprite inside a Button, and the parent Button carries the
	 * SKU in extraInfo. Any other sender is only logged.
	 */
	public void OnPurchaseTap(Object sender)
	{
		SoundManager.sharedSoundManager().playEffect(R.raw.tap);
		if (sender instanceof CCMenuItemSprite)
		{
			CCMenuItemSprite mnu = (CCMenuItemSprite)sender;
			if (mnu.getParent() instanceof Button)
			{
				Button btn = (Button) mnu.getParent();
				IABStore.instance.purchase(getActivity(), btn.extraInfo);
				Log.i("BuyCollect: ", "Purchasing "+btn.extraInfo);				
			}
		}
		Log.i("BuyCollect: ", "ID of sender is: "+sender);
	}

	/**
	 * Safe to call more than once: each step checks for null, and removeCallbacks is a no-op when
	 * nothing is queued. Nulling timerTextView, with its overlay taken off the layout, makes the
	 * next setCollectOrTimerLabels build a fresh view.
	 */
	private void clearTimer() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(timerTextView != null) {
					timerTextView.setVisibility(View.INVISIBLE);
					timerTextView = null;
					GameActivity.layout.removeView(tViewLayout);
				}
			}
		});
		if(tick != null) {
			tick.cancel();
			tick = null;
		}
		// Drops a pending refresh so the setCollectOrTimerLabels loop stops.
		GameActivity.globalHandler.removeCallbacks(updateTimeRunnable);
	}

	/**
	 * Entering the scene sets the bonus state and starts the per-second refresh.
	 */
	@Override
	public void onEnter()
	{
		super.onEnter();

		// set the status of the labels...
		setCollectOrTimerLabels();
		
	}

	/**
	 * Stops the countdown and removes the overlay before the node leaves the scene.
	 */
	@Override
	public void onExit()
	{
		clearTimer();
		super.onExit();
	}



	/**
	 * After the base cleanup, this layer is unregistered from Global.eventBus.
	 */
	@Override
	public void cleanup()
	{
		super.cleanup();

		// disable events
		Global.eventBus.unregister(this);
	}

}
