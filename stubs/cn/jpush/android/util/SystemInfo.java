// Stand-in for JPush SDK internals: device model and Android release.
package cn.jpush.android.util;

import android.os.Build;

public final class SystemInfo {

    public static String get() {
        return Build.MODEL + "," + Build.VERSION.RELEASE;
    }
}
