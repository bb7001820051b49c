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

    private void openGame(GameMode mode) {
        launch();
        tap("OnPlay");
        tap("GotoGameMode", mode.toInt());
        assertTrue(layer() instanceof GameScene);
        assertEquals(mode, Global.g_currentGameMode);
    }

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
        tap("OnBetOne");
        assertShows("BET 3");

        tap("OnDealDraw");
        assertEquals(2500 - 3 * 5, Global.g_gameInfo.g_totalCoins);
        CardSlot[] slots = slots();
        Card first = slots[0].card, second = slots[1].card, third = slots[2].card;
        tap("OnCard", 0);
        tap("OnCard", 2);
        tap("OnCard", 2);
        assertTrue(slots[0].isHeld());
        assertFalse(slots[2].isHeld());

        tap("OnDealDraw");
        assertEquals(first, slots[0].card);
        assertTrue(slots[1].card != second && slots[2].card != third);
        String label = Rules.BonusPoker(slots);
        Map<String, Integer> table = GameScene.payTable(RuntimeEnvironment.getApplication(), GameMode.BONUS_POKER);
        int win = table.containsKey(label) ? table.get(label) * 3 : 0;
        assertEquals(2485 + win * 5, Global.g_gameInfo.g_totalCoins);
        assertShows("WIN " + win);
        assertEquals(1, Global.g_gameInfo.drawCount);

        launch();
        assertEquals(3, Global.g_gameInfo.selectCoinValue[GameMode.BONUS_POKER.toInt()]);
        assertEquals(2485 + win * 5, Global.g_gameInfo.g_totalCoins);
    }

    @Test
    public void betTheCoinsCannotCoverOpensTheUpsellAndTakesNothing() {
        openGame(GameMode.JACKS_OR_BETTER);
        Global.g_gameInfo.g_totalCoins = 4;
        tap("OnDealDraw");
        assertTrue(layer() instanceof UpsellPopup);
        assertEquals(4, Global.g_gameInfo.g_totalCoins);

        tap("OnGetCoins");
        assertTrue(layer() instanceof BuyCollect);
        tap("OnBack");
        assertTrue(layer() instanceof GameScene);
        assertTrue(slots()[0].card == null);
    }

    @Test
    public void doubleOrNothingWinTieAndLossChangeTheCoins() {
        openGame(GameMode.JACKS_OR_BETTER);
        Set<String> seen = new HashSet<>();
        for (int round = 0; round < 3000 && seen.size() < 3; round++) {
            Global.g_gameInfo.g_totalCoins = 100000;
            tap("OnDealDraw");
            tap("OnDealDraw");
            String label = Rules.JacksOrBetter(slots());
            if (label.isEmpty()) {
                tap("OnDouble");
                assertTrue(slots()[1].isFaceUp());
                continue;
            }
            long coins = Global.g_gameInfo.g_totalCoins;
            int stake = GameScene.payTable(RuntimeEnvironment.getApplication(), GameMode.JACKS_OR_BETTER).get(label);
            tap("OnDouble");
            CardSlot[] slots = slots();
            assertTrue(slots[0].isFaceUp());
            assertFalse(slots[3].isFaceUp());
            tap("OnCard", 3);
            String result = Rules.DoubleOrNothing(slots, 3, 1);
            long expected = result.equals("YOU WIN") ? coins + stake * 5 : result.equals("YOU TIE") ? coins : coins - stake * 5;
            assertEquals(expected, Global.g_gameInfo.g_totalCoins);
            assertShows(result.isEmpty() ? "YOU LOSE" : result);
            seen.add(result);
        }
        assertEquals(3, seen.size());
    }

    private static CardSlot[] hand(int... cards) {
        CardSlot[] hand = new CardSlot[5];
        for (int i = 0; i < 5; i++) {
            hand[i] = new CardSlot(null);
            hand[i].card = new Card(cards[2 * i], cards[2 * i + 1]);
        }
        return hand;
    }

    @Test
    public void everyModeHasAnEvaluatorAndAPayLineForEachLabelItGives() {
        launch();
        int J = Card.JOKER;
        int[][] hands = {
            {1, 0, 13, 0, 12, 0, 11, 0, 10, 0}, {2, 1, 13, 0, 12, 0, 11, 0, 10, 0}, {J, 0, 13, 0, 12, 0, 11, 0, 10, 0},
            {9, 0, 8, 0, 7, 0, 6, 0, 5, 0}, {9, 0, 8, 1, 7, 0, 6, 0, 5, 0}, {1, 0, 1, 1, 1, 2, 1, 3, 3, 0},
            {1, 0, 1, 1, 1, 2, 1, 3, 13, 0}, {1, 0, 1, 1, 1, 2, 1, 3, 9, 0}, {3, 0, 3, 1, 3, 2, 3, 3, 1, 0},
            {3, 0, 3, 1, 3, 2, 3, 3, 9, 0}, {13, 0, 13, 1, 13, 2, 13, 3, 1, 0}, {13, 0, 13, 1, 13, 2, 13, 3, 9, 0},
            {9, 0, 9, 1, 9, 2, 9, 3, 3, 0}, {13, 0, 13, 1, 13, 2, 9, 0, 9, 1}, {1, 0, 9, 0, 7, 0, 4, 0, 3, 0},
            {9, 0, 9, 1, 9, 2, 13, 0, 4, 0}, {9, 0, 9, 1, 13, 2, 13, 0, 4, 0}, {1, 0, 1, 1, 9, 2, 5, 0, 4, 0},
            {13, 0, 13, 1, 9, 2, 5, 0, 4, 0}, {11, 0, 11, 1, 9, 2, 5, 0, 4, 0}, {10, 0, 10, 1, 9, 2, 5, 0, 4, 0},
            {2, 0, 2, 1, 2, 2, 2, 3, 1, 0}, {2, 0, 2, 1, 2, 2, 2, 3, 9, 0}, {2, 0, 9, 1, 9, 2, 9, 3, 9, 0},
            {2, 0, 2, 1, 1, 2, 1, 3, 1, 0}, {2, 0, 2, 1, 3, 2, 3, 3, 3, 0}, {2, 0, 2, 1, 9, 2, 9, 3, 9, 0},
            {2, 1, 9, 0, 8, 0, 7, 0, 6, 0}, {2, 1, 9, 0, 9, 1, 9, 2, 13, 0}, {2, 1, 9, 0, 9, 1, 13, 2, 13, 0},
            {2, 1, 9, 0, 9, 1, 13, 2, 4, 0}, {J, 0, 9, 0, 9, 1, 9, 2, 9, 3}, {J, 0, 13, 1, 4, 2, 8, 0, 10, 3},
            {J, 0, 9, 0, 9, 1, 13, 2, 4, 3}, {J, 0, 9, 0, 8, 0, 7, 0, 6, 0}, {J, 0, J, 1, 9, 2, 9, 3, 9, 0},
        };
        for (GameMode mode : GameMode.values()) {
            Set<String> labels = new HashSet<>();
            for (int[] cards : hands)
                labels.add(GameScene.evaluate(mode, hand(cards)));
            labels.remove("");
            assertEquals(mode.name(), GameScene.payTable(RuntimeEnvironment.getApplication(), mode).keySet(), labels);
        }
    }
}
