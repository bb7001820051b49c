/*
 * Wraps one tappable sprite item in its own menu so a scene places a button with one call. The
 * item carries the tag and is what the handler receives as sender, so handlers read the tag from
 * the sender and extraInfo from its parent Button.
 */
package com.belnovik.nodes;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * A menu holding one sprite item, so the Button is its item's parent; a tap calls selector on
 * target with the item as the sender. extraInfo carries data for the handler, such as a SKU.
 */
public class Button extends CCMenu {
    public String extraInfo;

    public static Button buttonWithSprite(String normal, String selected, Object target, String selector, CGPoint point, boolean hidden) {
        Button button = new Button();
        // Tag -1 marks a button whose handler never reads the tag.
        button.init(normal, selected, null, target, selector, -1, point, hidden);
        return button;
    }

    /**
     * This overload sets a real tag, which GameScene uses to tell its five card buttons apart.
     */
    public static Button buttonWithSprite(String normal, String selected, String disabled, Object target, String selector, int tag, CGPoint point) {
        Button button = new Button();
        button.init(normal, selected, disabled, target, selector, tag, point, false);
        return button;
    }

    protected void init(String normal, String selected, String disabled, Object target, String selector, int tag, CGPoint point, boolean hidden) {
        CCMenuItemSprite item = CCMenuItemSprite.item(CCSprite.sprite(normal), CCSprite.sprite(selected),
                disabled == null ? null : CCSprite.sprite(disabled), target, selector);
        item.setTag(tag);
        addChild(item);
        // The position goes on the menu, the item's parent, not on the item.
        setPosition(point);
        setVisible(!hidden);
    }
}
