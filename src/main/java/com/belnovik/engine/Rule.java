/*
 * Classifies a five-card poker hand, read from the first five entries of a CardSlot array, under
 * one of several video-poker pay tables, and returns the label of the paying hand or an empty
 * string when nothing pays. Each evaluator tallies ranks into a 13-entry array indexed by rank
 * minus one, so index 0 is the ace and index 12 the king. The joker variants treat ranks above 13
 * as wild, DeucesWild treats deuces as wild and AcesOrFacesWild treats aces as wild. From the
 * tally each evaluator takes the largest and second-largest rank counts and passes them, with the
 * wild count, to small private predicates that share no state. Later assignments overwrite earlier
 * ones, so the order of checks inside each evaluator decides which label wins, while
 * DoubleOrNothing compares two cards' values.
 */
package com.belnovik.engine;

import android.util.Log;

import com.belnovik.node.Card;
import com.belnovik.node.CardSlot;

/**
 * Holds only constant labels and static methods, so calls need no instance and can happen in any
 * order.
 */
public class Rule {
    private static final String JOKER_ROYAL_FLUSH = "joker royal flush";

    private static final String FIVE_JOKERS = "five jokers";

    private static final String FOUR_DEUCES = "four deuces";

    private static final String WILD_ROYAL_FLUSH = "wild royal flush";

    private static final String NATURAL_ROYAL_FLUSH = "royal flush";

    private static final String KINGS_OR_BETTER = "kings or better";

    private static final String TWO_PAIR = "two pair";

    private static final String JACKS_OR_BETTER = "jacks or better";

    private static final String FLUSH = "flush";

    private static final String NATURAL_STRAIGHT_FLUSH = "straight flush";

    private static final String STRAIGHT = "straight";

    private static final String THREE_KIND = "three of a kind";

    private static final String FOUR_KIND = "four of a kind";

    private static final String FIVE_KIND = "five of a kind";

    private static final String FULL_HOUSE = "full house";

    private static final String YOU_WIN = "YOU WIN";

    private static final String YOU_TIE = "YOU TIE";

    /**
     * Returned when no paying hand is found, so callers get an empty string rather than null.
     */
    private static final String NOTHING = "";

