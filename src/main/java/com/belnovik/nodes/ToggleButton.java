/*
 * Builds a two-state image button in its own menu, for settings that flip on each tap.
 */
package com.belnovik.nodes;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Shows the first image; each tap swaps to the other one and calls selector on target.
 */
public class ToggleButton extends CCMenu {

    public static ToggleButton button(Object target, String selector, CGPoint point, boolean hidden, String first, String second) {
        ToggleButton button = new ToggleButton();
        // Only the toggle item has the target and selector, so a tap fires one callback whichever
        // image shows.
        button.addChild(CCMenuItemToggle.item(target, selector, image(first), image(second)));
        button.setPosition(point);
        button.setVisible(!hidden);
        return button;
    }

    private static CCMenuItemSprite image(String path) {
        // Each image uses the same picture when normal and pressed, and has no callback of its
        // own.
        return CCMenuItemSprite.item(CCSprite.sprite(path), CCSprite.sprite(path), null, null, null);
    }
}
