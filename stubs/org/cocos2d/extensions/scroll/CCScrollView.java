// Stand-in for cocos2d-android's CCScrollView extension (the engine is served by no registry): a
// layer holding a view size and a content size; nothing is drawn or scrolled.
package org.cocos2d.extensions.scroll;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGSize;

public class CCScrollView extends CCLayer {
    public boolean bounces = true;
    public CGSize viewSize;
    private CGSize contentSize;
    private boolean clipToBounds;

    public static CCScrollView view(CGSize size) {
        CCScrollView view = new CCScrollView();
        view.viewSize = size;
        view.setIsTouchEnabled(true);
        return view;
    }

    public void setViewSize(CGSize size) { viewSize = size; }

    public void setContentSize(CGSize size) { contentSize = size; }

    public void setClipToBounds(boolean clip) { clipToBounds = clip; }
}
