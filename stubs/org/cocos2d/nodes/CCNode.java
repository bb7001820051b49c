// Stand-in for cocos2d-android's CCNode (the engine is served by no registry): the scene graph
// with no rendering. Children stay in z order; onEnter, onExit and cleanup pass down the tree as
// the director runs, pushes, pops and replaces scenes.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.types.CGPoint;

public class CCNode {
    private final List<CCNode> children = new ArrayList<>();
    private CCNode parent;
    private int tag = -1, zOrder;
    private CGPoint position = CGPoint.ccp(0, 0);
    private float scale = 1;
    private boolean visible = true, isRunning;

    public CCNode addChild(CCNode child) {
        return addChild(child, 0);
    }

    public CCNode addChild(CCNode child, int z) {
        int index = 0;
        while (index < children.size() && children.get(index).zOrder <= z)
            index++;
        children.add(index, child);
        child.zOrder = z;
        child.parent = this;
        if (isRunning)
            child.onEnter();
        return this;
    }

    public List<CCNode> getChildren() { return children; }

    public CCNode getParent() { return parent; }

    public int getTag() { return tag; }

    public void setTag(int tag) { this.tag = tag; }

    public void setPosition(CGPoint position) { this.position = position; }

    public void setPosition(float x, float y) { setPosition(CGPoint.ccp(x, y)); }

    public void setScale(float scale) { this.scale = scale; }

    public boolean getVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isRunning() { return isRunning; }

    public void onEnter() {
        for (CCNode child : new ArrayList<>(children))
            child.onEnter();
        isRunning = true;
    }

    public void onExit() {
        isRunning = false;
        for (CCNode child : new ArrayList<>(children))
            child.onExit();
    }

    /**
     * Here cleanup only passes down the tree, while the engine's cleanup also stops the node's
     * actions and scheduled selectors.
     */
    public void cleanup() {
        for (CCNode child : new ArrayList<>(children))
            child.cleanup();
    }
}
