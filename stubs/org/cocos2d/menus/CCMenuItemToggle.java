// Stand-in for cocos2d-android's CCMenuItemToggle (the engine is served by no registry): each
// activation shows its next item, then calls its selector.
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
    private CCMenuItem[] items;
    private int selectedIndex;

    protected CCMenuItemToggle(Object target, String selector) {
        super(target, selector);
    }

    public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
        CCMenuItemToggle toggle = new CCMenuItemToggle(target, selector);
        toggle.items = items;
        return toggle;
    }

    @Override
    public void activate() {
        selectedIndex = (selectedIndex + 1) % items.length;
        super.activate();
    }
}
