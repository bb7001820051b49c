/*
 * Builds a screen offering sixteen coin amounts as a grid of cells, where any amount larger than
 * the player's total coins is greyed out and can't be touched. Choosing a cell stores its amount
 * as the game's coin denomination, saves the game info, posts a DenominationUpdatedEvent on the
 * global event bus and pops back to the previous scene. A close button also pops the scene, and a
 * second button pushes the purchase scene on top. The static scene method wraps a new instance in
 * a CCScene for the director.
 */
package com.belnovik.scene;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belnovik.nodes.Button;
import com.belnovik.nodes.LandscapeScene;
import com.belnovik.nodes.Sprite;
import com.belnovik.videopoker.Global;
import com.belnovik.videopoker.R;
import com.belnovik.videopoker.SoundManager;

import java.text.NumberFormat;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CoinDenominationScene extends LandscapeScene {

	private static String TAG = "CoinDenomination";

	/**
	 * Static, so each new instance overwrites the value from the previous one.
	 */
	private static Context context;
	
	/**
	 * Indexed by the cell index i*4+j, which is also the button tag that OnSelectCredit reads
	 * back. makeLabel shows these values as cents, so 2500 becomes "$25".
	 */
	static int[] creditAmounts =
		{
		1, 5, 25, 100, 
		500, 2500, 10000, 50000,
		100000, 500000, 1000000, 2500000,
		5000000, 10000000, 50000000, 100000000	
		};
	
	
	public static CCScene scene(Activity activity) {
		CCScene scene = CCScene.node();
		scene.addChild(new CoinDenominationScene(activity));
		return scene;
	}

	public CoinDenominationScene(Activity activity) {
		super(activity);

		context = getActivity().getApplicationContext();

		Button button;

		CGPoint position;

		CGPoint backButtonPtr;
		CGPoint titlePtr;
		CGPoint buyButtonPtr;

		backButtonPtr = CGPoint.ccp(LOGIC_WIDTH - 80, LOGIC_HEIGHT - 30);
		buyButtonPtr = CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT - 570);
		titlePtr = CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT - 55);

		// Only the back and buy buttons move per device class; the title keeps the same position.
		if (isTablet) {
			backButtonPtr = CGPoint.ccp(LOGIC_WIDTH - 30, LOGIC_HEIGHT - 30);
			buyButtonPtr = CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT - 680);
		} else if (isPhone15) {
			backButtonPtr = CGPoint.ccp(LOGIC_WIDTH - 30, LOGIC_HEIGHT - 30);
		}

		Sprite bg = Sprite.sprite(PATH_BG
				+ "CoinDenominationBackground.png",
				CGPoint.ccp(LOGIC_WIDTH / 2,
						LOGIC_HEIGHT / 2),
				false);
		addChild(bg, 0);

		button = Button.buttonWithSprite(
				PATH_COMMON + "btn_close.png",
				PATH_COMMON + "btn_close.png",
				this, "OnBack", backButtonPtr, false);
		addChild(button, 1);

		CCLabel title_selectCoins = CCLabel.makeLabel("COIN DENOMINATION",
				"Helvetica-Bold.ttf", 54);		
		title_selectCoins.setPosition(titlePtr);
		addChild(title_selectCoins, 20);

		button = Button.buttonWithSprite(
				PATH_COMMON + "btn_moreCredits.png",
				PATH_COMMON + "btn_moreCredits.png",
				this, "OnGetCoins", buyButtonPtr, false);
		
		addChild(button, 1);
		

		int p_x = 0, p_y = 0;
		int g_x = 0, g_y = 0;
		int ox = 0;
		int oy = 0;

		// ox and oy set the grid origin, g_x and g_y the gap between cells, and p_x and p_y the
		// step per cell.
		if (isTablet) {
			ox = -20;
			oy = 670;
			g_x = g_y = 16;
			p_x = 206;
			p_y = 95;
		} 
		else if (isPhone15)
			{
				ox = -40;
				oy = 590;
				g_x = g_y = 8;
				p_x = 206;
				p_y = 95;
			}
			else {
				ox = 16;
				oy = 590;
				g_x = g_y = 8;
				p_x = 206;
				p_y = 95;
			}

		String cellNorm = PATH_COMMON + "btn_denomination_cell.png";
		String cellDisabled = PATH_COMMON + "btn_denomination_cell_disabled.png";
		
		// 4x4 grid of denomination cells; unaffordable ones are disabled
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				
				
				// Cell centres step right with j and down with i. On a phone (ox 16, gap 8, step
				// 206) column 0 sits at x 222 and column 3 at x 864, and row 0 at y 495 and row 3
				// at y 186.
				position = CGPoint.ccp(ox + g_x * j + p_x * (j + 1), oy
						- g_y * i - p_y * (i + 1));

			
				Button b = null;
				// A total exactly equal to the amount still counts as affordable.
				if (Global.g_gameInfo.g_totalCoins < creditAmounts[i*4+j])
				{
					b = Button.buttonWithSprite(
						cellDisabled,
						cellDisabled,
						cellDisabled, 
						this,	"OnSelectCredit",
						i * 4 + j,  position);
					b.setIsTouchEnabled(false);
				}
				else {
					b = Button.buttonWithSprite(
							cellNorm,
							cellNorm,
							cellNorm, 
							this,	"OnSelectCredit",
							i * 4 + j,  position);
					b.setIsTouchEnabled(true);
				}
				

				addChild(b);

							
				String labelText = makeLabel(creditAmounts[i * 4 + j]);
				float factor = 48.0f;
				// The font shrinks as the text grows. "5¢" has 2 characters and keeps 48. With
				// comma grouping, "$1,000,000" has 10 characters and gets 32.
				if (labelText.length()>=10)
					factor = 32.0f;
				else if (labelText.length()>=8)
					factor = 34.0f;
				else if  (labelText.length()>=6)
					factor = 36.0f;
				else if  (labelText.length()>=4)
					factor = 42.0f;
				
				CCLabel label = CCLabel
						.makeLabel(
								labelText,
								CGSize.make(240,
										60),
								CCLabel.TextAlignment.CENTER,
								"Helvetica-Bold.ttf", factor);

				label.setPosition(position);
				label.setColor(new ccColor3B(180,0,0));
				
				addChild(label);
				
				// Replaces the red set above, so unaffordable cells get grey text.
				if (Global.g_gameInfo.g_totalCoins < creditAmounts[i*4+j])
				{
					label.setColor(new ccColor3B(205,205,205));
				}

				
			}
		}
		
		
		
		setIsTouchEnabled(true);
	}

	public void OnBack(Object sender) {
		SoundManager.sharedSoundManager().playEffect(R.raw.tap);
		CCDirector.sharedDirector().popScene();
	}

	
  public void OnGetCoins(Object sender) {
  	SoundManager.sharedSoundManager().playEffect(R.raw.tap);
		CCDirector.sharedDirector().pushScene(BuyCollect.scene(getActivity()));
  }
  
	/**
	 * Amounts under 100 are shown as cents. Otherwise integer division by 100 drops any remainder,
	 * and the dollars are grouped by the default locale's integer format.
	 */
	private String makeLabel(int amount)
	{
	  if(amount < 100)
	  {
	  	return "" + amount + "¢";
	  }
	  else
	  {
	  	int dollars = amount / 100;
	  	NumberFormat nf = NumberFormat.getIntegerInstance();
	  	
	  	return "$" + nf.format(dollars);
	  }
	}
	
	/**
	 * Ignores any sender that isn't a CCMenuItemSprite, because the chosen index comes from the
	 * item's tag. The value is saved and the event posted before the scene pops.
	 */
	public void OnSelectCredit(Object sender) {
		if (!(sender instanceof CCMenuItemSprite))
			return;

		CCMenuItemSprite item = (CCMenuItemSprite) sender;		
		Log.d(TAG, "Selected" + item.getTag());
		
		int newDenom = creditAmounts[item.getTag()];
		Global.g_gameInfo.g_coinDenomination = newDenom;

		Global.writeGameInfo(getActivity());
		
		Global.eventBus.post(new DenominationUpdatedEvent());
		
		SoundManager.sharedSoundManager().playEffect(R.raw.tap);						
		CCDirector.sharedDirector().popScene();
		
	}
	
	/**
	 * A non-static inner class with no fields, so an instance carries nothing but its type.
	 */
	public class DenominationUpdatedEvent {		
	}

}
