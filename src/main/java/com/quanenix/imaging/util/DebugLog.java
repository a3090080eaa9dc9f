/*
 * Each public call funnels into the one private log method. That method formats the message, adds
 * a stack trace when a throwable is given, and writes the result through Log.println at the chosen
 * priority. The two volatile flags are the only shared state.
 */
package com.quanenix.imaging.util;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Static logger writing under ImageLoader.TAG. Debug messages appear only after
 * setDebugEnabled(true).
 */
public final class DebugLog {
    /**
     * Volatile, so a change made by setDebugEnabled on one thread is seen by debug calls on other
     * threads.
     */
    private static volatile boolean debugEnabled = false;
    private static volatile boolean logEnabled = true;

    public static void setDebugEnabled(boolean debugEnabled) {
        DebugLog.debugEnabled = debugEnabled;
    }

    public static void debug(String message, Object... args) {
        if (debugEnabled) {
            log(Log.DEBUG, null, message, args);
        }
    }

    public static void info(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void warn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void logError(Throwable error) {
        log(Log.ERROR, error, null, new Object[0]);
    }

    public static void error(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    private static void log(int priority, Throwable ex, String message, Object... args) {
        if (logEnabled) {
            // With no args the message is written as it is, so a literal percent sign is not read
            // as a format specifier; for example, info("100%") prints unchanged, while
            // info("%d%%", 100) prints "100%".
            if (args.length > 0) {
                message = String.format(message, args);
            }

            String log;
            if (ex != null) {
                if (message != null) {
                    log = String.format("%1$s\n%2$s", message, Log.getStackTraceString(ex));
                } else {
                    // logError passes a null message, so the throwable's own message heads the
                    // stack trace. If that message is itself null, String.format prints the text
                    // "null".
                    log = String.format("%1$s\n%2$s", ex.getMessage(), Log.getStackTraceString(ex));
                }
            } else {
                log = message;
            }

            Log.println(priority, ImageLoader.TAG, log);
        }
    }
}
