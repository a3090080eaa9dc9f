// Stand-in for Umeng analytics' session call (its SDK can't be had here): counts and logs the calls.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    public static int count;

    public static void a(Context context) {
        count++;
        Log.d("Umeng", "session call from " + context.getClass().getName());
    }
}
