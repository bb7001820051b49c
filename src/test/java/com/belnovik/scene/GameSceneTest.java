/*
 * Drives the game screen through the base class's launch and tap helpers, reading card slots off
 * the running cocos2d scene and checking coins against the mode's pay table. The tests cover a
 * deal-hold-draw round with its payout and with saved state surviving a relaunch, and a bet the
 * coins cannot cover. They also run double or nothing over many random rounds until a win, a tie
 * and a loss have all been seen. Finally they check that every mode's evaluator labels match its
 * pay table keys exactly.
 */
package com.belnovik.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnovik.engine.Rules;
import com.belnovik.node.Card;
import com.belnovik.node.CardSlot;
import com.belnovik.videopoker.AppTestBase;
import com.belnovik.videopoker.Global;
import com.belnovik.videopoker.Global.GameMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameSceneTest extends AppTestBase {

    /**
     * Goes from the menu to mode select and into the game, checking that the global current mode
     * was set.
     */
    private void openGame(GameMode mode) {
        launch();
        tap("OnPlay");
        tap("GotoGameMode", mode.toInt());
        assertTrue(layer() instanceof GameScene);
        assertEquals(mode, Global.g_currentGameMode);
    }

    /**
     * Collects CardSlot nodes in the order nodes() walks them; the tests index the result as slot
     * positions.
     */
    private static CardSlot[] slots() {
        List<CardSlot> slots = new ArrayList<>();
        for (CCNode node : nodes(CCDirector.sharedDirector().getRunningScene())) {
            if (node instanceof CardSlot)
                slots.add((CardSlot) node);
        }
        return slots.toArray(new CardSlot[0]);
    }

    @Test
    public void handDealtHeldAndDrawnPaysTheModesTableForItsLabel() {
        openGame(GameMode.BONUS_POKER);
        tap("OnBetOne");
        // Two taps are expected to show BET 3.
        tap("OnBetOne");
        assertShows("BET 3");

        tap("OnDealDraw");
        // The bet costs 3 coins at 5 each, leaving 2485.
        assertEquals(2500 - 3 * 5, Global.g_gameInfo.g_totalCoins);
        CardSlot[] slots = slots();
        Card first = slots[0].card, second = slots[1].card, third = slots[2].card;
        tap("OnCard", 0);
        tap("OnCard", 2);
        // A second tap on card 2 releases its hold, as the asserts below check.
        tap("OnCard", 2);
        assertTrue(slots[0].isHeld());
        assertFalse(slots[2].isHeld());

        tap("OnDealDraw");
        assertEquals(first, slots[0].card);
        // Unheld slots must receive new cards on the draw.
        assertTrue(slots[1].card != second && slots[2].card != third);
        String label = Rules.BonusPoker(slots);
        Map<String, Integer> table = GameScene.payTable(RuntimeEnvironment.getApplication(), GameMode.BONUS_POKER);
        // The table gives the payout at one coin for a label, and a bet of 3 triples it; a label
        // missing from the table wins nothing.
        int win = table.containsKey(label) ? table.get(label) * 3 : 0;
        // Coins count in units of 5, so a win of w adds 5w to 2485.
        assertEquals(2485 + win * 5, Global.g_gameInfo.g_totalCoins);
        assertShows("WIN " + win);
        assertEquals(1, Global.g_gameInfo.drawCount);

        // A relaunch reloads saved game info, so the per-mode bet and the coins must persist.
        launch();
        assertEquals(3, Global.g_gameInfo.selectCoinValue[GameMode.BONUS_POKER.toInt()]);
        assertEquals(2485 + win * 5, Global.g_gameInfo.g_totalCoins);
    }

    @Test
    public void betTheCoinsCannotCoverOpensTheUpsellAndTakesNothing() {
        openGame(GameMode.JACKS_OR_BETTER);
        // Four coins cannot cover a 5-coin bet, so the deal opens the upsell without charging.
        Global.g_gameInfo.g_totalCoins = 4;
        tap("OnDealDraw");
        assertTrue(layer() instanceof UpsellPopup);
        assertEquals(4, Global.g_gameInfo.g_totalCoins);

        tap("OnGetCoins");
        assertTrue(layer() instanceof BuyCollect);
        tap("OnBack");
        assertTrue(layer() instanceof GameScene);
        // No deal happened, so slot 0 still holds no card.
        assertTrue(slots()[0].card == null);
    }

    @Test
    public void doubleOrNothingWinTieAndLossChangeTheCoins() {
        openGame(GameMode.JACKS_OR_BETTER);
        Set<String> seen = new HashSet<>();
        // Runs up to 3000 rounds until all three outcomes are seen, resetting coins each round so
        // the bet stays affordable.
        for (int round = 0; round < 3000 && seen.size() < 3; round++) {
            Global.g_gameInfo.g_totalCoins = 100000;
            tap("OnDealDraw");
            tap("OnDealDraw");
            String label = Rules.JacksOrBetter(slots());
            // With no winning label, OnDouble is tapped and only slot 1 turning face up is checked
            // before the next round.
            if (label.isEmpty()) {
                tap("OnDouble");
                assertTrue(slots()[1].isFaceUp());
                continue;
            }
            long coins = Global.g_gameInfo.g_totalCoins;
            // The stake is the bet-1 payout for the label, in units of 5 coins.
            int stake = GameScene.payTable(RuntimeEnvironment.getApplication(), GameMode.JACKS_OR_BETTER).get(label);
            tap("OnDouble");
            CardSlot[] slots = slots();
            assertTrue(slots[0].isFaceUp());
            assertFalse(slots[3].isFaceUp());
            tap("OnCard", 3);
            // The player picks slot 3 against the face-up slot 0. A win adds the stake times 5, a
            // tie keeps the coins and a loss removes it.
            String result = Rules.DoubleOrNothing(slots, 3, 1);
            long expected = result.equals("YOU WIN") ? coins + stake * 5 : result.equals("YOU TIE") ? coins : coins - stake * 5;
            assertEquals(expected, Global.g_gameInfo.g_totalCoins);
            // The evaluator returns empty on a loss, while the screen shows YOU LOSE.
            assertShows(result.isEmpty() ? "YOU LOSE" : result);
            seen.add(result);
        }
        assertEquals(3, seen.size());
    }

    @Test
    public void everyModeHasAnEvaluatorAndAPayLineForEachLabelItGives() {
        launch();
        // The hands are chosen so that every label in every mode is produced, across natural,
        // deuce and joker hands.
        String[] hands = {
            "AS KS QS JS TS", "2H KS QS JS TS", "XS KS QS JS TS", "9S 8S 7S 6S 5S", "9S 8H 7S 6S 5S", "AS AH AD AC 3S",
            "AS AH AD AC KS", "AS AH AD AC 9S", "3S 3H 3D 3C AS", "3S 3H 3D 3C 9S", "KS KH KD KC AS", "KS KH KD KC 9S",
            "9S 9H 9D 9C 3S", "KS KH KD 9S 9H", "AS 9S 7S 4S 3S", "9S 9H 9D KS 4S", "9S 9H KD KS 4S", "AS AH 9D 5S 4S",
            "KS KH 9D 5S 4S", "JS JH 9D 5S 4S", "TS TH 9D 5S 4S", "2S 2H 2D 2C AS", "2S 2H 2D 2C 9S", "2S 9H 9D 9C 9S",
            "2S 2H AD AC AS", "2S 2H 3D 3C 3S", "2S 2H 9D 9C 9S", "2H 9S 8S 7S 6S", "2H 9S 9H 9D KS", "2H 9S 9H KD KS",
            "2H 9S 9H KD 4S", "XS 9S 9H 9D 9C", "XS KH 4D 8S TC", "XS 9S 9H KD 4C", "XS 9S 8S 7S 6S", "XS XH 9D 9C 9S",
        };
        for (GameMode mode : GameMode.values()) {
            Set<String> labels = new HashSet<>();
            for (String cards : hands)
                labels.add(GameScene.evaluate(mode, hand(cards)));
            // Once the no-win label is dropped, the set must equal the table's keys, so every
            // label pays and every pay line is reachable.
            labels.remove("");
            assertEquals(mode.name(), GameScene.payTable(RuntimeEnvironment.getApplication(), mode).keySet(), labels);
        }
    }
}
