/*
 * Drives the whole app under Robolectric as a player would, with no drawing. launch builds and
 * resumes GameActivity and then drains the main looper, because the director applies scene changes
 * as posted looper messages. nodes walks the running scene depth-first, and tap and labels search
 * that list for menu items and visible text. tap idles after each press, so the screen the
 * selector asked for is in place before the caller asserts. hand builds loose card slots from
 * short codes, launching the app first when no activity is attached to the director.
 */
package com.belnovik.videopoker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnovik.node.Card;
import com.belnovik.node.CardSlot;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launches the app as a player does and taps its buttons through the engine's menus. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected GameActivity launch() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs what setup posted to the main looper, such as the first scene change, so the caller
        // sees a running scene.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void wait(int millis) {
        // Moves the paused looper's clock forward by millis and runs every task that comes due in
        // that time, including delayed runnables.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static CCNode layer() {
        // Takes the running scene's first child as the current screen's layer, so it needs a
        // running scene with at least one child.
        return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    /**
     * Lists root first and then each child's subtree in child order; for a scene holding a menu
     * with two items the list is scene, menu, item, item.
     */
    protected static List<CCNode> nodes(CCNode root) {
        List<CCNode> all = new ArrayList<>();
        all.add(root);
        for (CCNode child : root.getChildren())
            all.addAll(nodes(child));
        return all;
    }

    /** Taps the first item of the running scene that calls selector; returns whether it reacted. */
    protected static boolean tap(String selector) {
        return tap(selector, null);
    }

    /** Taps the item that calls selector and carries tag. */
    protected static boolean tap(String selector, Integer tag) {
        // Walks in tree order, so the first matching item wins; a null tag matches any tag, and an
        // Integer tag is unboxed before the compare.
        for (CCNode node : nodes(CCDirector.sharedDirector().getRunningScene())) {
            if (node instanceof CCMenuItem && selector.equals(((CCMenuItem) node).getSelector())
                    && (tag == null || tag == node.getTag())) {
                // The item's parent is assumed to be a CCMenu; the menu refuses a tap while it or
                // any ancestor is hidden, not running or not taking touches.
                boolean reacted = ((CCMenu) node.getParent()).tap((CCMenuItem) node);
                // Runs whatever the selector posted, such as a scene change, before the caller
                // checks the result.
                idle();
                return reacted;
            }
        }
        // A missing button fails the test at once, while false stays reserved for a button that
        // exists but does not react.
        throw new AssertionError("no button calls " + selector);
    }

    /** Five slots holding cards written as rank and suit, such as "AS TD 2H": X is a joker. */
    protected CardSlot[] hand(String cards) {
        // Lets a test build a hand without calling launch itself.
        if (CCDirector.sharedDirector().getActivity() == null)
            launch();
        String[] names = cards.split(" ");
        CardSlot[] hand = new CardSlot[names.length];
        for (int i = 0; i < names.length; i++) {
            hand[i] = new CardSlot(null);
            // Codes are rank letter then suit letter: AS gives rank 1, suit 0, TD gives rank 10,
            // suit 2, and XS gives the joker rank 14. Each code needs two characters, and an
            // unknown letter yields rank 0 or suit -1 with no error.
            hand[i].card = new Card("A23456789TJQKX".indexOf(names[i].charAt(0)) + 1, "SHDC".indexOf(names[i].charAt(1)));
        }
        return hand;
    }

    protected static List<String> labels() {
        List<String> texts = new ArrayList<>();
        for (CCNode node : nodes(CCDirector.sharedDirector().getRunningScene())) {
            // Only the label's own flag is checked, so a visible label under a hidden parent is
            // still listed.
            if (node instanceof CCLabel && node.getVisible())
                texts.add(((CCLabel) node).getString());
        }
        return texts;
    }

    protected static void assertShows(String text) {
        assertTrue(text + " not in " + labels(), labels().contains(text));
    }
}
