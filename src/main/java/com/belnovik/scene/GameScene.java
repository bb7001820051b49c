/*
 * Runs one video poker table: it builds the pay table, five card slots and the controls, then
 * moves a hand through a small state machine. deal takes the bet from Global's coins and deals
 * from a fresh deck; draw replaces the cards not held from that same deck and pays; a paid win may
 * then be staked on doubles until it is lost or MAX_DOUBLES have been played. The flags dealt and
 * picking gate every handler, and each change to coins or bet is written to the saved game at
 * once.
 */
package com.belnovik.scene;

import android.app.Activity;
import android.content.Context;

import com.belnovik.engine.Rule;
import com.belnovik.engine.Rules;
import com.belnovik.node.Card;
import com.belnovik.node.CardSlot;
import com.belnovik.nodes.Button;
import com.belnovik.nodes.LandscapeScene;
import com.belnovik.nodes.Sprite;
import com.belnovik.videopoker.Global;
import com.belnovik.videopoker.R;
import com.belnovik.videopoker.SoundManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The table for Global.g_currentGameMode. The player bets 1 to 5 credits, deals five cards, holds
 * some, and draws; the hand is scored by the mode's evaluator and paid from its pay table. A win
 * may be doubled: the dealer's card shows, and the player turns one of four face-down cards.
 */
public class GameScene extends LandscapeScene {
    /**
     * MAX_BET is the top of the bet cycle; MAX_DOUBLES caps the doubles played on one win.
     */
    private static final int MAX_BET = 5, MAX_DOUBLES = 5;

    /**
     * The mode is read once at construction, so the table, title and evaluator stay on it even if
     * Global's mode changes later.
     */
    private final Global.GameMode mode = Global.g_currentGameMode;
    /**
     * Its iteration order is the file's order, and payLines is filled in that same order, so line
     * i of the display shows entry i.
     */
    private final Map<String, Integer> payTable;
    private final List<CCLabel> payLines = new ArrayList<>();
    /**
     * A slot's index is also the tag of the button beneath it, which OnCard reads back.
     */
    private final CardSlot[] slots = new CardSlot[5];
    /**
     * Cards are removed from the front as they are dealt, so a card never appears twice in one
     * hand.
     */
    private final List<Card> deck = new ArrayList<>();
    private final CCLabel lblCredits, lblBet, lblWin, lblHand, lblDeal;

    /** Between deal and draw, holding is open; while picking, a double's card is to be turned. */
    private boolean dealt, picking;
    /** Credits won by the last draw or double, which DOUBLE stakes. */
    private int win;
    /**
     * Doubles played since the last deal; it is passed to DoubleOrNothing and reset by deal.
     */
    private int doublesPlayed;

    public static CCScene scene(Activity activity) {
        CCScene scene = CCScene.node();
        scene.addChild(new GameScene(activity));
        return scene;
    }