    /**
     * Evaluator with nothing wild: ranks above 13 are left out of the tally. The else-if chain
     * runs from four of a kind down to a single high pair, and the first branch that matches sets
     * the label.
     */
    public static String JacksOrBetter(CardSlot[] cardSlots) {
        String finalResult = NOTHING;
        int card_numbers[] = new int[13];
        boolean same_color = true;
        boolean straight = false;
        boolean four_of_kind = false;

        // Index of the rank with the largest count; it is read only in the single-pair case.
        int key_card = 0;
        // Both counts start at 1, so ranks holding one card never register, and a hand of five
        // different ranks leaves both at 1.
        int key_card_cnt = 1;
        int second_card_cnt = 1;

        for (int i = 0; i < 13; i++) {
            card_numbers[i] = 0;
        }

        for (int i = 0; i < 5; i++) {

            // Skipped cards still take part in the suit comparison below.
            if (cardSlots[i].card.cardNumber <= 13) {
                card_numbers[cardSlots[i].card.cardNumber - 1] += 1;
            }
        }

        // track the largest and second largest count of equal ranks
        for (int i = 12; i >= 0; i--) {

            // Trace for K K 5 5 5: at i=12 the key count becomes 2 while second stays 1, because
            // the old key was the initial 1; at i=4 the 2 moves into second and the key becomes 3,
            // so 3 and 2 reach the full-house test. Two pairs give 2 and 2, because the equal
            // count takes the else branch.
            if (card_numbers[i] > key_card_cnt) {

                if (key_card_cnt != 1) second_card_cnt = key_card_cnt;
                key_card_cnt = card_numbers[i];
                key_card = i;
            } else if (card_numbers[i] > second_card_cnt) {
                second_card_cnt = card_numbers[i];
            }
        }


        // Compares neighbours only; if all four neighbour pairs match, all five cards share one
        // suit.
        for (int i = 0; i < 4; i++) {
            if (cardSlots[i].card.cardSuit != cardSlots[i + 1].card.cardSuit)
                same_color = false;
        }


        // Windows start at index 0 through 8, covering A-2-3-4-5 up to 9-10-J-Q-K, and every
        // position must hold exactly one card.
        for (int i = 0; i < 9; i++) {
            if ((card_numbers[i] == 1) & (card_numbers[i + 1] == 1) & (card_numbers[i + 2] == 1) & (card_numbers[i + 3] == 1) & (card_numbers[i + 4] == 1)) {
                straight = true;
                break;
            }
        }

        // ace-high straight (10, J, Q, K, A)
        if ((card_numbers[0] == 1) & (card_numbers[12] == 1) & (card_numbers[11] == 1) & (card_numbers[10] == 1) & (card_numbers[9] == 1))
            straight = true;


        if (key_card_cnt == 4)
            four_of_kind = true;


        if (four_of_kind)
            finalResult = FOUR_KIND;
        else if (straight) {
            if (same_color) {
                // A straight that holds both an ace and a king can only be 10-J-Q-K-A, which marks
                // the royal flush.
                if ((card_numbers[0] == 1) & (card_numbers[12] == 1))
                    finalResult = NATURAL_ROYAL_FLUSH;
                else
                    finalResult = NATURAL_STRAIGHT_FLUSH;
            } else
                finalResult = STRAIGHT;
        } else if ((key_card_cnt == 3) & (second_card_cnt == 2))
            finalResult = FULL_HOUSE;
        else if (same_color)
            finalResult = FLUSH;
        else if (key_card_cnt == 3)
            finalResult = THREE_KIND;
        else if ((key_card_cnt == 2) & (second_card_cnt == 2))
            finalResult = TWO_PAIR;
        else if (key_card_cnt == 2) {
            // Indices 10, 11, 12 and 0 are jack, queen, king and ace; a lower single pair leaves
            // the empty result.
            if ((key_card == 12) | (key_card == 0) | (key_card == 11) | (key_card == 10))
                finalResult = JACKS_OR_BETTER;
        }


        return finalResult;
    }

