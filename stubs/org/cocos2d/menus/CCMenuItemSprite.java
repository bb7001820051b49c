// Stand-in for cocos2d-android's CCMenuItemSprite (the engine is served by no registry): a menu
// item shown by its normal, selected and disabled images.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemSprite extends CCMenuItem {
    private CCNode normalImage, selectedImage, disabledImage;

    protected CCMenuItemSprite(Object target, String selector) {
        super(target, selector);
    }

    public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
        CCMenuItemSprite item = new CCMenuItemSprite(target, selector);
        item.normalImage = normal;
        item.selectedImage = selected;
        item.disabledImage = disabled;
        return item;
    }
}
