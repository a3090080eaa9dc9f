// Stand-in for JPush's public API (JPushInterface): action/extra names, init, debug mode, alias, stop/resume push.
package cn.jpush.android.usage;

import android.content.Context;

import java.util.Set;

public final class f {
    public static final String b = "cn.jpush.android.intent.REGISTRATION";
    public static final String c_3 = "cn.jpush.android.intent.UNREGISTRATION";
    public static final String f = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String F = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String m_2 = "cn.jpush.android.REGISTRATION_ID";
    public static final String u = "cn.jpush.android.MESSAGE";
    public static final String y = "cn.jpush.android.NOTIFICATION_ID";

    // State of this stand-in (no push server here); tests read it.
    public static boolean debugMode;
    public static String alias;
    public static boolean stopped;
    public static h callback;

    // init
    public static void a(Context ctx) {
    }

    // setDebugMode
    public static void a(boolean debug) {
        debugMode = debug;
    }

    // setAliasAndTags: kept locally, answered with 0 (success); the callback is kept for a later answer
    public static void a(Context ctx, String newAlias, Set<String> newTags, h cb) {
        alias = newAlias;
        callback = cb;
        cb.a(0, newAlias, newTags);
    }

    // called after the alias is set; with no push server here there is nothing to do
    public static void b(Context ctx) {
    }

    // stopPush
    public static void c(Context ctx) {
        stopped = true;
    }

    // resumePush
    public static void d(Context ctx) {
        stopped = false;
    }
}
