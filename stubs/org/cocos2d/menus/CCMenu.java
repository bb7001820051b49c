// Stand-in for cocos2d-android's CCMenu (the engine is served by no registry): a layer of menu
// items that takes touches from the start.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class CCMenu extends CCLayer {

    protected CCMenu() {
        setIsTouchEnabled(true);
    }

    /**
     * Stands in for a touch that lands on one of this menu's items, as the engine's touch
     * dispatcher would deliver it: it reaches the item only while the menu runs, takes touches
     * and is shown with all its parents. Returns whether the item was activated.
     */
    public boolean tap(CCMenuItem item) {
        for (CCNode node = this; node != null; node = node.getParent()) {
            if (!node.getVisible())
                return false;
        }
        // The item's own visibility and enabled state go unchecked here, while the engine's menu
        // skips items that are hidden or disabled.
        if (!isRunning() || !isTouchEnabled() || item.getParent() != this)
            return false;
        item.activate();
        return true;
    }
}
