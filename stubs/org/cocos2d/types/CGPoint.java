// Stand-in for cocos2d-android's CGPoint (the engine is served by no registry): a point in the
// engine's logical coordinates.
package org.cocos2d.types;

public class CGPoint {
    public float x, y;

    public static CGPoint ccp(float x, float y) {
        CGPoint point = new CGPoint();
        point.x = x;
        point.y = y;
        return point;
    }
}
