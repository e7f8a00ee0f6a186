package com.torlaria.platform.android.google;
// SKELETON
import android.app.Activity;
public class GoogleSdk {
    public interface Callback { void onComplete(int retCode, String retMsg); }
    public static void connectGoogle(Activity activity, boolean show, Callback callback) {}
    public static void unlockAchievements(Activity activity, String achievementId, Callback callback) {}
    public static void incrementAchievements(Activity activity, String achievementId, int steps, Callback callback) {}
    public static void showAchievements(Activity activity) {}
    public static void showLeaderboards(Activity activity, String leaderboardId) {}
    public static void submitScore(Activity activity, String leaderboardId, int score, Callback callback) {}
}
