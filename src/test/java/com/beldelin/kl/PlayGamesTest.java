/*
 * Checks how the Play Games calls answer Unity. Achievement and leaderboard calls send nothing
 * back until the platform stub has an answer. A score submission reports its callback with its
 * third argument, and an unlock reports success once the stub answers with code 0.
 */
package com.beldelin.kl;

import static com.beldelin.kl.Unity.last;
import static org.junit.Assert.assertEquals;

import com.beldelin.smsy.MainActivity;
import com.torlaria.platform.android.TorlaRia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    @Test
    public void achievementsAndScoresAnswerTheGame() {
        MainActivity a = Unity.start();
        a.unlockAchievements("ach1");
        a.incrementAchievements("ach2", 3);
        a.showAchievements();
        a.showLeaderboards("board");
        // An empty string means no UnitySendMessage line was logged since Unity.start cleared the
        // log.
        assertEquals("", last());
        a.submitScore("board", 10, "ann");
        assertEquals("main getsubmitGoogleCallback ann", last());
        TorlaRia.setAnswer("google", 0, "ach1");
        a.unlockAchievements("ach1");
        assertEquals("main UnlockAchievementsOK ach1", last());
    }
}