    public GameScene(Activity activity) {
        super(activity);
        // Loaded before the layout, since the pay-line loop below makes one label per key.
        payTable = payTable(activity, mode);

        Sprite bg = Sprite.sprite(PATH_BG + "table.png", CGPoint.ccp(LOGIC_WIDTH / 2, LOGIC_HEIGHT / 2), false);
        addChild(bg, 0);

        // The enum name with underscores as spaces, e.g. JACKS_OR_BETTER shows as "JACKS OR
        // BETTER".
        CCLabel title = CCLabel.makeLabel(mode.name().replace('_', ' '), "Helvetica-Bold.ttf", 40);
        title.setPosition(LOGIC_WIDTH / 2, LOGIC_HEIGHT - 30);
        addChild(title, 20);

        // Pay lines stack downward 22 units apart, starting 80 below the top.
        int lineY = LOGIC_HEIGHT - 80;
        for (String label : payTable.keySet()) {
            CCLabel line = CCLabel.makeLabel("", CGSize.make(500, 24), CCLabel.TextAlignment.LEFT, "Helvetica-Bold.ttf", 20);
            line.setPosition(300, lineY);
            line.setColor(ccColor3B.ccc3(255, 252, 0));
            addChild(line, 20);
            payLines.add(line);
            lineY -= 22;
        }

        lblCredits = addLabel(LOGIC_WIDTH - 200, LOGIC_HEIGHT - 80);
        lblBet = addLabel(LOGIC_WIDTH - 200, LOGIC_HEIGHT - 120);
        lblWin = addLabel(LOGIC_WIDTH - 200, LOGIC_HEIGHT - 160);
        lblHand = addLabel(LOGIC_WIDTH / 2, 350);

        // Each position gets a tappable button at z 1 and a CardSlot at z 2 on the same point; x
        // runs 200, 384, 568, 752, 936.
        for (int i = 0; i < slots.length; i++) {
            CGPoint point = CGPoint.ccp(200 + i * 184, 200);
            // The overload with a disabled image is used because it is the one that takes a tag,
            // here the slot index.
            addChild(Button.buttonWithSprite(PATH_COMMON + "card_face.png", PATH_COMMON + "card_face.png", PATH_COMMON + "card_face.png", this, "OnCard", i, point), 1);
            slots[i] = new CardSlot(point);
            addChild(slots[i], 2);
        }

        addChild(Button.buttonWithSprite(PATH_COMMON + "btn_back.png", PATH_COMMON + "btn_back.png", this, "OnBack", CGPoint.ccp(80, LOGIC_HEIGHT - 30), false), 1);
        addChild(Button.buttonWithSprite(PATH_COMMON + "btn_bet_one.png", PATH_COMMON + "btn_bet_one.png", this, "OnBetOne", CGPoint.ccp(300, 40), false), 1);
        addChild(Button.buttonWithSprite(PATH_COMMON + "btn_double.png", PATH_COMMON + "btn_double.png", this, "OnDouble", CGPoint.ccp(LOGIC_WIDTH / 2, 40), false), 1);
        addChild(Button.buttonWithSprite(PATH_COMMON + "btn_deal.png", PATH_COMMON + "btn_deal.png", this, "OnDealDraw", CGPoint.ccp(LOGIC_WIDTH - 300, 40), false), 1);
        // Sits over the deal button and switches between DEAL and DRAW to show what the next tap
        // does.
        lblDeal = CCLabel.makeLabel("DEAL", "Helvetica-Bold.ttf", 32);
        lblDeal.setPosition(LOGIC_WIDTH - 300, 40);
        addChild(lblDeal, 20);

        // Fills the pay lines and counters before the first frame, since they are created empty.
        updateLabels();
        setIsTouchEnabled(true);
    }

    private CCLabel addLabel(float x, float y) {
        CCLabel label = CCLabel.makeLabel("", CGSize.make(360, 40), CCLabel.TextAlignment.CENTER, "Helvetica-Bold.ttf", 30);
        label.setPosition(x, y);
        label.setColor(ccColor3B.ccc3(255, 252, 0));
        addChild(label, 20);
        return label;
    }