    /**
     * Deuces are counted into deucesCount and their rank bucket is then cleared, so the key and
     * second counts describe natural cards only. Suits are compared across natural cards, deuces
     * fill straight gaps through isWildStraight, and the final chain passes the counts to the
     * shared predicates.
     */
    public static String DeucesWild(CardSlot[] cardSlots) {
        String finalResult = NOTHING;
        int[] card_numbers = new int[13];
        boolean same_color = true;
        boolean straight = false;
        int key_card_cnt = 1;
        int second_card_cnt = 1;
        int deucesCount = 0;

        for (int i = 0; i < 13; i++) {
            card_numbers[i] = 0;
        }

        for (int i = 0; i < 5; i++) {
            if (cardSlots[i].card.cardNumber <= 13) {
                card_numbers[cardSlots[i].card.cardNumber - 1] += 1;
                if (cardSlots[i].card.cardNumber == 2) deucesCount += 1;
            }
        }

        // deuces are wild and do not count as a rank
        card_numbers[1] = 0;

        for (int i = 12; i >= 0; i--) {

            if (i == 1) {
                continue;
            }

            if (card_numbers[i] > key_card_cnt) {

                if (key_card_cnt != 1) second_card_cnt = key_card_cnt;
                key_card_cnt = card_numbers[i];
            } else if (card_numbers[i] > second_card_cnt) {
                second_card_cnt = card_numbers[i];
            }
        }

        // Checks every pair of non-deuce cards, so any two naturals of different suits clear
        // same_color; with four deuces only one natural remains and same_color stays true.
        for (int i = 0; i < 4; i++) {

            if (cardSlots[i].card.cardNumber == 2) continue;

            for (int j = i + 1; j < 5; j++) {

                if (cardSlots[j].card.cardNumber == 2) continue;

                if (cardSlots[i].card.cardSuit != cardSlots[j].card.cardSuit) {
                    same_color = false;
                }
            }
        }

        // FLUSH and FOUR_DEUCES are provisional: a later straight or a match in the chain
        // overwrites them.
        if (same_color) finalResult = FLUSH;
        // Four deuces keep this label, because with four wild cards and counts of 1 and 1 every
        // later test returns false.
        if (same_color && deucesCount == 4) finalResult = FOUR_DEUCES;


        // Scans the low windows first and stops at the first one that can be filled. With wilds,
        // 10-J-Q-K plus a deuce also matches the ace-high test below, which then overwrites this
        // label with the royal one.
        for (int i = 0; i < 9; i++) {
            if (isWildStraight(card_numbers[i], card_numbers[i + 1], card_numbers[i + 2], card_numbers[i + 3], card_numbers[i + 4], deucesCount)) {
                straight = true;
                finalResult = STRAIGHT;
                if (same_color) finalResult = NATURAL_STRAIGHT_FLUSH;
                break;
            }
        }

        // A match here skips the whole chain below. In that chain, the guards keep a straight flush
        // found above from being replaced by four of a kind, and a straight by three of a kind.
        if (isWildStraight(card_numbers[0], card_numbers[12], card_numbers[11], card_numbers[10], card_numbers[9], deucesCount)) {

            // Trace for the ace and king of spades plus three deuces: the counts are 1 and 1 and
            // isFourOfKinds(1, 3) is true, so FOUR_KIND is set. Deuces are present and the suits
            // agree, so the label becomes WILD_ROYAL_FLUSH; with mixed suits it stays FOUR_KIND.
            finalResult = isFourOfKinds(key_card_cnt, deucesCount) ? FOUR_KIND : STRAIGHT;
            // & binds tighter than &&, so the natural branch needs no deuces plus an ace and a
            // king; a natural ace-high straight in mixed suits keeps STRAIGHT.
            if (deucesCount == 0 && card_numbers[0] == 1 & card_numbers[12] == 1) {
                if (same_color) finalResult = NATURAL_ROYAL_FLUSH;
            } else {
                if (same_color) finalResult = WILD_ROYAL_FLUSH;
            }

        } else if (isFiveOfKinds(key_card_cnt, deucesCount))
            finalResult = FIVE_KIND;
        else if (isFullHouse(key_card_cnt, second_card_cnt, deucesCount))
            finalResult = FULL_HOUSE;
        else if (!(straight && same_color) && isFourOfKinds(key_card_cnt, deucesCount))
            finalResult = FOUR_KIND;
        else if (!straight && !same_color && isThreeOfKinds(key_card_cnt, second_card_cnt, deucesCount))
            finalResult = THREE_KIND;


        return finalResult;
    }

