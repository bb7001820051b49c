/*
 * Pins the uppercase labels the Rules evaluators give, with an empty string meaning no paying
 * hand. The bonus games split four and five of a kind by the quad's rank band and sometimes by the
 * kicker, and royals by natural, wild or joker. DoubleOrNothing takes a third count of doubles
 * played and appends a suffix at five. Natural games are run together over shared straight and
 * flush hands, while the wild and joker games are checked one by one.
 */
package com.belnovik.engine;

import static org.junit.Assert.assertEquals;

import com.belnovik.node.CardSlot;
import com.belnovik.videopoker.AppTestBase;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

public class RulesTest extends AppTestBase {

    /** The evaluators without wild cards, each holding its own straight and flush code. */
    private static final List<Function<CardSlot[], String>> NATURAL = Arrays.asList(Rules::JacksOrBetter, Rules::BonusPoker,
            Rules::TensOrBetter, Rules::TripleBonusPoker, Rules::DoubleDoubleBonusPoker, Rules::TripleDoubleBonusPoker);

    @Test
    public void jacksOrBetter() { assertEquals("TWO PAIR", Rules.JacksOrBetter(hand("JS JH 4D 4C 9S"))); }

    @Test
    public void deucesWild() { assertEquals("FULL HOUSE", Rules.DeucesWild(hand("2S 9H 9D KC KS"))); }

    @Test
    public void jorksBetter() { assertEquals("FLUSH", Rules.JorksBetter(hand("XH 9S 4S 7S KS"))); }

    @Test
    public void bonusPoker() { assertEquals("FULL HOUSE", Rules.BonusPoker(hand("3S 3H 3D 8C 8S"))); }

    @Test
    public void tensOrBetter() { assertEquals("THREE OF A KIND", Rules.TensOrBetter(hand("6S 6H 6D 8C KS"))); }

    /**
     * Four nines with a 3 kicker falls in the 5-to-K quad band here.
     */
    @Test
    public void tripleBonusPoker() { assertEquals("FOUR 5s THRU KINGS", Rules.TripleBonusPoker(hand("9S 9H 9D 9C 3S"))); }

    @Test
    public void doubleJokerPoker() { assertEquals("FIVE OF A KIND", Rules.DoubleJokerPoker(hand("XS XH 9D 9C 9S"))); }

    @Test
    public void doubleBonusDeucesWild() { assertEquals("STRAIGHT FLUSH", Rules.DoubleBonusDeucesWild(hand("2H 5S 6S 7S 8S"))); }

    /**
     * One deuce plus four nines gets a label separate from plain five of a kind.
     */
    @Test
    public void superBonusDeucesWild() { assertEquals("FIVE OF A KIND WITH ONE DEUCE", Rules.SuperBonusDeucesWild(hand("2S 9H 9D 9C 9S"))); }

    /**
     * Four aces with a 3 kicker takes the low-kicker aces label.
     */
    @Test
    public void doubleDoubleBonusPoker() { assertEquals("FOUR ACES + 2 THRU 4", Rules.DoubleDoubleBonusPoker(hand("AS AH AD AC 3S"))); }

    @Test
    public void tripleDoubleBonusPoker() { assertEquals("FOUR ACES PLUS K, Q, J", Rules.TripleDoubleBonusPoker(hand("AS AH AD AC KS"))); }

    /**
     * The third argument is the number of doubles played; at 1 there is no suffix, and KD in slot
     * 2 beats the 9S in slot 0.
     */
    @Test
    public void doubleOrNothing() { assertEquals("YOU WIN", Rules.DoubleOrNothing(hand("9S 4H KD 2C 7S"), 2, 1)); }

    @Test
    public void straightsRunFromAceLowToAceHighWithoutWrapping() {
        for (Function<CardSlot[], String> rule : NATURAL) {
            // The ace plays low in A-5 and high in T-A, but the wrapping Q-K-A-2-3 expects empty.
            assertEquals("STRAIGHT", rule.apply(hand("AS 2H 3D 4C 5S")));
            assertEquals("STRAIGHT", rule.apply(hand("TS JH QD KC AS")));
            assertEquals("", rule.apply(hand("QS KH AD 2C 3S")));
        }
        // 2H counts as wild here and still completes the A-5 run.
        assertEquals("STRAIGHT", Rules.DeucesWild(hand("AS 2H 3D 4C 5S")));
        // The joker fills the missing 2 in A-5.
        assertEquals("STRAIGHT", Rules.JorksBetter(hand("AS XH 3D 4C 5S")));
    }

    @Test
    public void straightFlushAgainstRoyalFlush() {
        for (Function<CardSlot[], String> rule : NATURAL) {
            assertEquals("STRAIGHT FLUSH", rule.apply(hand("9S TS JS QS KS")));
            // The suited A-5 run is a straight flush, not a royal; only suited T-A is royal.
            assertEquals("STRAIGHT FLUSH", rule.apply(hand("AS 2S 3S 4S 5S")));
            assertEquals("ROYAL FLUSH", rule.apply(hand("TS JS QS KS AS")));
        }
    }