    /** Credits paid per credit bet for each label of the mode's evaluator, from assets/paytables.txt. */
    public static Map<String, Integer> payTable(Context context, Global.GameMode mode) {
        // LinkedHashMap keeps the file's order for the display.
        Map<String, Integer> table = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("paytables.txt"), "UTF-8"))) {
            String section = null;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // A "[NAME]" line starts a section; inside the section named like the mode, a line
                // "label=number" maps the text before the last '=' to the number, e.g. "Full
                // House=9" gives "Full House" → 9, and a label may itself contain '='. A mode with
                // no section gets an empty table, and a value that isn't an integer throws
                // NumberFormatException.
                if (line.startsWith("["))
                    section = line.substring(1, line.length() - 1);
                else if (mode.name().equals(section) && line.contains("="))
                    table.put(line.substring(0, line.lastIndexOf('=')), Integer.parseInt(line.substring(line.lastIndexOf('=') + 1)));
            }
        } catch (IOException e) {
            // A missing or unreadable file stops the scene, since no hand could be paid.
            throw new IllegalStateException("pay tables not found", e);
        }
        return table;
    }

    /** The label of the best hand in the mode's rules, or "" when the hand pays nothing. */
    public static String evaluate(Global.GameMode mode, CardSlot[] hand) {
        // Several modes share an evaluator; its labels must match the pay table's keys exactly, or
        // draw pays nothing for that hand.
        switch (mode) {
            case JACKS_OR_BETTER: return Rules.JacksOrBetter(hand);
            case DEUCES_WILD: case DOUBLE_DEUCES_WILD: return Rules.DeucesWild(hand);
            case JORKS_BETTER: return Rules.JorksBetter(hand);
            case BONUS_POKER: case DOUBLE_BONUS_POKER: case WHITE_HOT_ACES: case ULTRA_BONUS_POKER: return Rules.BonusPoker(hand);
            case TENS_OR_BETTER: return Rules.TensOrBetter(hand);
            case DOUBLE_JOKER_POKER: return Rules.DoubleJokerPoker(hand);
            case TRIPLE_BONUS_POKER: return Rules.TripleBonusPoker(hand);
            case ALL_AMERICAN: return Rule.AllAmerican(hand);
            case SUPER_BONUS_DEUCES_WILD: return Rules.SuperBonusDeucesWild(hand);
            case DOUBLE_BONUS_DEUCES_WILD: return Rules.DoubleBonusDeucesWild(hand);
            case DOUBLE_DOUBLE_BONUS_POKER: return Rules.DoubleDoubleBonusPoker(hand);
            // TRIPLE_DOUBLE_BONUS_POKER and any mode not listed above land here.
            default: return Rules.TripleDoubleBonusPoker(hand);
        }
    }

    private int bet() {
        // The bet is stored per mode in the saved game, indexed by mode.toInt(), so each table
        // remembers its own.
        return Global.g_gameInfo.selectCoinValue[mode.toInt()];
    }

    private void updateLabels() {
        int i = 0;
        // Each line shows the pay for the current bet, e.g. 250 per credit at bet 5 shows 1250.
        for (Map.Entry<String, Integer> line : payTable.entrySet())
            payLines.get(i++).setString(line.getKey() + "  " + line.getValue() * bet());
        // Coins are shown as credits by integer division, e.g. 1,007 coins at denomination 5 show
        // 201.
        lblCredits.setString("CREDITS " + Global.g_gameInfo.g_totalCoins / Global.g_gameInfo.g_coinDenomination);
        lblBet.setString("BET " + bet());
        lblWin.setString("WIN " + win);
    }

    /** A fresh shuffled deck: 52 cards, plus one joker for JORKS_BETTER and two for DOUBLE_JOKER_POKER. */
    private void shuffle(boolean jokers) {
        // A full hand uses at most 10 cards (5 dealt, up to 5 drawn) and a double uses 5, so a
        // fresh deck always covers it.
        deck.clear();
        for (int suit = 0; suit < 4; suit++) {
            for (int number = 1; number <= 13; number++)
                deck.add(new Card(number, suit));
        }
        // jokers is false for doubles, so jokers only ever reach deal and draw.
        if (jokers && (mode == Global.GameMode.JORKS_BETTER || mode == Global.GameMode.DOUBLE_JOKER_POKER))
            deck.add(new Card(Card.JOKER, 0));
        if (jokers && mode == Global.GameMode.DOUBLE_JOKER_POKER)
            deck.add(new Card(Card.JOKER, 1));
        Collections.shuffle(deck);
    }

    public void OnBetOne(Object sender) {
        // The bet is fixed while a hand is open or a pick is pending.
        if (dealt || picking)
            return;
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        // Cycles 1 → 2 → … → 5 → 1, e.g. 5 % 5 + 1 = 1.
        Global.g_gameInfo.selectCoinValue[mode.toInt()] = bet() % MAX_BET + 1;
        // Saved at once, so the table reopens on this bet.
        Global.writeGameInfo(getActivity());
        updateLabels();
    }

    public void OnDealDraw(Object sender) {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        if (dealt)
            draw();
        else
            deal();
    }

    /** Takes the bet and deals five cards face up; a bet that the coins can't cover opens the upsell. */
    private void deal() {
        // The bet in credits times the coin denomination, e.g. bet 3 at denomination 5 costs 15
        // coins.
        long cost = bet() * Global.g_gameInfo.g_coinDenomination;
        // When coins are short nothing changes here; the upsell is pushed over the table and
        // closing it returns to the same state.
        if (Global.g_gameInfo.g_totalCoins < cost) {
            CCDirector.sharedDirector().pushScene(UpsellPopup.scene(getActivity()));
            return;
        }
        // Coins are taken and saved before any card is dealt.
        Global.g_gameInfo.g_totalCoins -= cost;
        Global.writeGameInfo(getActivity());

        shuffle(true);
        for (CardSlot slot : slots) {
            // Every slot gets a new card face up, and old holds are cleared.
            slot.setCard(deck.remove(0), true);
            slot.setHeld(false);
        }
        // Resetting win and doublesPlayed ends any chance to double the previous hand's win.
        dealt = true;
        picking = false;
        win = 0;
        doublesPlayed = 0;
        // Shows what the dealt five already make, before anything is held.
        lblHand.setString(evaluate(mode, slots));
        lblDeal.setString("DRAW");
        updateLabels();
    }

    /** Replaces the cards not held and pays the hand's label from the pay table, times the bet. */
    private void draw() {
        // Held cards stay; the rest come from the same deck the deal used.
        for (CardSlot slot : slots) {
            if (!slot.isHeld())
                slot.setCard(deck.remove(0), true);
        }
        String label = evaluate(mode, slots);
        // A label missing from the table pays nothing; otherwise the pay is per credit, e.g. 9 at
        // bet 2 wins 18 credits, added as 18 × denomination coins.
        Integer pays = payTable.get(label);
        win = pays == null ? 0 : pays * bet();
        if (win > 0) {
            Global.g_gameInfo.g_totalCoins += win * Global.g_gameInfo.g_coinDenomination;
            SoundManager.sharedSoundManager().playEffect(R.raw.win);
        }
        // Counted on every draw, win or not, both in the save and for this session.
        Global.g_gameInfo.drawCount++;
        Global.drawCountThisSession++;
        Global.writeGameInfo(getActivity());

        // With dealt false the bet button and DOUBLE open up again.
        dealt = false;
        lblHand.setString(label);
        lblDeal.setString("DEAL");
        updateLabels();
    }

    /** Stakes the win on a fresh deck: the dealer's card face up, four face down to pick from. */
    public void OnDouble(Object sender) {
        // Doubling needs a finished hand, no pick pending, a win to stake, and fewer than
        // MAX_DOUBLES doubles so far.
        if (dealt || picking || win == 0 || doublesPlayed == MAX_DOUBLES)
            return;
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        // A fresh deck without jokers, so double or nothing only ever compares plain ranks.
        shuffle(false);
        for (int i = 0; i < slots.length; i++) {
            // Only slot 0, the dealer's card, is dealt face up; slots 1 to 4 stay face down for
            // the pick.
            slots[i].setCard(deck.remove(0), i == 0);
            slots[i].setHeld(false);
        }
        // Counted before the pick, so DoubleOrNothing receives 1 on the first double.
        doublesPlayed++;
        picking = true;
        lblHand.setString("PICK A CARD");
    }

    /** Holds or releases a card between deal and draw, or turns the picked card of a double. */
    public void OnCard(Object sender) {
        // The sender is the tapped button's item, whose tag is the slot index.
        int index = ((CCMenuItemSprite) sender).getTag();
        // Between deal and draw a tap toggles that card's hold.
        if (dealt) {
            slots[index].setHeld(!slots[index].isHeld());
        } else if (picking && index > 0) {
            // Only slots 1 to 4 can be picked, since slot 0 is the dealer's card; a tap outside
            // these two states does nothing.
            slots[index].setFaceUp(true);
            // Cleared first, so a second tap on another card during the same double does nothing.
            picking = false;
            // The result text decides the outcome: starting with "YOU WIN" pays, empty loses,
            // anything else leaves coins and win as they are and is shown as given.
            String result = Rules.DoubleOrNothing(slots, index, doublesPlayed);
            if (result.startsWith("YOU WIN")) {
                // The win was already paid by draw, so adding it again and doubling it leaves the
                // player with twice the stake, e.g. win 10 at denomination 1 adds 10 coins and win
                // becomes 20.
                Global.g_gameInfo.g_totalCoins += win * Global.g_gameInfo.g_coinDenomination;
                win *= 2;
                SoundManager.sharedSoundManager().playEffect(R.raw.win);
            } else if (result.isEmpty()) {
                // A loss takes back the win already paid and zeroes it, which also closes further
                // doubles.
                Global.g_gameInfo.g_totalCoins -= win * Global.g_gameInfo.g_coinDenomination;
                win = 0;
                result = "YOU LOSE";
            }
            // Saved after every pick, whatever the result.
            Global.writeGameInfo(getActivity());
            lblHand.setString(result);
            updateLabels();
        }
    }

    public void OnBack(Object sender) {
        SoundManager.sharedSoundManager().playEffect(R.raw.tap);
        // Replaces the table rather than popping, so a hand in progress is dropped along with its
        // state; its bet was taken at deal.
        CCDirector.sharedDirector().replaceScene(LevelScene.scene(getActivity()));
    }
}