    /**
     * Same flow as DeucesWild with aces as the wild rank: index 0 is cleared after counting and
     * the suit check skips aces. Its four-of-a-kind guard excludes any straight, and a final
     * branch handles three aces that formed a straight in mixed suits.
     */
    public static String AcesOrFacesWild(CardSlot[] cardSlots) {
        String finalResult = NOTHING;
        int[] card_numbers = new int[13];
        boolean same_color = true;
        boolean straight = false;
        int key_card_cnt = 1;
        int second_card_cnt = 1;
        int aceCount = 0;

        for (int i = 0; i < 13; i++) {
            card_numbers[i] = 0;
        }

        for (int i = 0; i < 5; i++) {
            if (cardSlots[i].card.cardNumber <= 13) {
                card_numbers[cardSlots[i].card.cardNumber - 1] += 1;
                if (cardSlots[i].card.cardNumber == 1) aceCount += 1;
            }
        }

        // With the ace bucket cleared, the ace slot of the ace-high test is always empty, so that
        // straight needs at least one wild ace to fill it.
        card_numbers[0] = 0;

        for (int i = 12; i >= 0; i--) {

            if (i == 0) {
                continue;
            }

            if (card_numbers[i] > key_card_cnt) {

                if (key_card_cnt != 1) second_card_cnt = key_card_cnt;
                key_card_cnt = card_numbers[i];
            } else if (card_numbers[i] > second_card_cnt) {
                second_card_cnt = card_numbers[i];
            }
        }

        for (int i = 0; i < 4; i++) {

            if (cardSlots[i].card.cardNumber == 1) continue;

            for (int j = i + 1; j < 5; j++) {

                if (cardSlots[j].card.cardNumber == 1) continue;

                if (cardSlots[i].card.cardSuit != cardSlots[j].card.cardSuit) {
                    same_color = false;
                }
            }
        }

        if (same_color) finalResult = FLUSH;
        // Four wild aces with one natural card reuse the FOUR_DEUCES label, and no later test
        // matches four wilds, so the label stands.
        if (same_color && aceCount == 4) finalResult = FOUR_DEUCES;


        for (int i = 0; i < 9; i++) {
            if (isWildStraight(card_numbers[i], card_numbers[i + 1], card_numbers[i + 2], card_numbers[i + 3], card_numbers[i + 4], aceCount)) {
                straight = true;
                finalResult = STRAIGHT;
                if (same_color) finalResult = NATURAL_STRAIGHT_FLUSH;
                break;
            }
        }

        if (isWildStraight(card_numbers[0], card_numbers[12], card_numbers[11], card_numbers[10], card_numbers[9], aceCount)) {

            finalResult = isFourOfKinds(key_card_cnt, aceCount) ? FOUR_KIND : STRAIGHT;
            if (aceCount == 0 && card_numbers[0] == 1 & card_numbers[12] == 1) {
                if (same_color) finalResult = NATURAL_ROYAL_FLUSH;
            } else {
                if (same_color) finalResult = WILD_ROYAL_FLUSH;
            }

        } else if (isFiveOfKinds(key_card_cnt, aceCount))
            finalResult = FIVE_KIND;
        else if (isFullHouse(key_card_cnt, second_card_cnt, aceCount))
            finalResult = FULL_HOUSE;
        else if (!straight && isFourOfKinds(key_card_cnt, aceCount))
            finalResult = FOUR_KIND;
        else if (!straight && !same_color && isThreeOfKinds(key_card_cnt, second_card_cnt, aceCount))
            finalResult = THREE_KIND;
        else if ((aceCount == 3) && !same_color) {
            // Reached when three aces made a straight with two naturals of different suits,
            // because that straight blocks the four- and three-of-a-kind branches. For example,
            // three aces with a 5 and a 7 fill 3-4-5-6-7 as STRAIGHT and are relabelled FOUR_KIND
            // here.
            finalResult = FOUR_KIND;
        }

        return finalResult;
    }

