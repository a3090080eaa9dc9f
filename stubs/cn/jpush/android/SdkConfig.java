// Stand-in for JPush SDK internals: the SDK's application context and its initialised flag.
package cn.jpush.android;

import android.content.Context;

public final class SdkConfig {
    public static Context appContext;
    public static boolean initialized;
}
