// Stand-in for the Kunlun platform SDK's Google Play games bridge (achievements).
package com.kunlun.platform.android.google;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Answers unlock at once: -1 for null or empty id.
 */
public class GoogleSdk {
    public interface Callback { void onComplete(int code, String msg); }

    public static int showAchievementsCalls;

    public static void unlockAchievements(Activity activity, String id, Callback callback) {
        if (TextUtils.isEmpty(id)) {
            callback.onComplete(-1, "empty achievement id");
        } else {
            callback.onComplete(0, id);
        }
    }

    public static void showAchievements(Activity activity) { showAchievementsCalls++; }
}