    /**
     * Joker variant: ranks above 13 count as jokers and stay out of the rank tally, while the suit
     * loop skips cards equal to Card.JOKER. Besides the shared straight and kind checks, it pays
     * two pair and a pair of kings or aces.
     */
    public static String JorksBetter(CardSlot[] cardSlots) {
        String finalResult = NOTHING;
        int[] card_numbers = new int[13];
        boolean same_color = true;
        boolean straight = false;

        int key_card_cnt = 1;
        int second_card_cnt = 1;

        int joker_cnt = 0;

        for (int i = 0; i < 13; i++) {
            card_numbers[i] = 0;
        }

        for (int i = 0; i < 5; i++) {

            // Each card adds either to a rank bucket or to joker_cnt, so joker_cnt plus the
            // tallied counts totals five.
            if (cardSlots[i].card.cardNumber <= 13) {
                card_numbers[cardSlots[i].card.cardNumber - 1] += 1;
            } else
                joker_cnt += 1;
        }

        for (int i = 12; i >= 0; i--) {

            if (card_numbers[i] > key_card_cnt) {

                if (key_card_cnt != 1) second_card_cnt = key_card_cnt;
                key_card_cnt = card_numbers[i];
            } else if (card_numbers[i] > second_card_cnt) {
                second_card_cnt = card_numbers[i];
            }
        }

        for (int i = 0; i < 4; i++) {

            if (cardSlots[i].card.cardNumber == Card.JOKER) continue;

            for (int j = i + 1; j < 5; j++) {

                if (cardSlots[j].card.cardNumber == Card.JOKER) continue;

                if (cardSlots[i].card.cardSuit != cardSlots[j].card.cardSuit) {
                    same_color = false;
                }
            }
        }

        // With four or more jokers the naturals always look suited, so the cap on joker_cnt keeps
        // those hands from being labelled a flush.
        if (same_color && joker_cnt <= 3) {
            finalResult = FLUSH;
        }

        for (int i = 0; i < 9; i++) {
            if (isWildStraight(card_numbers[i], card_numbers[i + 1], card_numbers[i + 2], card_numbers[i + 3], card_numbers[i + 4], joker_cnt)) {
                straight = true;
                finalResult = STRAIGHT;
                if (same_color) finalResult = NATURAL_STRAIGHT_FLUSH;
                break;
            }
        }

        // In the chain that follows, two pair and kings-or-better are skipped for straights and
        // flushes, so they cannot replace those labels. Four jokers fail every predicate and fall
        // to the last branch, which scores FIVE_KIND.
        if (isWildStraight(card_numbers[0], card_numbers[12], card_numbers[11], card_numbers[10], card_numbers[9], joker_cnt)) {
            finalResult = isFourOfKinds(key_card_cnt, joker_cnt) ? FOUR_KIND : STRAIGHT;
            if (joker_cnt == 0 && card_numbers[0] == 1 & card_numbers[12] == 1) {
                if (same_color) finalResult = NATURAL_ROYAL_FLUSH;
            } else {
                // Reached only when jokers are present, because with none the match already needs
                // a natural ace and king.
                if (same_color) finalResult = JOKER_ROYAL_FLUSH;
            }
        } else if (isFiveOfKinds(key_card_cnt, joker_cnt))
            finalResult = FIVE_KIND;
        else if (isFullHouse(key_card_cnt, second_card_cnt, joker_cnt))
            finalResult = FULL_HOUSE;
        else if (!(straight && same_color) && isFourOfKinds(key_card_cnt, joker_cnt))
            finalResult = FOUR_KIND;
        else if (!straight && !same_color && isThreeOfKinds(key_card_cnt, second_card_cnt, joker_cnt))
            finalResult = THREE_KIND;
        else if (!straight && !same_color && isTwoPair(key_card_cnt, second_card_cnt, joker_cnt))
            finalResult = TWO_PAIR;
        else if (!straight && !same_color && isKingsOrBetter(key_card_cnt, card_numbers[0], card_numbers[12], joker_cnt))
            finalResult = KINGS_OR_BETTER;
        else if (joker_cnt == 4)
            finalResult = FIVE_KIND;

        return finalResult;
    }

