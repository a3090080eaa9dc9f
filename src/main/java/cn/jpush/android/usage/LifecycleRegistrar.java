/*
 * Holds a few static settings set once at class load, and attaches a fresh ActivityCallbacks
 * object to an Application so that it receives activity lifecycle events.
 */
package cn.jpush.android.usage;

import android.app.Application;

import java.util.HashMap;

public final class LifecycleRegistrar {
    static String name;
    static String extraE;
    static String extraF;
    static String extraG;

    static boolean initFlag = true;
    static HashMap<String, Integer> counters;
    public static boolean debugMode = false;
    static {
        char[] buff = "".toCharArray();
        for(int i = 0;i<buff.length;i++) {
            char _v = buff[i];
            switch(i % 5) {
                case 0: {
                    _v ^= 71;
                    break;
                }

                case 1: {
                    _v ^= 111;
                    break;
                }

                case 2: {
                    _v ^= 107;
                    break;
                }

                case 3: {
                    _v ^= 29;
                    break;
                }

                default: {
                    _v ^= 35;
                }
            }

            buff[i] = _v;
        }

        name = new String(buff).intern();
        counters = new HashMap<String, Integer>();
        extraE = null;
        extraF = null;
        extraG = null;
    }

    public static void register(Application app) {
        ActivityCallbacks callbacks = new ActivityCallbacks();
        // The instance just created is unregistered and then registered, so this call adds that
        // one instance exactly once.
        app.unregisterActivityLifecycleCallbacks(callbacks);
        app.registerActivityLifecycleCallbacks(callbacks);
    }
}
