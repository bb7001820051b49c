/*
 * Loads an asset image as a sprite, positions it and sets its starting visibility in one call, as
 * the scenes' backgrounds and card images use.
 */
package com.belnovik.nodes;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * An image from the assets, placed at a point; a hidden one starts invisible.
 */
public class Sprite extends CCSprite {

    protected Sprite(String path) {
        super(path);
    }

    public static Sprite sprite(String path, CGPoint point, boolean hidden) {
        Sprite sprite = new Sprite(path);
        sprite.setPosition(point);
        sprite.setVisible(!hidden);
        return sprite;
    }
}
