package com.torlaria.platform.android.google;

import android.app.Activity;

import com.torlaria.platform.android.TorlaRia;

/**
 * Stand-in for the platform SDK's Play Games service (sign-in, achievements, leaderboards): it is
 * not rebuilt. Each call answers TorlaRia.setAnswer("google", ...), by default a failure; the
 * achievement and leaderboard screens show nothing.
 */
public class GoogleSdk {
    public interface Callback { void onComplete(int retCode, String retMsg); }

    private static void answer(final Callback callback) {
        TorlaRia.answer("google", new TorlaRia.DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                callback.onComplete(retCode, retMsg);
            }
        });
    }

    public static void connectGoogle(Activity activity, boolean show, Callback callback) { answer(callback); }
    public static void unlockAchievements(Activity activity, String achievementId, Callback callback) { answer(callback); }
    public static void incrementAchievements(Activity activity, String achievementId, int steps, Callback callback) { answer(callback); }
    public static void showAchievements(Activity activity) {}
    public static void showLeaderboards(Activity activity, String leaderboardId) {}
    public static void submitScore(Activity activity, String leaderboardId, int score, Callback callback) { answer(callback); }
}