    /**
     * Joker variant like JorksBetter with a lower pay floor: any pair of jacks or better pays,
     * five jokers get their own label, and four jokers fall through to NATURAL_ROYAL_FLUSH at the
     * end of the chain.
     */
    public static String GoldenFlush(CardSlot[] cardSlots) {
        String finalResult = NOTHING;
        int[] card_numbers = new int[13];
        boolean same_color = true;
        boolean straight = false;

        int key_card_cnt = 1;
        int second_card_cnt = 1;

        int joker_cnt = 0;

        for (int i = 0; i < 13; i++) {
            card_numbers[i] = 0;
        }

        for (int i = 0; i < 5; i++) {

            // Logs each card's rank and suit on every call, passing the text as the log tag and
            // the number as the message.
            Log.d("cardNumber is %d", "" + cardSlots[i].card.cardNumber);
            Log.d("cardSuit is %d", "" + cardSlots[i].card.cardSuit);

            if (cardSlots[i].card.cardNumber <= 13) {
                card_numbers[cardSlots[i].card.cardNumber - 1] += 1;
            } else
                joker_cnt += 1;
        }

        for (int i = 12; i >= 0; i--) {

            if (card_numbers[i] > key_card_cnt) {

                if (key_card_cnt != 1) second_card_cnt = key_card_cnt;
                key_card_cnt = card_numbers[i];
            } else if (card_numbers[i] > second_card_cnt) {
                second_card_cnt = card_numbers[i];
            }
        }

        for (int i = 0; i < 4; i++) {

            if (cardSlots[i].card.cardNumber == Card.JOKER) continue;

            for (int j = i + 1; j < 5; j++) {

                if (cardSlots[j].card.cardNumber == Card.JOKER) continue;

                if (cardSlots[i].card.cardSuit != cardSlots[j].card.cardSuit) {
                    same_color = false;
                }
            }
        }

        if (same_color && joker_cnt <= 3) {
            finalResult = FLUSH;
        } else if (joker_cnt == 5) {
            finalResult = FIVE_JOKERS;
        }

        for (int i = 0; i < 9; i++) {
            if (isWildStraight(card_numbers[i], card_numbers[i + 1], card_numbers[i + 2], card_numbers[i + 3], card_numbers[i + 4], joker_cnt)) {
                straight = true;
                finalResult = STRAIGHT;
                if (same_color) finalResult = NATURAL_STRAIGHT_FLUSH;
                break;
            }
        }

        if (isWildStraight(card_numbers[0], card_numbers[12], card_numbers[11], card_numbers[10], card_numbers[9], joker_cnt)) {
            finalResult = isFourOfKinds(key_card_cnt, joker_cnt) ? FOUR_KIND : STRAIGHT;
            // With no jokers the match needs a real 10-J-Q-K-A, labelled a royal flush when suited
            // and a plain straight otherwise.
            if (joker_cnt == 0 && card_numbers[0] == 1 & card_numbers[12] == 1) {
                if (same_color) finalResult = NATURAL_ROYAL_FLUSH;
                else finalResult = STRAIGHT;
            } else if (same_color) finalResult = JOKER_ROYAL_FLUSH;
        } else if (isFiveOfKinds(key_card_cnt, joker_cnt))
            finalResult = FIVE_KIND;
        else if (isFullHouse(key_card_cnt, second_card_cnt, joker_cnt))
            finalResult = FULL_HOUSE;
        else if (!(straight && same_color) && isFourOfKinds(key_card_cnt, joker_cnt))
            finalResult = FOUR_KIND;
        else if (!straight && !same_color && isThreeOfKinds(key_card_cnt, second_card_cnt, joker_cnt))
            finalResult = THREE_KIND;
        else if (!straight && !same_color && isTwoPair(key_card_cnt, second_card_cnt, joker_cnt))
            finalResult = TWO_PAIR;
        else if (!straight && !same_color && isJacksOrBetter(key_card_cnt, card_numbers[0], card_numbers[10], card_numbers[11], card_numbers[12], joker_cnt))
            finalResult = JACKS_OR_BETTER;
        else if (joker_cnt == 4)
            finalResult = NATURAL_ROYAL_FLUSH;

        return finalResult;
    }

