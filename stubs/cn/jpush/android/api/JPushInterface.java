// Stand-in for JPush's public API: action/extra names, init, debug mode, alias, stop/resume push.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    // State of this stand-in (no push server here); tests read it.
    public static boolean debugMode;
    public static String alias;
    public static boolean stopped;
    public static TagAliasCallback callback;

    /**
     * Empty here, so no SDK start or connection, unlike JPush.
     */
    public static void init(Context ctx) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    // The alias is kept locally, answered with 0 (success); the callback is kept for a later answer
    public static void setAliasAndTags(Context ctx, String newAlias, Set<String> newTags, TagAliasCallback cb) {
        alias = newAlias;
        callback = cb;
        // Answered at once on the caller's thread, where JPush answers later, after its server.
        cb.gotResult(0, newAlias, newTags);
    }

    // called after the alias is set; with no push server here there is nothing to do
    public static void b(Context ctx) {
    }

    public static void stopPush(Context ctx) {
        stopped = true;
    }

    public static void resumePush(Context ctx) {
        stopped = false;
    }
}