    @Test
    public void wildCardsFillStraights() {
        assertEquals("STRAIGHT", Rules.DeucesWild(hand("2H 9S TD JC KS")));
        // Two deuces cover the ten and the queen.
        assertEquals("STRAIGHT", Rules.DeucesWild(hand("2H 2D 9S JC KS")));
        assertEquals("STRAIGHT FLUSH", Rules.DeucesWild(hand("2H 2D 2C 9S KS")));
        assertEquals("STRAIGHT", Rules.JorksBetter(hand("XH 9S TD JC KS")));
        // Two jokers fill the ten and the queen in this game.
        assertEquals("STRAIGHT", Rules.DoubleJokerPoker(hand("XS XH 9D JC KS")));
        // 7 through Q needs both 8 and 9, and one joker fills only one gap. Paired with the queen
        // it is still below kings, so nothing pays.
        assertEquals("", Rules.JorksBetter(hand("XH 7S TD JC QS")));
    }

    @Test
    public void naturalRoyalAgainstRoyalWithWildsOrJokers() {
        assertEquals("NATURAL ROYAL FLUSH", Rules.DeucesWild(hand("AS KS QS JS TS")));
        assertEquals("ROYAL FLUSH WITH WILDS", Rules.DeucesWild(hand("2H KS QS JS TS")));
        // The same cards with QD break the suit, so the wild royal falls to a straight.
        assertEquals("STRAIGHT", Rules.DeucesWild(hand("2H KS QD JS TS")));
        assertEquals("NATURAL ROYAL FLUSH", Rules.JorksBetter(hand("AH KH QH JH TH")));
        assertEquals("ROYAL FLUSH WITH JOKER", Rules.JorksBetter(hand("XS KH QH JH TH")));
        assertEquals("ROYAL FLUSH WITH JOKER", Rules.DoubleJokerPoker(hand("XS XH QH JH TH")));
        // Both deuces fill the ace and the king.
        assertEquals("ROYAL FLUSH WITH WILDS", Rules.DoubleBonusDeucesWild(hand("2C 2D QH JH TH")));
        // One deuce fills the king beside a natural ace.
        assertEquals("ROYAL FLUSH WITH WILDS", Rules.SuperBonusDeucesWild(hand("2C AH QH JH TH")));
    }

    @Test
    public void fourDeucesWithAndWithoutAnAce() {
        assertEquals("FOUR DEUCES", Rules.DeucesWild(hand("2S 2H 2D 2C AS")));
        // The bonus deuces games split four deuces by an ace kicker, while plain Deuces Wild does
        // not.
        assertEquals("FOUR DEUCES WITH ACE", Rules.DoubleBonusDeucesWild(hand("2S 2H 2D 2C AS")));
        assertEquals("FOUR DEUCES", Rules.DoubleBonusDeucesWild(hand("2S 2H 2D 2C KS")));
        assertEquals("FOUR DEUCES WITH ACE", Rules.SuperBonusDeucesWild(hand("2S 2H 2D 2C AS")));
        assertEquals("FOUR DEUCES", Rules.SuperBonusDeucesWild(hand("2S 2H 2D 2C 9S")));
    }

    @Test
    public void fiveOfAKind() {
        assertEquals("FIVE OF A KIND", Rules.DeucesWild(hand("2S 2H 2D 9C 9S")));
        assertEquals("FIVE OF A KIND", Rules.JorksBetter(hand("XS 9H 9D 9C 9S")));
        // Two deuces with three aces make five aces. The next two hands show the 3-to-5 band and
        // the 6-to-K band.
        assertEquals("FIVE ACES", Rules.DoubleBonusDeucesWild(hand("2S 2H AD AC AS")));
        assertEquals("FIVE 3s, 4s, 5s", Rules.DoubleBonusDeucesWild(hand("2S 5H 5D 5C 5S")));
        assertEquals("FIVE 6 THRU K", Rules.DoubleBonusDeucesWild(hand("2S 2H 6D 6C 6S")));
        assertEquals("FIVE OF A KIND", Rules.SuperBonusDeucesWild(hand("2S 2H 9D 9C 9S")));
    }