    /**
     * Joker variant that tests three of a kind and two pair by natural counts alone. It also lets
     * five naturals of one rank count as five of a kind.
     */
    public static String AllAmerican(CardSlot[] cardSlots) {
        String finalResult = NOTHING;
        int[] card_numbers = new int[13];
        boolean same_color = true;
        boolean straight = false;

        int key_card_cnt = 1;
        int second_card_cnt = 1;

        int joker_cnt = 0;

        for (int i = 0; i < 13; i++) {
            card_numbers[i] = 0;
        }

        for (int i = 0; i < 5; i++) {

            if (cardSlots[i].card.cardNumber <= 13) {
                card_numbers[cardSlots[i].card.cardNumber - 1] += 1;
            } else
                joker_cnt += 1;
        }

        for (int i = 12; i >= 0; i--) {

            if (card_numbers[i] > key_card_cnt) {

                if (key_card_cnt != 1) second_card_cnt = key_card_cnt;
                key_card_cnt = card_numbers[i];
            } else if (card_numbers[i] > second_card_cnt) {
                second_card_cnt = card_numbers[i];
            }
        }

        for (int i = 0; i < 4; i++) {

            if (cardSlots[i].card.cardNumber == Card.JOKER) continue;

            for (int j = i + 1; j < 5; j++) {

                if (cardSlots[j].card.cardNumber == Card.JOKER) continue;

                if (cardSlots[i].card.cardSuit != cardSlots[j].card.cardSuit) {
                    same_color = false;
                }
            }
        }

        // key_card_cnt reaches 5 only when all five cards share one rank; such a hand is first
        // marked FLUSH and then becomes FIVE_KIND in the chain below.
        if ((same_color && joker_cnt <= 3) || (key_card_cnt == 5)) {
            finalResult = FLUSH;
        }

        for (int i = 0; i < 9; i++) {
            if (isWildStraight(card_numbers[i], card_numbers[i + 1], card_numbers[i + 2], card_numbers[i + 3], card_numbers[i + 4], joker_cnt)) {
                straight = true;
                finalResult = STRAIGHT;
                if (same_color) finalResult = NATURAL_STRAIGHT_FLUSH;
                break;
            }
        }

        // By the time the count-only tests for three of a kind and two pair run, any triple or
        // pair of pairs that has jokers has already matched full house or four or five of a kind,
        // so those tests fire only on natural hands. As in JorksBetter, four jokers score
        // FIVE_KIND.
        if (isWildStraight(card_numbers[0], card_numbers[12], card_numbers[11], card_numbers[10], card_numbers[9], joker_cnt)) {
            finalResult = isFourOfKinds(key_card_cnt, joker_cnt) ? FOUR_KIND : STRAIGHT;
            if (joker_cnt == 0 && card_numbers[0] == 1 & card_numbers[12] == 1) {
                if (same_color) finalResult = NATURAL_ROYAL_FLUSH;
            } else {
                if (same_color) finalResult = JOKER_ROYAL_FLUSH;
            }
        } else if (isFiveOfKinds(key_card_cnt, joker_cnt) || (key_card_cnt == 5))
            finalResult = FIVE_KIND;
        else if (isFullHouse(key_card_cnt, second_card_cnt, joker_cnt))
            finalResult = FULL_HOUSE;
        else if (!(straight && same_color) && isFourOfKinds(key_card_cnt, joker_cnt))
            finalResult = FOUR_KIND;
        else if (key_card_cnt == 3)
            finalResult = THREE_KIND;
        else if (key_card_cnt == 2 && second_card_cnt == 2)
            finalResult = TWO_PAIR;
        else if (!straight && !same_color && isKingsOrBetter(key_card_cnt, card_numbers[0], card_numbers[12], joker_cnt))
            finalResult = KINGS_OR_BETTER;
        else if (joker_cnt == 4)
            finalResult = FIVE_KIND;

        return finalResult;
    }

    /**
     * Pays when the card in slot key_card has a strictly higher cardValue than slot 0, ties on
     * equal values, and returns the empty result otherwise; key_card must be a valid index into
     * cardSlots.
     */
    public static String DoubleOrNothing(CardSlot[] cardSlots, int key_card) {

        return cardSlots[0].card.cardValue < cardSlots[key_card].card.cardValue ? YOU_WIN : cardSlots[0].card.cardValue == cardSlots[key_card].card.cardValue ? YOU_TIE : NOTHING;
    }

    /**
     * Only hands without jokers qualify, because one joker with two pairs already scores a full
     * house.
     */
    private static boolean isTwoPair(int key_card_cnt, int second_card_cnt, int joker_cnt) {
        return joker_cnt == 0 && key_card_cnt == 2 && second_card_cnt == 2;
    }

    /**
     * The second case is one joker with all naturals distinct, where the joker pairs with an ace
     * or a king. For example, A, 9, 7, 4 and a joker give counts 1 and 1 with aceNum 1, so the
     * hand pays.
     */
    private static boolean isKingsOrBetter(int key_card_cnt, int aceNum, int kingNum, int joker_cnt) {
        return (joker_cnt == 0 && key_card_cnt == 2 && (aceNum == 2 || kingNum == 2))
                || (joker_cnt == 1 && key_card_cnt == 1 && (aceNum == 1 || kingNum == 1));
    }

    /**
     * Same shape as isKingsOrBetter, with jack, queen, king and ace as the qualifying ranks.
     */
    private static boolean isJacksOrBetter(int key_card_cnt, int aceNum, int jackNum, int queenNum, int kingNum, int joker_cnt) {
        return (joker_cnt == 0 && key_card_cnt == 2 && (aceNum == 2 || jackNum == 2 || queenNum == 2 || kingNum == 2))
                || (joker_cnt == 1 && key_card_cnt == 1 && (aceNum == 1 || jackNum == 1 || queenNum == 1 || kingNum == 1));
    }

