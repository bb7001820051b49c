// Stand-in for cocos2d-android's CCLayer (the engine is served by no registry): a node that may
// take touches.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    private boolean isTouchEnabled;

    public boolean isTouchEnabled() { return isTouchEnabled; }

    /**
     * Only the flag is kept here; the engine's layer also registers with its touch dispatcher
     * while running.
     */
    public void setIsTouchEnabled(boolean enabled) { isTouchEnabled = enabled; }
}
