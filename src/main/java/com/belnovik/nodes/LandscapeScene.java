/*
 * Measures the screen once per scene and derives the logical canvas height and the aspect flags
 * that every scene lays out by.
 */
package com.belnovik.nodes;

import android.app.Activity;
import android.util.DisplayMetrics;

import org.cocos2d.layers.CCLayer;

/**
 * Base of every scene layer. Scenes lay out on a logical landscape canvas LOGIC_WIDTH wide; its
 * height follows the screen's shape, so a 4:3 tablet gets 852 and a 16:9 phone 640. The device
 * flags name the screen's aspect ratio: 4:3 tablets, 3:2, 5:3 (and 16:10) and 18:9 or longer.
 */
public class LandscapeScene extends CCLayer {
    public static final String PATH_BG = "bg/";
    public static final String PATH_COMMON = "common/";

    protected final int LOGIC_WIDTH = 1136;
    protected final int LOGIC_HEIGHT;
    protected final boolean isTablet, isPhone15, isPhone165, isPhone189;
    /** "TABLET", "PHONE_1080" for phones at least 1080 pixels high, else "PHONE". */
    protected final String DEVICE_IDIOM;

    private final Activity activity;

    public LandscapeScene(Activity activity) {
        this.activity = activity;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Long side over short side, so the ratio is at least 1 in either orientation.
        float ratio = (float) longSide / shortSide;

        isTablet = ratio < 1.45f;
        isPhone15 = !isTablet && ratio < 1.58f;
        // The bands leave gaps: a 16:9 screen (about 1.78) falls between 1.72 and 1.9 and sets
        // none of the phone flags, while 16:10 (1.6) sets isPhone165.
        isPhone165 = ratio >= 1.58f && ratio < 1.72f;
        isPhone189 = ratio >= 1.9f;
        // Wide screens are clamped: an 18:9 screen gives 1136 / 2 = 568, raised to 640.
        LOGIC_HEIGHT = Math.max(640, Math.round(LOGIC_WIDTH / ratio));
        DEVICE_IDIOM = isTablet ? "TABLET" : (shortSide >= 1080 ? "PHONE_1080" : "PHONE");
    }

    public Activity getActivity() {
        return activity;
    }
}