    /**
     * The largest natural count plus the wilds must reach three: 3+0, 2+1 with no second pair, or
     * 1+2.
     */
    private static boolean isThreeOfKinds(int key_card_cnt, int second_card_cnt, int joker_cnt) {
        return (joker_cnt == 0 && key_card_cnt == 3)
                || (joker_cnt == 1 && key_card_cnt == 2 && second_card_cnt == 1)
                || (joker_cnt == 2 && key_card_cnt == 1);
    }

    /**
     * A joker raises one of two natural pairs to three, so counts 2 and 2 with one joker form a
     * full house.
     */
    private static boolean isFullHouse(int key_card_cnt, int second_card_cnt, int joker_cnt) {
        return (joker_cnt == 0 && key_card_cnt == 3 && second_card_cnt == 2)
                || (joker_cnt == 1 && key_card_cnt == 2 && second_card_cnt == 2);
    }

    /**
     * The largest count plus the wilds equals four, for zero to three wilds; four or more wilds
     * always fail here.
     */
    private static boolean isFourOfKinds(int key_card_cnt, int joker_cnt) {
        return (joker_cnt == 0 && key_card_cnt == 4)
                || (joker_cnt == 1 && key_card_cnt == 3)
                || (joker_cnt == 2 && key_card_cnt == 2)
                || (joker_cnt == 3 && key_card_cnt == 1);
    }

    /**
     * Needs at least one wild, so five naturals of one rank never pass; four or more wilds also
     * fail.
     */
    private static boolean isFiveOfKinds(int key_card_cnt, int joker_cnt) {
        return (joker_cnt == 1 && key_card_cnt == 4)
                || (joker_cnt == 2 && key_card_cnt == 3)
                || (joker_cnt == 3 && key_card_cnt == 2);
    }

    // true if the wild cards can fill the missing ranks of the five given rank counts
    private static boolean isWildStraight(int first, int second, int third, int fourth, int fifth, int wildCardCnt) {
        // No wilds: all five positions must hold exactly one card.
        if (wildCardCnt == 0)
            return first == 1 & second == 1 & third == 1 & fourth == 1 & fifth == 1;
        // One wild fills one gap, so any four of the five positions holding one card suffice; each
        // of the five combinations leaves out a different position.
        if (wildCardCnt == 1)
            return (first == 1 & second == 1 & third == 1 & fourth == 1) || (first == 1 & second == 1 & third == 1 & fifth == 1)
                    || (first == 1 & second == 1 & fourth == 1 & fifth == 1) || (first == 1 & third == 1 & fourth == 1 & fifth == 1) || (second == 1 & third == 1 & fourth == 1 & fifth == 1);
        // Two wilds: any three of the five positions, written out as all ten combinations.
        if (wildCardCnt == 2)
            return (first == 1 & second == 1 & third == 1) || (first == 1 & second == 1 & fourth == 1) || (first == 1 & second == 1 & fifth == 1)
                    || (first == 1 & third == 1 & fourth == 1) || (first == 1 & third == 1 & fifth == 1) || (first == 1 & fourth == 1 & fifth == 1)
                    || (second == 1 & third == 1 & fourth == 1) || (second == 1 & third == 1 & fifth == 1) || (second == 1 & fourth == 1 & fifth == 1)
                    || (third == 1 & fourth == 1 & fifth == 1);
        // Three wilds: any two of the five positions, again as all ten combinations.
        if (wildCardCnt == 3)
            return (first == 1 & second == 1) || (first == 1 & third == 1) || (first == 1 & fourth == 1) || (first == 1 & fifth == 1)
                    || (second == 1 & third == 1) || (second == 1 & fourth == 1) || (second == 1 & fifth == 1) || (third == 1 & fourth == 1)
                    || (third == 1 & fifth == 1) || (fourth == 1 & fifth == 1);

        // Four or more wilds, or a negative count, never form a straight here.
        return false;
    }

}
