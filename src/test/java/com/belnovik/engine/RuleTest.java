/*
 * Pins the lowercase labels the Rule evaluators give five-card hands, where an empty string means
 * no paying hand. Hands are written as rank-and-suit codes and turned into card slots by the base
 * class helper, with X cards acting as jokers. Each game gets a smoke test. Grouped tests then
 * probe the edges: ace-low and ace-high straights without wrap, wild cards completing straights
 * and royals, three wilds against suited runs, five of a kind, and the lowest paying pair beside
 * the pair just under it.
 */
package com.belnovik.engine;

import static org.junit.Assert.assertEquals;

import com.belnovik.node.CardSlot;
import com.belnovik.videopoker.AppTestBase;

import org.junit.Test;

public class RuleTest extends AppTestBase {

    @Test
    public void jacksOrBetter() { assertEquals("full house", Rule.JacksOrBetter(hand("QS QH QD 4C 4S"))); }

    @Test
    public void deucesWild() { assertEquals("four of a kind", Rule.DeucesWild(hand("2S 9H 9D 9C KS"))); }

    @Test
    public void acesOrFacesWild() { assertEquals("full house", Rule.AcesOrFacesWild(hand("AS 9H 9D KC KS"))); }

    @Test
    public void jorksBetter() { assertEquals("kings or better", Rule.JorksBetter(hand("XS KH 4D 8C TS"))); }

    @Test
    public void goldenFlush() { assertEquals("five jokers", Rule.GoldenFlush(hand("XS XH XD XC XS"))); }

    @Test
    public void allAmerican() { assertEquals("flush", Rule.AllAmerican(hand("AS 9S 7S 4S 3S"))); }

    @Test
    public void doubleOrNothing() { assertEquals("YOU TIE", Rule.DoubleOrNothing(hand("9S 4H 9D 2C 7S"), 2)); }

    @Test
    public void naturalStraightsAndRoyal() {
        assertEquals("straight", Rule.JacksOrBetter(hand("AS 2H 3D 4C 5S")));
        assertEquals("straight", Rule.JacksOrBetter(hand("TS JH QD KC AS")));
        // Q-K-A-2-3 expects an empty label, so straights do not wrap around the ace.
        assertEquals("", Rule.JacksOrBetter(hand("QS KH AD 2C 3S")));
        assertEquals("straight flush", Rule.JacksOrBetter(hand("AS 2S 3S 4S 5S")));
        assertEquals("royal flush", Rule.JacksOrBetter(hand("TS JS QS KS AS")));
        assertEquals("straight", Rule.AllAmerican(hand("AS 2H 3D 4C 5S")));
        assertEquals("straight flush", Rule.AllAmerican(hand("9S TS JS QS KS")));
        assertEquals("royal flush", Rule.AllAmerican(hand("TS JS QS KS AS")));
        // Aces are wild in this game, so the 2-to-6 run is checked with no ace present to fill it.
        assertEquals("straight", Rule.AcesOrFacesWild(hand("2S 3H 4D 5C 6S")));
    }

    @Test
    public void wildCardsFillStraightsAndRoyals() {
        assertEquals("straight", Rule.DeucesWild(hand("2H 9S TD JC KS")));
        // Two deuces fill the ten and queen gaps between 9, J and K.
        assertEquals("straight", Rule.DeucesWild(hand("2H 2D 9S JC KS")));
        // 9S and KS are suited and within a five-rank span, so three deuces reach a straight flush
        // rather than stopping at four of a kind.
        assertEquals("straight flush", Rule.DeucesWild(hand("2H 2D 2C 9S KS")));
        assertEquals("straight", Rule.JorksBetter(hand("XH 9S TD JC KS")));
        assertEquals("straight", Rule.AcesOrFacesWild(hand("AH 9S TD JC KS")));
        assertEquals("royal flush", Rule.DeucesWild(hand("AS KS QS JS TS")));
        // A deuce standing in for the ace gets the wild royal label, which differs from the
        // natural one above.
        assertEquals("wild royal flush", Rule.DeucesWild(hand("2H KS QS JS TS")));
        assertEquals("royal flush", Rule.JorksBetter(hand("AH KH QH JH TH")));
        assertEquals("joker royal flush", Rule.JorksBetter(hand("XS KH QH JH TH")));
        assertEquals("joker royal flush", Rule.AllAmerican(hand("XS KH QH JH TH")));
    }

    @Test
    public void acesAreWildAndNotARank() {
        // The two aces count as wilds joining KD, not as a pair of aces, giving three of a kind.
        assertEquals("three of a kind", Rule.AcesOrFacesWild(hand("AS AH KD 9C 5S")));
        // Four hearts plus a spade, with no ace to act as wild, expects no paying hand.
        assertEquals("", Rule.AcesOrFacesWild(hand("3H 5H 8H JH 2S")));
    }

    @Test
    public void jokerFillsTheAceHighStraight() {
        // The joker takes the missing ten to complete A-K-Q-J-T.
        assertEquals("straight", Rule.GoldenFlush(hand("AS KH QD JC XS")));
        assertEquals("joker royal flush", Rule.GoldenFlush(hand("AH KH QH JH XS")));
    }

