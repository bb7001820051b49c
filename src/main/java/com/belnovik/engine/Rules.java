/*
 * Names the paying hand in a five-slot hand for several video-poker variants. It returns a label
 * string, or an empty string when nothing pays. Each scoring method counts cards per rank from
 * cardNumber and reduces the counts to the largest and second-largest group sizes. It then tests
 * flush and straight and walks an if-else ladder from the highest hand down, so the first matching
 * label wins. Deuce and joker games move wild cards out of the rank counts into wildCardCount and
 * let the private helpers decide what the wilds can complete. DoubleOrNothing instead compares the
 * cardValue of a chosen slot with slot 0.
 */
package com.belnovik.engine;

import android.util.Log;

import com.belnovik.node.Card;
import com.belnovik.node.CardSlot;

/**
 * Holds only static methods and no fields, so one call never affects another. Rank index i stands
 * for cardNumber i + 1: index 0 is the ace, index 1 the deuce and index 12 the king, matching the
 * straight windows and pay thresholds below.
 */
public class Rules {

    /**
     * Returns the first label from the ladder below that fits, checked from royal flush down.
     * Slots 0 through 4 and their card fields are read, so the array needs five filled slots.
     */
    public static String JacksOrBetter(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];
        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        // Only slots 0 through 4 are read. A cardNumber above 13 is skipped here, so such a card
        // adds to no rank count and only its suit is used below.
        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13)
                numCard[playerHand[i].card.cardNumber - 1] += 1;
        }

        int numKindsCnt = 1;
        int pairsCnt = 1;
        // keyCardIndex stays 0 when every rank is single. Pair tests also require numKindsCnt 2,
        // so that hand never matches.
        int keyCardIndex = 0;

        // Scans from king down to ace, keeping the largest rank count in numKindsCnt and the
        // second largest in pairsCnt. Both start at 1, so single cards never change them.
        // keyCardIndex ends as the index of the rank holding the largest count. On a tie the
        // higher index wins, because only a strictly greater count replaces it. Example 3-3-3-9-9:
        // at index 8 the nines set numKindsCnt to 2 and keyCardIndex to 8. At index 2 the threes
        // push that 2 down into pairsCnt and set numKindsCnt to 3 and keyCardIndex to 2.
        for (int i = 12; i >= 0; i--) {
            if (numCard[i] > numKindsCnt) {
                if (numKindsCnt != 1)
                    pairsCnt = numKindsCnt;
                numKindsCnt = numCard[i];
                keyCardIndex = i;
            }
            else if (numCard[i] > pairsCnt) {
                pairsCnt = numCard[i];
            }
        }

        // Compares each neighbouring pair of slots, so one differing suit anywhere clears the
        // flag; by the chain, true means all five suits are equal.
        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardSuit != playerHand[i + 1].card.cardSuit) {
                isFlush = false;
            }
        }


        boolean isStraight = false;
        // Windows start at indices 0 through 8, the last covering 8 to 12. Each rank in the window
        // must hold exactly one card, which with five cards means every card lies in the window
        // and no pair exists. Example 4-5-6-7-8 fills indices 3 to 7 and matches at i = 3.
        for (int i = 0; i < 9; i++) {
            if (numCard[i] == 1 & numCard[i+1] == 1 & numCard[i+2] == 1 & numCard[i+3] == 1 & numCard[i+4] == 1) {
                isStraight = true;
                break;
            }
        }
        // Ace-high straight: A, K, Q, J, 10
        if (numCard[0] == 1 & numCard[12] == 1 & numCard[11] == 1 & numCard[10] == 1 & numCard[9] == 1) {
            isStraight = true;
        }


        // Straights are settled first; a straight has no repeated rank, so skipping the pair tests
        // for it loses nothing.
        if (isStraight) {
            if (isFlush) {
                // Inside a straight, an ace and a king together can only come from the A, K, Q, J,
                // 10 window, because the A-2-3-4-5 window holds no king.
                if (numCard[0] == 1 & numCard[12] == 1) {
                    handResult = "ROYAL FLUSH";
                } else {
                    handResult = "STRAIGHT FLUSH";
                }
            } else {
                handResult = "STRAIGHT";
            }
        } else if (numKindsCnt == 4) {
            handResult = "FOUR OF A KIND";
        } else if (numKindsCnt == 3 & pairsCnt == 2) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (numKindsCnt == 3) {
            handResult = "THREE OF A KIND";
        } else if (numKindsCnt == 2 & pairsCnt == 2) {
            handResult = "TWO PAIR";
        } else if (numKindsCnt == 2 & (keyCardIndex == 12 | keyCardIndex == 0 | keyCardIndex == 11 | keyCardIndex == 10)) {
            handResult = "JACKS OR BETTER";
        }

        // Empty when no branch matched, such as a hand with only a low pair or no pair at all.
        return handResult;
    }

    /**
     * Deuces are wild: each cardNumber 2 raises wildCardCount and is then removed from the rank
     * counts, so the counts hold natural cards only. No pair or two-pair label exists here; three
     * of a kind is the lowest paying result.
     */
    public static String DeucesWild(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];
        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        int wildCardCount = 0;
        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13) {
                numCard[playerHand[i].card.cardNumber - 1] += 1;
            }
            // A deuce was also tallied into numCard[1] by the line above, which is why that slot
            // is cleared after the loop.
            if (playerHand[i].card.cardNumber == 2)
                wildCardCount += 1;
        }

        // Clearing the deuce slot keeps wilds out of numKindsCnt and pairsCnt and leaves index 1
        // empty, so a window through it, like A-2-3-4-5, needs a wild there.
        numCard[1] = 0;

        int numKindsCnt = 1;
        int pairsCnt = 1;

        // Same largest and second-largest scan as in the natural games, skipping the deuce index.
        // No keyCardIndex is kept, since no label here depends on which rank is grouped. Example
        // 7-7-K-2-2: numKindsCnt 2, pairsCnt 1, wildCardCount 2.
        for (int i = 12; i >= 0; i--) {
            if (i != 1) {
                if (numCard[i] > numKindsCnt) {
                    if (numKindsCnt != 1)
                        pairsCnt = numKindsCnt;
                    numKindsCnt = numCard[i];

                } else if (numCard[i] > pairsCnt) {
                    pairsCnt = numCard[i];
                }
            }
        }

        // Compares every pair of non-deuce slots, so deuces take any suit. With four deuces only
        // one natural remains and the flag stays true.
        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardNumber != 2) {
                for (int j = i + 1; j < 5; j++) {
                    if (playerHand[j].card.cardNumber != 2) {
                        if (playerHand[i].card.cardSuit != playerHand[j].card.cardSuit) {
                            isFlush = false;

                        }
                    }
                }
            }
        }

        boolean isStraight = false;
        boolean isNaturalRoyal = false;
        boolean isRoyal = false;
        // isWildStraight lets wilds fill empty window slots; the loop stops at the first window
        // that fits.
        for (int i = 0; i < 9; i++) {
            if (isWildStraight(numCard[i], numCard[i+1], numCard[i+2], numCard[i+3], numCard[i+4], wildCardCount)) {
                isStraight = true;
                break;
            }
        }
        // The royal window sets isStraight even when suits differ, so such a hand can still end as
        // a plain straight. Both royal flags need a flush, and the natural one also needs no wilds
        // and the ace and king each present once.
        if (isWildStraight(numCard[0], numCard[12], numCard[11], numCard[10], numCard[9], wildCardCount)) {
            isNaturalRoyal = true;
            isRoyal = true;
            isStraight = true;
            if (wildCardCount != 0 || numCard[0] != 1 || numCard[12] != 1)
                isNaturalRoyal = false;
            if (!isFlush) {
                isNaturalRoyal = false;
                isRoyal = false;
            }
        }

        // Four deuces is placed above a royal made with wilds and above five of a kind, and only
        // the natural royal outranks it.
        if (isNaturalRoyal) {
            handResult = "NATURAL ROYAL FLUSH";
        } else if (wildCardCount == 4) {
            handResult = "FOUR DEUCES";
        } else if (isRoyal) {
            handResult = "ROYAL FLUSH WITH WILDS";
        } else if (isFiveOfKinds(numKindsCnt, wildCardCount)) {
            handResult = "FIVE OF A KIND";
        } else if (isStraight && isFlush) {
            handResult = "STRAIGHT FLUSH";
        } else if ((!isStraight && isFourOfKinds(numKindsCnt, wildCardCount)) || wildCardCount == 3) {
            handResult = "FOUR OF A KIND";
        } else if (isFullHouse(numKindsCnt, pairsCnt, wildCardCount)) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (isStraight) {
            handResult = "STRAIGHT";
        } else if ((!isStraight && !isFlush && isThreeOfKinds(numKindsCnt, pairsCnt, wildCardCount))) {
            handResult = "THREE OF A KIND";
        }

        return handResult;
    }

    /**
     * Cards with cardNumber above 13 count as wild here instead of being dropped, and the deuce is
     * an ordinary rank. Five of a kind ranks above a royal flush made with a joker, and the lowest
     * paying hand is a pair of kings or aces.
     */
    public static String JorksBetter(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];

        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        int wildCardCount = 0;
        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13) {
                numCard[playerHand[i].card.cardNumber - 1] += 1;
            } else {
                // Each card past 13 becomes a wild and never reaches numCard, so the rank scan
                // sees naturals only.
                wildCardCount += 1;
            }
        }

        int numKindsCnt = 1;
        int pairsCnt = 1;

        for (int i = 12; i >= 0; i--) {
            if (numCard[i] > numKindsCnt) {
                if (numKindsCnt != 1)
                    pairsCnt = numKindsCnt;
                numKindsCnt = numCard[i];

            } else if (numCard[i] > pairsCnt) {
                pairsCnt = numCard[i];
            }
        }

        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            // Slots whose cardNumber equals Card.JOKER are skipped, so they fit any suit; every
            // other pair of slots must match.
            if (playerHand[i].card.cardNumber != Card.JOKER) {
                for (int j = i + 1; j < 5; j++) {
                    if (playerHand[j].card.cardNumber != Card.JOKER) {
                        if (playerHand[i].card.cardSuit != playerHand[j].card.cardSuit) {
                            isFlush = false;

                        }
                    }
                }
            }
        }

        boolean isStraight = false;
        boolean isNaturalRoyal = false;
        boolean isRoyal = false;
        for (int i = 0; i < 9; i++) {
            if (isWildStraight(numCard[i], numCard[i+1], numCard[i+2], numCard[i+3], numCard[i+4], wildCardCount)) {
                isStraight = true;
                break;
            }
        }
        // Same royal handling as the deuce games: the window alone yields a straight, and the
        // flush decides the royal flags.
        if (isWildStraight(numCard[0], numCard[12], numCard[11], numCard[10], numCard[9], wildCardCount)) {
            isNaturalRoyal = true;
            isRoyal = true;
            isStraight = true;
            if (wildCardCount != 0 || numCard[0] != 1 || numCard[12] != 1)
                isNaturalRoyal = false;
            if (!isFlush) {
                isNaturalRoyal = false;
                isRoyal = false;
            }
        }


        if (isNaturalRoyal) {
            handResult = "NATURAL ROYAL FLUSH";
        } else if (isFiveOfKinds(numKindsCnt, wildCardCount)) {
            handResult = "FIVE OF A KIND";
        } else if (isRoyal) {
            handResult = "ROYAL FLUSH WITH JOKER";
        } else if (isStraight && isFlush) {
            handResult = "STRAIGHT FLUSH";
        } else if (!isStraight && isFourOfKinds(numKindsCnt, wildCardCount)) {
            handResult = "FOUR OF A KIND";
        } else if (isFullHouse(numKindsCnt, pairsCnt, wildCardCount)) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (isStraight) {
            handResult = "STRAIGHT";
        } else if ((!isStraight && !isFlush && isThreeOfKinds(numKindsCnt, pairsCnt, wildCardCount))) {
            handResult = "THREE OF A KIND";
        } else if ((!isStraight && !isFlush && isTwoPair(numKindsCnt, pairsCnt, wildCardCount))) {
            handResult = "TWO PAIR";
        } else if ((!isStraight && !isFlush && isKingsOrBetter(numKindsCnt, numCard[0], numCard[12], wildCardCount))) {
            handResult = "KINGS OR BETTER";
        }

        return handResult;
    }

    /**
     * Scores like JacksOrBetter, except four of a kind is split by the rank of the four: aces,
     * deuces to fours, or fives through kings.
     */
    public static String BonusPoker(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];
        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13)
                numCard[playerHand[i].card.cardNumber - 1] += 1;
        }

        int numKindsCnt = 1;
        int pairsCnt = 1;
        // With four of a kind, keyCardIndex lands on the four's rank, since the kicker's count of
        // 1 never beats the running maximum. Example 6-6-6-6-Q: the queen at index 11 changes
        // nothing, and the sixes set key 5.
        int keyCardIndex = 0;

        for (int i = 12; i >= 0; i--) {
            if (numCard[i] > numKindsCnt) {
                if (numKindsCnt != 1)
                    pairsCnt = numKindsCnt;
                numKindsCnt = numCard[i];
                keyCardIndex = i;
            }
            else if (numCard[i] > pairsCnt) {
                pairsCnt = numCard[i];
            }
        }

        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardSuit != playerHand[i + 1].card.cardSuit) {
                isFlush = false;
            }
        }

        boolean isStraight = false;
        for (int i = 0; i < 9; i++) {
            if (numCard[i] == 1 & numCard[i+1] == 1 & numCard[i+2] == 1 & numCard[i+3] == 1 & numCard[i+4] == 1) {
                isStraight = true;
                break;
            }
        }
        if (numCard[0] == 1 & numCard[12] == 1 & numCard[11] == 1 & numCard[10] == 1 & numCard[9] == 1)
            isStraight = true;


        if (isStraight) {
            if (isFlush) {
                if (numCard[0] == 1 & numCard[12] == 1) {
                    handResult = "ROYAL FLUSH";
                } else {
                    handResult = "STRAIGHT FLUSH";
                }
            } else {
                handResult = "STRAIGHT";
            }
        } else if ((numKindsCnt == 4) & (keyCardIndex == 0)) {
            handResult = "FOUR ACES";
        } else if (numKindsCnt == 4 & (keyCardIndex == 1 || keyCardIndex == 2 || keyCardIndex == 3 )) {
            handResult = "FOUR 2s, 3s, 4s";
        } else if (numKindsCnt == 4 & (keyCardIndex == 4 || keyCardIndex == 5 || keyCardIndex == 6 || keyCardIndex == 7 || keyCardIndex == 8 || keyCardIndex == 9 || keyCardIndex == 10 || keyCardIndex == 11 || keyCardIndex == 12)) {
            handResult = "FOUR 5s THRU KINGS";
        } else if (numKindsCnt == 3 & pairsCnt == 2) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (numKindsCnt == 3) {
            handResult = "THREE OF A KIND";
        } else if (numKindsCnt == 2 & pairsCnt == 2) {
            handResult = "TWO PAIR";
        } else if ((keyCardIndex == 12 | keyCardIndex == 0 | keyCardIndex == 11 | keyCardIndex == 10) & numKindsCnt == 2) {
            handResult = "JACKS OR BETTER";
        }

        return handResult;
    }

    /**
     * Same ladder as JacksOrBetter, with the single-pair threshold lowered to include tens.
     */
    public static String TensOrBetter(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];
        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13)
                numCard[playerHand[i].card.cardNumber - 1] += 1;
        }

        int numKindsCnt = 1;
        int pairsCnt = 1;
        int keyCardIndex = 0;

        for (int i = 12; i >= 0; i--) {
            if (numCard[i] > numKindsCnt) {
                if (numKindsCnt != 1)
                    pairsCnt = numKindsCnt;
                numKindsCnt = numCard[i];
                keyCardIndex = i;
            }
            else if (numCard[i] > pairsCnt) {
                pairsCnt = numCard[i];
            }
        }

        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardSuit != playerHand[i + 1].card.cardSuit) {
                isFlush = false;
            }
        }

        boolean isStraight = false;
        for (int i = 0; i < 9; i++) {
            if (numCard[i] == 1 & numCard[i+1] == 1 & numCard[i+2] == 1 & numCard[i+3] == 1 & numCard[i+4] == 1) {
                isStraight = true;
                break;
            }
        }
        if (numCard[0] == 1 & numCard[12] == 1 & numCard[11] == 1 & numCard[10] == 1 & numCard[9] == 1) {
            isStraight = true;
        }


        if (isStraight) {
            if (isFlush) {
                if (numCard[0] == 1 & numCard[12] == 1) {
                    handResult = "ROYAL FLUSH";
                } else {
                    handResult = "STRAIGHT FLUSH";
                }
            } else {
                handResult = "STRAIGHT";
            }
        } else if (numKindsCnt == 4) {
            handResult = "FOUR OF A KIND";
        } else if (numKindsCnt == 3 & pairsCnt == 2) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (numKindsCnt == 3) {
            handResult = "THREE OF A KIND";
        } else if (numKindsCnt == 2 & pairsCnt == 2) {
            handResult = "TWO PAIR";
        } else if (numKindsCnt == 2 & (keyCardIndex == 12 | keyCardIndex == 0 | keyCardIndex == 11 | keyCardIndex == 10 | keyCardIndex == 9)) {
            handResult = "TENS OR BETTER";
        }

        return handResult;
    }

    /**
     * Same four-of-a-kind split as BonusPoker, but a single pair pays only on kings or aces.
     */
    public static String TripleBonusPoker(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];
        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13)
                numCard[playerHand[i].card.cardNumber - 1] += 1;
        }

        int numKindsCnt = 1;
        int pairsCnt = 1;
        int keyCardIndex = 0;

        for (int i = 12; i >= 0; i--) {
            if (numCard[i] > numKindsCnt) {
                if (numKindsCnt != 1)
                    pairsCnt = numKindsCnt;
                numKindsCnt = numCard[i];
                keyCardIndex = i;
            }
            else if (numCard[i] > pairsCnt) {
                pairsCnt = numCard[i];
            }
        }

        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardSuit != playerHand[i + 1].card.cardSuit) {
                isFlush = false;
            }
        }

        boolean isStraight = false;
        for (int i = 0; i < 9; i++) {
            if (numCard[i] == 1 & numCard[i+1] == 1 & numCard[i+2] == 1 & numCard[i+3] == 1 & numCard[i+4] == 1) {
                isStraight = true;
                break;
            }
        }
        if (numCard[0] == 1 & numCard[12] == 1 & numCard[11] == 1 & numCard[10] == 1 & numCard[9] == 1)
            isStraight = true;

        if (isStraight) {
            if (isFlush) {
                if (numCard[0] == 1 & numCard[12] == 1) {
                    handResult = "ROYAL FLUSH";
                } else {
                    handResult = "STRAIGHT FLUSH";
                }
            } else {
                handResult = "STRAIGHT";
            }
        } else if ((numKindsCnt == 4) & (keyCardIndex == 0)) {
            handResult = "FOUR ACES";
        } else if (numKindsCnt == 4 & (keyCardIndex == 1 || keyCardIndex == 2 || keyCardIndex == 3 )) {
            handResult = "FOUR 2s, 3s, 4s";
        } else if (numKindsCnt == 4 & (keyCardIndex == 4 || keyCardIndex == 5 || keyCardIndex == 6 || keyCardIndex == 7 || keyCardIndex == 8 || keyCardIndex == 9 || keyCardIndex == 10 || keyCardIndex == 11 || keyCardIndex == 12)) {
            handResult = "FOUR 5s THRU KINGS";
        } else if (numKindsCnt == 3 & pairsCnt == 2) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (numKindsCnt == 3) {
            handResult = "THREE OF A KIND";
        } else if (numKindsCnt == 2 & pairsCnt == 2) {
            handResult = "TWO PAIR";
        } else if ((keyCardIndex == 12 | keyCardIndex == 0) & numKindsCnt == 2) {
            handResult = "KINGS OR BETTER";
        }

        return handResult;
    }

    /**
     * Joker rules as in JorksBetter, but a royal flush with a joker outranks five of a kind, and
     * no single pair pays.
     */
    public static String DoubleJokerPoker(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];

        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        int wildCardCount = 0;
        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13) {
                numCard[playerHand[i].card.cardNumber - 1] += 1;
            } else {
                wildCardCount += 1;
            }
        }

        int numKindsCnt = 1;
        int pairsCnt = 1;

        for (int i = 12; i >= 0; i--) {
            if (numCard[i] > numKindsCnt) {
                if (numKindsCnt != 1)
                    pairsCnt = numKindsCnt;
                numKindsCnt = numCard[i];

            } else if (numCard[i] > pairsCnt) {
                pairsCnt = numCard[i];
            }
        }

        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardNumber != Card.JOKER) {
                for (int j = i + 1; j < 5; j++) {
                    if (playerHand[j].card.cardNumber != Card.JOKER) {
                        if (playerHand[i].card.cardSuit != playerHand[j].card.cardSuit) {
                            isFlush = false;

                        }
                    }
                }
            }
        }

        boolean isStraight = false;
        boolean isNaturalRoyal = false;
        boolean isRoyal = false;
        for (int i = 0; i < 9; i++) {
            if (isWildStraight(numCard[i], numCard[i+1], numCard[i+2], numCard[i+3], numCard[i+4], wildCardCount)) {
                isStraight = true;
                break;
            }
        }
        if (isWildStraight(numCard[0], numCard[12], numCard[11], numCard[10], numCard[9], wildCardCount)) {
            isNaturalRoyal = true;
            isRoyal = true;
            isStraight = true;
            if (wildCardCount != 0 || numCard[0] != 1 || numCard[12] != 1)
                isNaturalRoyal = false;
            if (!isFlush) {
                isNaturalRoyal = false;
                isRoyal = false;
            }
        }


        if (isNaturalRoyal) {
            handResult = "NATURAL ROYAL FLUSH";
        } else if (isRoyal) {
            handResult = "ROYAL FLUSH WITH JOKER";
        } else if (isFiveOfKinds(numKindsCnt, wildCardCount)) {
            handResult = "FIVE OF A KIND";
        } else if (isStraight && isFlush) {
            handResult = "STRAIGHT FLUSH";
        } else if (!isStraight && isFourOfKinds(numKindsCnt, wildCardCount)) {
            handResult = "FOUR OF A KIND";
        } else if (isFullHouse(numKindsCnt, pairsCnt, wildCardCount)) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (isStraight) {
            handResult = "STRAIGHT";
        } else if ((!isStraight && !isFlush && isThreeOfKinds(numKindsCnt, pairsCnt, wildCardCount))) {
            handResult = "THREE OF A KIND";
        } else if ((!isStraight && !isFlush && isTwoPair(numKindsCnt, pairsCnt, wildCardCount))) {
            // With any joker and nothing higher the result stays empty, since isTwoPair needs zero
            // wilds and a joker with one pair already made three of a kind.
            handResult = "TWO PAIR";
        }

        return handResult;
    }

    /**
     * Deuces wild like DeucesWild, with four deuces split by whether the fifth card is an ace, and
     * five of a kind split by rank.
     */
    public static String DoubleBonusDeucesWild(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];
        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        int wildCardCount = 0;
        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13) {
                numCard[playerHand[i].card.cardNumber - 1] += 1;
            }
            if (playerHand[i].card.cardNumber == 2)
                wildCardCount += 1;
        }

        numCard[1] = 0;

        int numKindsCnt = 1;
        int pairsCnt = 1;

        for (int i = 12; i >= 0; i--) {
            if (i != 1) {
                if (numCard[i] > numKindsCnt) {
                    if (numKindsCnt != 1)
                        pairsCnt = numKindsCnt;
                    numKindsCnt = numCard[i];

                } else if (numCard[i] > pairsCnt) {
                    pairsCnt = numCard[i];
                }
            }
        }

        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardNumber != 2) {
                for (int j = i + 1; j < 5; j++) {
                    if (playerHand[j].card.cardNumber != 2) {
                        if (playerHand[i].card.cardSuit != playerHand[j].card.cardSuit) {
                            isFlush = false;

                        }
                    }
                }
            }
        }

        boolean isStraight = false;
        boolean isNaturalRoyal = false;
        boolean isRoyal = false;
        for (int i = 0; i < 9; i++) {
            if (isWildStraight(numCard[i], numCard[i+1], numCard[i+2], numCard[i+3], numCard[i+4], wildCardCount)) {
                isStraight = true;
                break;
            }
        }
        if (isWildStraight(numCard[0], numCard[12], numCard[11], numCard[10], numCard[9], wildCardCount)) {
            isNaturalRoyal = true;
            isRoyal = true;
            isStraight = true;
            if (wildCardCount != 0 || numCard[0] != 1 || numCard[12] != 1)
                isNaturalRoyal = false;
            if (!isFlush) {
                isNaturalRoyal = false;
                isRoyal = false;
            }
        }

        if (isNaturalRoyal) {
            handResult = "NATURAL ROYAL FLUSH";
        } else if (wildCardCount == 4 & numCard[0] == 1) {
            handResult = "FOUR DEUCES WITH ACE";
        } else if (wildCardCount == 4) {
            handResult = "FOUR DEUCES";
        } else if (isRoyal) {
            handResult = "ROYAL FLUSH WITH WILDS";
        } else if (isFiveOfKinds(numKindsCnt, wildCardCount) & numCard[0]>=1) {
            handResult = "FIVE ACES";
        } else if (isFiveOfKinds(numKindsCnt, wildCardCount) & (numCard[2]>=1 | numCard[3]>=1 | numCard[4]>=1)) {
            handResult = "FIVE 3s, 4s, 5s";
        } else if (isFiveOfKinds(numKindsCnt, wildCardCount)) {
            handResult = "FIVE 6 THRU K";
        } else if (isStraight && isFlush) {
            handResult = "STRAIGHT FLUSH";
        } else if ((!isStraight && isFourOfKinds(numKindsCnt, wildCardCount)) || wildCardCount == 3) {
            handResult = "FOUR OF A KIND";
        } else if (isFullHouse(numKindsCnt, pairsCnt, wildCardCount)) {
            handResult = "FULL HOUSE";
        }  else if (isFlush) {
            handResult = "FLUSH";
        } else if (isStraight) {
            handResult = "STRAIGHT";
        } else if ((!isStraight && !isFlush && isThreeOfKinds(numKindsCnt, pairsCnt, wildCardCount))) {
            handResult = "THREE OF A KIND";
        }

        return handResult;
    }

    /**
     * Deuces wild with the four-deuce split of DoubleBonusDeucesWild. Five of a kind made with
     * exactly one deuce outranks a royal flush with wilds, while five of a kind with two or three
     * deuces ranks below it.
     */
    public static String SuperBonusDeucesWild(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];
        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        int wildCardCount = 0;
        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13) {
                numCard[playerHand[i].card.cardNumber - 1] += 1;
            }
            if (playerHand[i].card.cardNumber == 2)
                wildCardCount += 1;
        }

        numCard[1] = 0;

        int numKindsCnt = 1;
        int pairsCnt = 1;

        for (int i = 12; i >= 0; i--) {
            if (i != 1) {
                if (numCard[i] > numKindsCnt) {
                    if (numKindsCnt != 1)
                        pairsCnt = numKindsCnt;
                    numKindsCnt = numCard[i];

                } else if (numCard[i] > pairsCnt) {
                    pairsCnt = numCard[i];
                }
            }
        }

        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardNumber != 2) {
                for (int j = i + 1; j < 5; j++) {
                    if (playerHand[j].card.cardNumber != 2) {
                        if (playerHand[i].card.cardSuit != playerHand[j].card.cardSuit) {
                            isFlush = false;

                        }
                    }
                }
            }
        }

        boolean isStraight = false;
        boolean isNaturalRoyal = false;
        boolean isRoyal = false;
        for (int i = 0; i < 9; i++) {
            if (isWildStraight(numCard[i], numCard[i+1], numCard[i+2], numCard[i+3], numCard[i+4], wildCardCount)) {
                isStraight = true;
                break;
            }
        }
        if (isWildStraight(numCard[0], numCard[12], numCard[11], numCard[10], numCard[9], wildCardCount)) {
            isNaturalRoyal = true;
            isRoyal = true;
            isStraight = true;
            if (wildCardCount != 0 || numCard[0] != 1 || numCard[12] != 1)
                isNaturalRoyal = false;
            if (!isFlush) {
                isNaturalRoyal = false;
                isRoyal = false;
            }
        }

        if (isNaturalRoyal) {
            handResult = "NATURAL ROYAL FLUSH";
        } else if (wildCardCount == 4 & numCard[0] == 1) {
            handResult = "FOUR DEUCES WITH ACE";
        } else if (wildCardCount == 4) {
            handResult = "FOUR DEUCES";
        } else if (isFiveOfKinds(numKindsCnt, wildCardCount) & wildCardCount==1) {
            handResult = "FIVE OF A KIND WITH ONE DEUCE";
        } else if (isRoyal) {
            handResult = "ROYAL FLUSH WITH WILDS";
        } else if (isFiveOfKinds(numKindsCnt, wildCardCount)) {
            handResult = "FIVE OF A KIND";
        } else if (isStraight && isFlush) {
            handResult = "STRAIGHT FLUSH";
        } else if ((!isStraight && isFourOfKinds(numKindsCnt, wildCardCount)) || wildCardCount == 3) {
            handResult = "FOUR OF A KIND";
        } else if (isFullHouse(numKindsCnt, pairsCnt, wildCardCount)) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (isStraight) {
            handResult = "STRAIGHT";
        } else if ((!isStraight && !isFlush && isThreeOfKinds(numKindsCnt, pairsCnt, wildCardCount))) {
            handResult = "THREE OF A KIND";
        }

        return handResult;
    }

    /**
     * Natural-card game where four of a kind is paid by its rank and, for aces and for deuces to
     * fours, also by the rank of the fifth card.
     */
    public static String DoubleDoubleBonusPoker(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];

        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13)
                numCard[playerHand[i].card.cardNumber - 1] += 1;
        }

        int numKindsCnt = 1;
        int pairsCnt = 1;
        int keyCardIndex = 0;

        for (int i = 12; i >= 0; i--) {
            if (numCard[i] > numKindsCnt) {
                if (numKindsCnt != 1)
                    pairsCnt = numKindsCnt;
                numKindsCnt = numCard[i];
                keyCardIndex = i;
            }
            else if (numCard[i] > pairsCnt) {
                pairsCnt = numCard[i];
            }
        }

        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardSuit != playerHand[i + 1].card.cardSuit) {
                isFlush = false;
            }
        }

        boolean isStraight = false;
        for (int i = 0; i < 9; i++) {
            if (numCard[i] == 1 & numCard[i+1] == 1 & numCard[i+2] == 1 & numCard[i+3] == 1 & numCard[i+4] == 1) {
                isStraight = true;
                break;
            }
        }
        if (numCard[0] == 1 & numCard[12] == 1 & numCard[11] == 1 & numCard[10] == 1 & numCard[9] == 1)
            isStraight = true;


        if (isStraight) {
            if (isFlush) {
                if (numCard[0] == 1 & numCard[12] == 1) {
                    handResult = "ROYAL FLUSH";
                } else {
                    handResult = "STRAIGHT FLUSH";
                }
            } else {
                handResult = "STRAIGHT";
            }
        } else if ((numKindsCnt == 4) & (keyCardIndex == 0) & (numCard[1] == 1 | numCard[2] == 1 | numCard[3] == 1)) {
            handResult = "FOUR ACES + 2 THRU 4";
        } else if (((numKindsCnt == 4 & keyCardIndex == 1) | (numKindsCnt == 4 & keyCardIndex == 2) | (numKindsCnt == 4 & keyCardIndex == 3)) & (numCard[0] == 1 | numCard[1] == 1 | numCard[2] == 1 | numCard[3] == 1)) {
            handResult = "FOUR 2 THRU 4 + A THRU 4";
        } else if ((numKindsCnt == 4) & (keyCardIndex == 0)) {
            handResult = "FOUR ACES + 5 THRU K";
        } else if ((numKindsCnt == 4 & keyCardIndex == 1) | (numKindsCnt == 4 & keyCardIndex == 2) | (numKindsCnt == 4 & keyCardIndex == 3)) {
            handResult = "FOUR 2 THRU 4 + 5 THRU K";
        } else if (numKindsCnt == 4 & (keyCardIndex == 4 || keyCardIndex == 5 || keyCardIndex == 6 || keyCardIndex == 7 || keyCardIndex == 8 || keyCardIndex == 9 || keyCardIndex == 10 || keyCardIndex == 11 || keyCardIndex == 12)) {
            handResult = "FOUR 5 THRU K";
        } else if (numKindsCnt == 3 & pairsCnt == 2) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (numKindsCnt == 3) {
            handResult = "THREE OF A KIND";
        } else if (numKindsCnt == 2 & pairsCnt == 2) {
            handResult = "TWO PAIR";
        } else if ((keyCardIndex == 12 | keyCardIndex == 0 | keyCardIndex == 11 | keyCardIndex == 10) & numKindsCnt == 2) {
            handResult = "JACKS OR BETTER";
        }
        return handResult;
    }

    /**
     * Natural-card game where four aces, and fours of kings, queens or jacks, pay more with a high
     * kicker, and every other four shares one label.
     */
    public static String TripleDoubleBonusPoker(CardSlot[] playerHand) {
        String handResult = "";
        int[] numCard = new int[13];
        for (int i = 0; i < 13; i++)
            numCard[i] = 0;

        for (int i = 0; i < 5; i++) {
            if (playerHand[i].card.cardNumber <= 13)
                numCard[playerHand[i].card.cardNumber - 1] += 1;
        }

        int numKindsCnt = 1;
        int pairsCnt = 1;
        int keyCardIndex = 0;

        for (int i = 12; i >= 0; i--) {
            if (numCard[i] > numKindsCnt) {
                if (numKindsCnt != 1)
                    pairsCnt = numKindsCnt;
                numKindsCnt = numCard[i];
                keyCardIndex = i;
            }
            else if (numCard[i] > pairsCnt) {
                pairsCnt = numCard[i];
            }
        }

        boolean isFlush = true;
        for (int i = 0; i < 4; i++) {
            if (playerHand[i].card.cardSuit != playerHand[i + 1].card.cardSuit) {
                isFlush = false;
            }
        }

        boolean isStraight = false;
        for (int i = 0; i < 9; i++) {
            if (numCard[i] == 1 & numCard[i+1] == 1 & numCard[i+2] == 1 & numCard[i+3] == 1 & numCard[i+4] == 1) {
                isStraight = true;
                break;
            }
        }
        if (numCard[0] == 1 & numCard[12] == 1 & numCard[11] == 1 & numCard[10] == 1 & numCard[9] == 1)
            isStraight = true;


        if (isStraight) {
            if (isFlush) {
                if (numCard[0] == 1 & numCard[12] == 1) {
                    handResult = "ROYAL FLUSH";
                } else {
                    handResult = "STRAIGHT FLUSH";
                }
            } else {
                handResult = "STRAIGHT";
            }
        } else if ((numKindsCnt == 4) & (keyCardIndex == 0) & (numCard[12] == 1 | numCard[11] == 1 | numCard[10] == 1)) {
            handResult = "FOUR ACES PLUS K, Q, J";
        } else if (((numKindsCnt == 4 & keyCardIndex == 12) | (numKindsCnt == 4 & keyCardIndex == 11) | (numKindsCnt == 4 & keyCardIndex == 10)) & (numCard[0] == 1 | numCard[12] == 1 | numCard[11] == 1 | numCard[10] == 1)) {
            handResult = "FOUR Ks, Qs, Js WITH A, K, Q, J";
        } else if ((numKindsCnt == 4) & (keyCardIndex == 0)) {
            handResult = "FOUR ACES";
        } else if ((numKindsCnt == 4 & keyCardIndex == 12) | (numKindsCnt == 4 & keyCardIndex == 11) | (numKindsCnt == 4 & keyCardIndex == 10)) {
            handResult = "FOUR Ks, Qs, Js";
        } else if (numKindsCnt == 4) {
            handResult = "FOUR 2s THRU 10s";
        } else if (numKindsCnt == 3 & pairsCnt == 2) {
            handResult = "FULL HOUSE";
        } else if (isFlush) {
            handResult = "FLUSH";
        } else if (numKindsCnt == 3) {
            handResult = "THREE OF A KIND";
        } else if (numKindsCnt == 2 & pairsCnt == 2) {
            handResult = "TWO PAIR";
        } else if ((keyCardIndex == 12 | keyCardIndex == 0 | keyCardIndex == 11 | keyCardIndex == 10) & numKindsCnt == 2) {
            handResult = "JACKS OR BETTER";
        }

        return handResult;
    }

    /**
     * Slot 0 holds the dealer card, and chosenSlot indexes the player's chosen slot. cardValue is
     * compared, not cardNumber. A lower player card returns an empty string. betLevel 5 only
     * changes the message text.
     */
    public static String DoubleOrNothing(CardSlot[] playerHand, int chosenSlot, int betLevel) {
        String handResult = "";

        // chosenSlot 0 compares the dealer card with itself and so always ends in a tie label.
        int dealerCard = playerHand[0].card.cardValue;
        int playerCard = playerHand[chosenSlot].card.cardValue;

        // The betLevel 5 branches come first so a win or tie at that level gets the longer
        // message. The plain branches repeat the same comparisons, reading the values straight
        // from the slots.
        if (dealerCard < playerCard & betLevel == 5) {
            handResult = "YOU WIN - 5 DOUBLES PLAYED";
        } else if (playerHand[0].card.cardValue < playerHand[chosenSlot].card.cardValue) {
            handResult = "YOU WIN";
        } else if (playerHand[0].card.cardValue == playerHand[chosenSlot].card.cardValue & betLevel == 5) {
            handResult = "YOU TIE - 5 DOUBLES PLAYED";
        } else if (playerHand[0].card.cardValue == playerHand[chosenSlot].card.cardValue) {
            handResult = "YOU TIE";
        }

        // Writes both values and the result at debug level through the Android log on every call.
        Log.d("Rules", "DoubleOrNothing: Dealer card: " + playerHand[0].card.cardValue + "Player Card: " + playerHand[chosenSlot].card.cardValue);
        Log.d("Rules", "DoubleOrNothing: handResult: " + handResult);

        return handResult;
    }

    /**
     * Takes rank counts, not indices. Without wilds it needs a pair whose count of 2 sits on the
     * ace, jack, queen or king. With one wild it needs every card single and one of those ranks
     * present, so the wild pairs it. Any other wild count returns false.
     */
    private static boolean isJacksOrBetter(int numKindsCnt, int aceCnt, int jackCnt, int queenCnt, int kingCnt, int wildCardCount) {
        boolean result = false;
        if(wildCardCount==0) {
            if (numKindsCnt == 2 & (aceCnt == 2 | jackCnt == 2 | queenCnt == 2 | kingCnt == 2))
                result = true;
        }else if(wildCardCount==1){
            if (numKindsCnt == 1 & (aceCnt == 1 | jackCnt == 1 | queenCnt == 1 | kingCnt == 1))
                result = true;
        }
        return result;
    }

    /**
     * Without wilds, a pair whose count of 2 sits on the ace or the king. With one wild, all cards
     * single and one of those two ranks present, so the wild completes the pair.
     */
    private static boolean isKingsOrBetter(int numKindsCnt, int aceCnt, int kingCnt, int wildCardCount) {
        boolean result = false;
        if(wildCardCount==0) {
            if (numKindsCnt == 2 & (aceCnt == 2 | kingCnt == 2))
                result = true;
        }else if(wildCardCount==1){
            if (numKindsCnt == 1 & (aceCnt == 1 | kingCnt == 1))
                result = true;
        }
        // Any wild count other than zero or one leaves the result false.
        return result;
    }

    /**
     * Zero wilds need three plus two; one wild turns two natural pairs into three plus two.
     * Example 9-9-4-4 plus a wild: numKindsCnt 2 and pairsCnt 2 give true. Other wild counts
     * return false, and each caller tests five and four of a kind before this.
     */
    private static boolean isFullHouse(int numKindsCnt, int pairsCnt, int wildCardCount) {
        boolean result = false;
        if(wildCardCount==0) {
            if (numKindsCnt == 3 & pairsCnt == 2)
                result = true;
        }else if(wildCardCount==1){
            if (numKindsCnt == 2 & pairsCnt == 2)
                result = true;
        }
        return result;
    }

    /**
     * One wild needs exactly one natural pair; pairsCnt 1 rules out two pairs, which would be a
     * full house. Two wilds need three unmatched naturals. Example J-7-3 plus two wilds:
     * numKindsCnt 1 gives true.
     */
    private static boolean isThreeOfKinds(int numKindsCnt, int pairsCnt, int wildCardCount) {
        boolean result = false;
        if(wildCardCount==0) {
            if (numKindsCnt == 3)
                result = true;
        }else if(wildCardCount==1){
            if (numKindsCnt == 2 & pairsCnt == 1)
                result = true;
        }else if(wildCardCount==2){
            if (numKindsCnt == 1)
                result = true;
        }
        return result;
    }

    /**
     * True when numKindsCnt plus wildCardCount equals 4, for zero to three wilds; four or more
     * wilds return false. Example 5-5 plus two wilds: 2 + 2 = 4.
     */
    private static boolean isFourOfKinds(int numKindsCnt, int wildCardCount) {
        boolean result = false;
        if(wildCardCount==0) {
            if (numKindsCnt == 4)
                result = true;
        }else if(wildCardCount==1){
            if (numKindsCnt == 3)
                result = true;
        }else if(wildCardCount==2){
            if (numKindsCnt == 2)
                result = true;
        }else if(wildCardCount==3){
            if (numKindsCnt == 1)
                result = true;
        }
        return result;
    }

    /**
     * True when numKindsCnt plus wildCardCount equals 5, for one to three wilds; zero wilds and
     * four or more wilds return false. Example 9-9-9 plus two wilds: 3 + 2 = 5.
     */
    private static boolean isFiveOfKinds(int numKindsCnt, int wildCardCount) {
        boolean result = false;
        if(wildCardCount==1){
            if (numKindsCnt == 4)
                result = true;
        }else if(wildCardCount==2){
            if (numKindsCnt == 3)
                result = true;
        }else if(wildCardCount==3){
            if (numKindsCnt == 2)
                result = true;
        }
        return result;
    }

    /**
     * Any wild makes this false; in the callers a wild with two natural pairs is already a full
     * house.
     */
    private static boolean isTwoPair(int numKindsCnt, int pairsCnt, int wildCardCount) {
        boolean result = false;
        if(wildCardCount == 0){
            if (numKindsCnt == 2 & pairsCnt == 2)
                result = true;
        }
        return result;
    }

    /**
     * Takes the counts of the five ranks in one straight window and the number of wilds. It is
     * true when at least 5 minus wildCardCount of the slots hold exactly one card. Each clause
     * below names one choice of that many slots, and the wilds fill the rest. Four or more wilds
     * return false.
     */
    private static boolean isWildStraight(int num1, int num2, int num3, int num4, int num5, int wildCardCount) {
        boolean result = false;

        if(wildCardCount == 0){
            if (num1==1 & num2==1 & num3==1 & num4==1 & num5==1)
                result = true;
        } else if(wildCardCount == 1){
            // One wild: five clauses, each leaving one slot for the wild. Example counts
            // 1,1,0,1,1: the clause without num3 matches.
            if ((num1==1 & num2==1 & num3==1 & num4==1) ||
                    (num1==1 & num2==1 & num3==1 & num5==1) ||
                    (num1==1 & num2==1 & num4==1 & num5==1) ||
                    (num1==1 & num3==1 & num4==1 & num5==1) ||
                    (num2==1 & num3==1 & num4==1 & num5==1)){
                result = true;
            }
        } else if(wildCardCount == 2){
            // Two wilds: all ten choices of three slots out of five.
            if ((num1==1 & num2==1 & num3==1) ||
                    (num1==1 & num2==1 & num4==1) ||
                    (num1==1 & num2==1 & num5==1) ||
                    (num1==1 & num3==1 & num4==1) ||
                    (num1==1 & num3==1 & num5==1) ||
                    (num1==1 & num4==1 & num5==1) ||
                    (num2==1 & num3==1 & num4==1) ||
                    (num2==1 & num3==1 & num5==1) ||
                    (num2==1 & num4==1 & num5==1) ||
                    (num3==1 & num4==1 & num5==1)) {
                result = true;
            }
        } else if(wildCardCount == 3) {
            // Three wilds: all ten choices of two slots, so any two naturals of different ranks
            // inside the window are enough.
            if ((num1==1 & num2==1) ||
                    (num1==1 & num3==1) ||
                    (num1==1 & num4==1) ||
                    (num1==1 & num5==1) ||
                    (num2==1 & num3==1) ||
                    (num2==1 & num4==1) ||
                    (num2==1 & num5==1) ||
                    (num3==1 & num4==1) ||
                    (num3==1 & num5==1) ||
                    (num4==1 & num5==1)) {
                result = true;
            }
        }

        return result;
    }

}
