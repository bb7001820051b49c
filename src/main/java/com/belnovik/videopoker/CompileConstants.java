/*
 * Answers build questions with fixed values: a Google Play build, not Amazon, offering the full
 * set of modes rather than one.
 */
package com.belnovik.videopoker;

/**
 * What this build is: the Google Play build of the whole game, every mode on the select screen.
 */
public class CompileConstants {

    public static boolean isGoogle() { return true; }

    public static boolean isAmazon() { return false; }

    public static boolean isSingleGame() { return false; }

    /** The one mode that a single-game build offers. */
    public static Global.GameMode GetGameMode() { return Global.GameMode.JACKS_OR_BETTER; }

    /** The store's public key for this app. None is set in this source. */
    public static String gPlayKey() { return null; }
}