    @Test
    public void threeWildsAndTwoSinglesAreFourOfAKindUnlessSuitedInAStraight() {
        // 9S and TH differ in suit, so no straight flush is possible, and three deuces with either
        // single give four of a kind over a straight.
        assertEquals("four of a kind", Rule.DeucesWild(hand("2H 2D 2C 9S TH")));
        assertEquals("four of a kind", Rule.DeucesWild(hand("2H 2D 2C KS QH")));
        assertEquals("four of a kind", Rule.AcesOrFacesWild(hand("AH AD AC KS QH")));
        // 5S and 6S share a suit, so the three wild aces can fill a spade straight flush, which
        // outranks four of a kind.
        assertEquals("straight flush", Rule.AcesOrFacesWild(hand("AH AD AC 5S 6S")));
        assertEquals("four of a kind", Rule.JorksBetter(hand("XS XH XD 9S TH")));
        assertEquals("four of a kind", Rule.JorksBetter(hand("XS XH XD KS QH")));
        assertEquals("four of a kind", Rule.GoldenFlush(hand("XS XH XD 9S TH")));
        assertEquals("four of a kind", Rule.GoldenFlush(hand("XS XH XD KS QH")));
        assertEquals("four of a kind", Rule.AllAmerican(hand("XS XH XD 9S TH")));
        assertEquals("four of a kind", Rule.AllAmerican(hand("XS XH XD KS QH")));
    }

    @Test
    public void fourWildsAndFiveOfAKind() {
        // Four deuces get their own label rather than five of a kind with the ace.
        assertEquals("four deuces", Rule.DeucesWild(hand("2S 2H 2D 2C AS")));
        assertEquals("five of a kind", Rule.DeucesWild(hand("2S 2H 9D 9C 9S")));
        assertEquals("five of a kind", Rule.JorksBetter(hand("XS 9H 9D 9C 9S")));
        assertEquals("five of a kind", Rule.GoldenFlush(hand("XS 9H 9D 9C 9S")));
        assertEquals("five of a kind", Rule.AcesOrFacesWild(hand("AS AH 9D 9C 9S")));
        // Without wilds, four nines and an ace stay four of a kind.
        assertEquals("four of a kind", Rule.JacksOrBetter(hand("9S 9H 9D 9C AS")));
    }

    @Test
    public void twoPairAgainstThreeOfAKindWithAJoker() {
        assertEquals("two pair", Rule.JorksBetter(hand("9S 9H KD KC 4S")));
        // The joker joins the nines for trips, which outranks two pair made with the king.
        assertEquals("three of a kind", Rule.JorksBetter(hand("XS 9H 9D KC 4S")));
        // The joker joins either pair, giving a full house.
        assertEquals("full house", Rule.JorksBetter(hand("XS 9H 9D KC KS")));
        assertEquals("three of a kind", Rule.GoldenFlush(hand("XS 9H 9D KC 4S")));
        assertEquals("two pair", Rule.AllAmerican(hand("9S 9H KD KC 4S")));
    }

    @Test
    public void lowestPayingPairAndThePairJustUnderIt() {
        // Each game is checked at its lowest paying pair and the pair just below. Jacks pay here,
        // while the joker games below set their floor at kings or jacks.
        assertEquals("jacks or better", Rule.JacksOrBetter(hand("JS JH 4D 8C 2S")));
        assertEquals("", Rule.JacksOrBetter(hand("TS TH 4D 8C 2S")));
        assertEquals("kings or better", Rule.JorksBetter(hand("KS KH 4D 8C 2S")));
        assertEquals("", Rule.JorksBetter(hand("QS QH 4D 8C 2S")));
        // The joker pairs the jack and pays; paired with a ten it falls short.
        assertEquals("jacks or better", Rule.GoldenFlush(hand("XS JH 4D 8C 2S")));
        assertEquals("", Rule.GoldenFlush(hand("XS TH 4D 8C 2S")));
        assertEquals("kings or better", Rule.AllAmerican(hand("KS KH 4D 8C 2S")));
        assertEquals("", Rule.AllAmerican(hand("QS QH 4D 8C 2S")));
        // A deuce with a pair of nines makes trips; a natural pair of nines pays nothing.
        assertEquals("three of a kind", Rule.DeucesWild(hand("2S 9H 9D KC 4S")));
        assertEquals("", Rule.DeucesWild(hand("9S 9H 5D KC 4S")));
        assertEquals("three of a kind", Rule.AcesOrFacesWild(hand("AS 9H 9D KC 4S")));
    }

    @Test
    public void doubleOrNothingWinTieAndLoss() {
        CardSlot[] slots = hand("KS AH KD 9C TS");
        // Against KS in slot 0, AH wins, KD ties and 9C loses, which gives the empty string.
        assertEquals("YOU WIN", Rule.DoubleOrNothing(slots, 1));
        assertEquals("YOU TIE", Rule.DoubleOrNothing(slots, 2));
        assertEquals("", Rule.DoubleOrNothing(slots, 3));
    }
}
