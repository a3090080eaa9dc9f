// Stand-in for Umeng analytics' page session calls (its SDK can't be had here): counts and logs the calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static int count;

    /**
     * Counts and logs only, unlike Umeng's SDK, which records the session for its statistics.
     */
    public static void onResume(Context context) {
        count++;
        Log.d("Umeng", "session resumed in " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        count++;
        Log.d("Umeng", "session paused in " + context.getClass().getName());
    }
}
