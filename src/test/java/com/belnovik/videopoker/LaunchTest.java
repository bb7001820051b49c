package com.belnovik.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnovik.scene.LevelScene;
import com.belnovik.scene.MenuScene;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void newPlayerOpensTheSelectScreenWithTwentyFiveDollars() {
        launch();
        assertTrue(layer() instanceof MenuScene);
        assertEquals(1, Global.g_gameInfo.sessionsTotal);

        assertTrue(tap("OnPlay"));
        assertTrue(layer() instanceof LevelScene);
        assertShows("CASH $25.00");
        assertShows("CREDITS 500");
        assertShows("5¢");
    }
}