    @Test
    public void quadsSplitByRankAndByKicker() {
        // Bonus Poker splits quads into aces, 2-to-4 and 5-to-K bands.
        assertEquals("FOUR ACES", Rules.BonusPoker(hand("AS AH AD AC 9S")));
        assertEquals("FOUR 2s, 3s, 4s", Rules.BonusPoker(hand("4S 4H 4D 4C 9S")));
        assertEquals("FOUR 5s THRU KINGS", Rules.BonusPoker(hand("5S 5H 5D 5C 9S")));
        assertEquals("FOUR 2s, 3s, 4s", Rules.TripleBonusPoker(hand("2S 2H 2D 2C 9S")));
        // Double Double Bonus also weighs the kicker: aces with a 5-to-K kicker, 2-to-4 quads with
        // an A-to-4 or 5-to-K kicker, and 5-to-K quads with one label even beside an ace.
        assertEquals("FOUR ACES + 5 THRU K", Rules.DoubleDoubleBonusPoker(hand("AS AH AD AC 5S")));
        assertEquals("FOUR 2 THRU 4 + A THRU 4", Rules.DoubleDoubleBonusPoker(hand("4S 4H 4D 4C AS")));
        assertEquals("FOUR 2 THRU 4 + 5 THRU K", Rules.DoubleDoubleBonusPoker(hand("4S 4H 4D 4C 5S")));
        assertEquals("FOUR 5 THRU K", Rules.DoubleDoubleBonusPoker(hand("5S 5H 5D 5C AS")));
        // Aces with a ten kicker miss the K, Q, J bonus. Jacks with an ace get the kicker label
        // and with a ten do not. Tens fall in the 2-to-10 band.
        assertEquals("FOUR ACES", Rules.TripleDoubleBonusPoker(hand("AS AH AD AC TS")));
        assertEquals("FOUR Ks, Qs, Js WITH A, K, Q, J", Rules.TripleDoubleBonusPoker(hand("JS JH JD JC AS")));
        assertEquals("FOUR Ks, Qs, Js", Rules.TripleDoubleBonusPoker(hand("JS JH JD JC TS")));
        assertEquals("FOUR 2s THRU 10s", Rules.TripleDoubleBonusPoker(hand("TS TH TD TC AS")));
        // Three deuces join either single for four of a kind, since 9C and KS differ in suit.
        assertEquals("FOUR OF A KIND", Rules.DeucesWild(hand("2S 2H 2D 9C KS")));
    }

    @Test
    public void twoPairAgainstThreeOfAKindWithAJoker() {
        assertEquals("TWO PAIR", Rules.JorksBetter(hand("9S 9H KD KC 4S")));
        // The joker with the nines makes trips, which outranks two pair with the king.
        assertEquals("THREE OF A KIND", Rules.JorksBetter(hand("XS 9H 9D KC 4S")));
        assertEquals("FULL HOUSE", Rules.JorksBetter(hand("XS 9H 9D KC KS")));
        assertEquals("TWO PAIR", Rules.DoubleJokerPoker(hand("9S 9H KD KC 4S")));
        assertEquals("THREE OF A KIND", Rules.DoubleJokerPoker(hand("XS 9H 9D KC 4S")));
    }

    @Test
    public void lowestPayingPairAndThePairJustUnderIt() {
        for (Function<CardSlot[], String> rule : Arrays.<Function<CardSlot[], String>>asList(Rules::JacksOrBetter, Rules::BonusPoker,
                Rules::DoubleDoubleBonusPoker, Rules::TripleDoubleBonusPoker)) {
            // Each of these games pays jacks and not tens.
            assertEquals("JACKS OR BETTER", rule.apply(hand("JS JH 4D 8C 2S")));
            assertEquals("", rule.apply(hand("TS TH 4D 8C 2S")));
        }
        assertEquals("TENS OR BETTER", Rules.TensOrBetter(hand("TS TH 4D 8C 2S")));
        assertEquals("", Rules.TensOrBetter(hand("9S 9H 4D 8C 2S")));
        assertEquals("KINGS OR BETTER", Rules.TripleBonusPoker(hand("KS KH 4D 8C 2S")));
        assertEquals("", Rules.TripleBonusPoker(hand("QS QH 4D 8C 2S")));
        assertEquals("KINGS OR BETTER", Rules.JorksBetter(hand("XS KH 4D 8C 2S")));
        assertEquals("", Rules.JorksBetter(hand("XS QH 4D 8C 2S")));
        // A pair of aces alone pays nothing in this game.
        assertEquals("", Rules.DoubleJokerPoker(hand("AS AH 4D 8C 3S")));
        // A deuce makes trips from the nines, while a natural pair of aces with no deuce expects
        // empty.
        assertEquals("THREE OF A KIND", Rules.DeucesWild(hand("2S 9H 9D KC 4S")));
        assertEquals("", Rules.DeucesWild(hand("AS AH 9D KC 4S")));
    }

    @Test
    public void doubleOrNothingWinTieLossAndFiveDoubles() {
        CardSlot[] slots = hand("KS AH KD 9C TS");
        // AH in slot 1 beats the KS in slot 0; five doubles add the suffix and four do not.
        assertEquals("YOU WIN", Rules.DoubleOrNothing(slots, 1, 4));
        assertEquals("YOU WIN - 5 DOUBLES PLAYED", Rules.DoubleOrNothing(slots, 1, 5));
        // Ties take the same suffix at five doubles, while a loss stays empty even then.
        assertEquals("YOU TIE", Rules.DoubleOrNothing(slots, 2, 1));
        assertEquals("YOU TIE - 5 DOUBLES PLAYED", Rules.DoubleOrNothing(slots, 2, 5));
        assertEquals("", Rules.DoubleOrNothing(slots, 3, 5));
    }
}
