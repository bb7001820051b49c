/*
 * Holds one card's number, suit and ace-high value, and formats it as a short rank-and-suit string
 * for the table's labels.
 */
package com.belnovik.node;

/**
 * A playing card as the evaluators read it: cardNumber 1 (ace) to 13 (king), or 14 for a joker;
 * cardSuit 0 to 3; cardValue the rank with the ace high (2 to 14), which double or nothing
 * compares.
 */
public class Card {
    public static final int JOKER = 14;
    private static final String RANKS = "A23456789TJQK";
    private static final String SUITS = "\u2660\u2665\u2666\u2663";

    public final int cardNumber, cardSuit, cardValue;

    public Card(int cardNumber, int cardSuit) {
        this.cardNumber = cardNumber;
        this.cardSuit = cardSuit;
        // Only the ace changes here: number 1 becomes value 14, above the king's 13, so an ace
        // beats a king when values are compared; any other number keeps its value, so a 7 stays 7.
        this.cardValue = cardNumber == 1 ? 14 : cardNumber;
    }

    /** Red for hearts and diamonds. */
    public boolean isRed() {
        return cardNumber != JOKER && (cardSuit == 1 || cardSuit == 2);
    }

    @Override
    public String toString() {
        if (cardNumber == JOKER)
            return "JOKER";
        // RANKS holds a single 'T' at index 9, so ten is spelled out as "10"; other numbers read
        // index number - 1, e.g. 12 gives 'Q'. cardSuit must be 0 to 3 to index SUITS.
        String rank = cardNumber == 10 ? "10" : String.valueOf(RANKS.charAt(cardNumber - 1));
        return rank + SUITS.charAt(cardSuit);
    }
}
