// Stand-in for JPush SDK internals: reads the SDK's SharedPreferences.
package cn.jpush.android.util;

import android.content.Context;

public final class PreferenceUtils {

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
