// Stand-in for cocos2d-android's CCFadeTransition (the engine is served by no registry): it hands
// its scene to the director, which shows it at once since nothing is drawn.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.ccColor3B;

public class CCFadeTransition extends CCScene {
    private CCScene inScene;

    /**
     * Duration and colour are ignored here; the engine fades through the colour over duration
     * seconds.
     */
    public static CCFadeTransition transition(float duration, CCScene scene, ccColor3B color) {
        CCFadeTransition transition = new CCFadeTransition();
        transition.inScene = scene;
        return transition;
    }

    public CCScene getInScene() { return inScene; }
}
