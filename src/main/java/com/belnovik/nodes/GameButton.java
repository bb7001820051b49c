/*
 * Creates game-select tiles whose id rides in their item's tag, so one handler serves the whole
 * grid.
 */
package com.belnovik.nodes;

import org.cocos2d.types.CGPoint;

/**
 * A tile of the game-select grid. Its id is its item's tag, which the handler reads back.
 */
public class GameButton extends Button {

    public static GameButton buttonWithSprite(String normal, String selected, Object target, String selector, CGPoint point, boolean hidden) {
        // Without an id the tile's tag is -1, as for a plain Button.
        return buttonWithSprite(normal, selected, target, selector, point, hidden, -1);
    }

    public static GameButton buttonWithSprite(String normal, String selected, Object target, String selector, CGPoint point, boolean hidden, int id) {
        GameButton button = new GameButton();
        button.init(normal, selected, null, target, selector, id, point, hidden);
        return button;
    }
}
