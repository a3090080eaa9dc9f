// Stand-in for JPush SDK internals: the push service's thread id and its server/local clock pair (seconds).
package cn.jpush.android.service;

public class PushService {
    public static long serviceThreadId = -1L;
    public static long serverTime;
    public static long localTime;
}
