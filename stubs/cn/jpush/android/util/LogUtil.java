// Stand-in for JPush SDK internals: logging (the no-argument calls log where they were made).
package cn.jpush.android.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "JPush";

    public static void verbose() { at(Log.VERBOSE); }
    public static void trace() { at(Log.VERBOSE); }
    public static void debug() { at(Log.DEBUG); }
    public static void info() { at(Log.INFO); }
    public static void warn() { at(Log.WARN); }
    public static void warnFailure() { at(Log.WARN); }
    public static void error() { at(Log.ERROR); }
    public static void errorCaught() { at(Log.ERROR); }

    public static void traceTagged(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void infoTagged(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    private static void at(int priority) {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.println(priority, TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
