/*
 * Draws one table position as a node with a back image, a face image and a rank label, and tracks
 * whether the player holds it. GameScene puts a tap button under each slot and calls setCard,
 * setFaceUp and setHeld as hands are dealt, drawn and doubled; the slot only shows state and never
 * handles taps itself.
 */
package com.belnovik.node;

import com.belnovik.nodes.LandscapeScene;
import com.belnovik.nodes.Sprite;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * One place on the table: it shows its card face up (a plain face with the card's rank and suit)
 * or face down (the back), and HELD while the player holds it.
 */
public class CardSlot extends CCNode {
    public Card card;

    private final Sprite face, back;
    private final CCLabel lblCard, lblHeld;
    private boolean held;

    public CardSlot(CGPoint point) {
        setPosition(point);
        CGPoint center = CGPoint.ccp(0, 0);
        // The face starts hidden and the back shown, so a new slot is face down, with card null
        // and an empty label, until setCard is called.
        face = Sprite.sprite(LandscapeScene.PATH_COMMON + "card_face.png", center, true);
        back = Sprite.sprite(LandscapeScene.PATH_COMMON + "card_back.png", center, false);
        lblCard = CCLabel.makeLabel("", CGSize.make(150, 60), CCLabel.TextAlignment.CENTER, "Helvetica-Bold.ttf", 48);
        lblHeld = CCLabel.makeLabel("HELD", "Helvetica-Bold.ttf", 32);
        lblHeld.setPosition(0, 130);
        lblHeld.setColor(ccColor3B.ccc3(255, 252, 0));
        lblHeld.setVisible(false);
        addChild(back, 0);
        addChild(face, 0);
        addChild(lblCard, 1);
        addChild(lblHeld, 1);
    }

    public void setCard(Card card, boolean faceUp) {
        this.card = card;
        // card must not be null, since its toString feeds the label.
        lblCard.setString(card.toString());
        // Hearts and diamonds are drawn in dark red; every other card, jokers included, in black.
        lblCard.setColor(card.isRed() ? ccColor3B.ccc3(200, 0, 0) : ccColor3B.ccc3(0, 0, 0));
        setFaceUp(faceUp);
    }

    public boolean isFaceUp() {
        // Face-up state lives in the face sprite's visibility rather than a separate flag, so
        // setFaceUp is the only place that changes it.
        return face.getVisible();
    }

    public void setFaceUp(boolean faceUp) {
        face.setVisible(faceUp);
        lblCard.setVisible(faceUp);
        back.setVisible(!faceUp);
    }

    public boolean isHeld() {
        return held;
    }

    public void setHeld(boolean held) {
        this.held = held;
        lblHeld.setVisible(held);
    }
}
