/*
 * Wraps a label so a scene can keep one handle to reposition, recolour and retext it; nothing
 * shows until addToLayer puts it under a node.
 */
package com.belnovik.nodes;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A label whose text changes often, such as a running coin count, added to a layer by the caller.
 */
public class MutableLabel {
    private final CCLabel label;

    /**
     * Only makeLabel builds one, so the wrapped label is always set.
     */
    private MutableLabel(CCLabel label) {
        this.label = label;
    }

    public static MutableLabel makeLabel(String text, CGSize size, CCLabel.TextAlignment alignment, String font, float fontSize) {
        return new MutableLabel(CCLabel.makeLabel(text, size, alignment, font, fontSize));
    }

    public void setPosition(CGPoint point) { label.setPosition(point); }

    public void setColor(ccColor3B color) { label.setColor(color); }

    public void setString(String text) { label.setString(text); }

    public void addToLayer(CCNode layer, int z) { layer.addChild(label, z); }
}
