// Stand-in for cocos2d-android's CCSprite (the engine is served by no registry). It opens its
// image from the app's assets as the engine does, so a missing image fails; nothing is drawn.
package org.cocos2d.nodes;

import java.io.IOException;

public class CCSprite extends CCNode {

    public CCSprite(String path) {
        try {
            CCDirector.sharedDirector().getActivity().getAssets().open(path).close();
        } catch (IOException e) {
            throw new IllegalArgumentException("image not found: " + path, e);
        }
    }

    public static CCSprite sprite(String path) {
        return new CCSprite(path);
    }
}
