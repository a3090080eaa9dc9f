/*
 * Tracks app usage sessions from activity onResume and onPause calls and turns them into JSON
 * reports. A lazily created singleton records resume times, pause times and per-activity durations
 * on the caller's thread. It hands the slower storage and submission work to ResumeTask and
 * PauseTask on one single-thread executor, so those tasks run in the order the calls arrive.
 * Fields without access modifiers are state those tasks read and write, and lock guards the cached
 * report and the page list. onResume and onPause first check that they were called from an
 * Activity method with the expected name.
 */
package cn.jpush.android.usage;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;

import cn.jpush.android.SdkConfig;
import cn.jpush.android.util.CacheStore;
import cn.jpush.android.util.CommonUtils;
import cn.jpush.android.util.LogUtil;
import cn.jpush.android.util.PreferenceStore;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.util.SystemInfo;
import cn.jpush.android.service.PushService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker {
    private static SessionTracker instance;
    public static boolean resumeCalled;
    public static boolean pauseCalled;
    static final String tag;
    static final String[] strings;
    /**
     * A single worker thread keeps resume and pause tasks in submission order.
     */
    private ExecutorService executor;
    private String currentActivityName;
    /**
     * Report kept in memory and in CacheStore under strings[0]. A null value means it has not been
     * loaded yet or was cleared after submission.
     */
    JSONObject cachedReport;
    Object lock;
    /**
     * Identifies the current session. buildReport sets it, and ResumeTask restores it from
     * preferences when a resume continues the session.
     */
    String sessionHash;
    /**
     * Duration in whole seconds of each activity visit in the current session, in pause order.
     */
    ArrayList<PageTime> pageTimes;
    /**
     * Gap after which a resume starts a new session; it is compared in milliseconds as
     * intervalSeconds * 1000.
     */
    long intervalSeconds;
    long resumeTime;
    long pauseTime;
    boolean shouldReport;
    boolean firstResume;
    boolean firstLoad;
    /**
     * True between a resume and its pause, so repeated resume or pause calls can be ignored.
     */
    private boolean activityRunning;
    private boolean enabled;
    private WeakReference<JSONObject> cachedJson;

    static {
        tag = SessionTracker.class.getSimpleName();
        strings = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")};
    }

    // 字符串以五字符密钥异或编码存放
    private static String decode(String encoded) {
        char[] buff = encoded.toCharArray();
        for (int i = 0; i < buff.length; i++) {
            char _v = buff[i];
            // Position i uses key index i % 5, so the sixth character reuses the first key value.
            switch (i % 5) {
                case 0: {
                    _v ^= 57;
                    break;
                }

                case 1: {
                    _v ^= 116;
                    break;
                }

                case 2: {
                    _v ^= 68;
                    break;
                }

                case 3: {
                    _v ^= 38;
                    break;
                }

                default: {
                    _v ^= 87;
                }
            }

            buff[i] = _v;
        }
        return new String(buff).intern();
    }

    private SessionTracker() {
        executor = Executors.newSingleThreadExecutor();
        currentActivityName = null;
        sessionHash = null;
        pageTimes = new ArrayList<PageTime>();
        intervalSeconds = 30L;
        resumeTime = 0L;
        pauseTime = 0L;
        shouldReport = false;
        firstResume = true;
        firstLoad = true;
        activityRunning = false;
        enabled = true;
        cachedJson = null;
        cachedReport = null;
        lock = new Object();
    }

    /**
     * 构造会话开始的统计数据
     */
    JSONObject buildReport(Context context, long startTime) {
        JSONObject report = null;
        try {
            // Stores resumeTime, not the startTime argument, as the session start that PauseTask
            // later subtracts from its pause time.
            PreferenceStore.getInstance().putLong(context, strings[3], resumeTime);
            // The hash input is the device id, then the app key, then the start time, with empty
            // ids skipped. Two sessions on the same device therefore differ only by their start
            // millisecond.
            StringBuilder uniqueBuilder = new StringBuilder();
            String deviceId = CommonUtils.getDeviceId(context);
            if (StringUtils.isEmpty(deviceId)) {
            } else {
                uniqueBuilder.append(deviceId);
            }
            String appKey = CommonUtils.getAppKey(context);
            if (StringUtils.isEmpty(appKey)) {
            } else {
                uniqueBuilder.append(appKey);
            }
            uniqueBuilder.append(startTime);
            sessionHash = CommonUtils.hash(uniqueBuilder.toString());
            PreferenceStore.getInstance().putString(context, strings[9], sessionHash);

            JSONObject payload = new JSONObject();
            // When the SDK is not initialized the method returns null, though the start time and
            // hash are already stored. It also returns null if any put throws JSONException.
            if (SdkConfig.initialized) {
                putSplitInfo(payload);
                payload.put(strings[7], PushService.serverTime + Math.abs((startTime / 1000L)
                        - PushService.localTime));
                payload.put(strings[9], sessionHash);
                payload.put(strings[12], strings[13]);

                report = payload;
            } else {
                LogUtil.error();
            }
        } catch (JSONException ex) {

        }

        return report;
    }


    /**
     * Stores the first two parts of the SystemInfo string. A split with fewer than two parts
     * throws ArrayIndexOutOfBoundsException.
     */
    static void putSplitInfo(JSONObject target) throws JSONException {
        String[] splitInfo = SystemInfo.get().split("");
        target.put(strings[19], splitInfo[0]);
        target.put(strings[20], splitInfo[1]);
    }

    /**
     * Returns true only when tracking is enabled, the context is not an Application, and the stack
     * holds a method named methodName in an Activity subclass. A disabled tracker or a null
     * context only warns, and an Application context only logs. Any other context that fails the
     * stack check throws SecurityException.
     */
    private boolean checkActivity(Context context, String methodName) {
        boolean result = false;
        if (!enabled) {
            LogUtil.warn();
        } else if (context == null) {
            LogUtil.warn();
        } else {
            if (context instanceof Application) {
                LogUtil.log(tag, strings[21] + methodName);
            } else if (isCalledFromActivity(methodName)) {
                result = true;
            } else {
                throw new SecurityException(strings[22]);
            }
        }

        return result;
    }

    /**
     * 判断是否在Activity中调用的
     */
    private static boolean isCalledFromActivity(String methodName){
        boolean result = false;
        // A frame matches when its method name equals methodName and Activity appears as a
        // superclass somewhere in its class's chain. Frames of Activity itself never match,
        // because only superclasses are tested.
        StackTraceElement[] traceElements = new Throwable().getStackTrace();
        if(traceElements.length < 2) { return result; }
        try {
            for(int i = 0;i<traceElements.length;i++) {
                StackTraceElement se = traceElements[i];
                if(se.getMethodName().equals(methodName)) {
                    // An exception here stops the scan, and the result found so far is returned.
                    Class cls = Class.forName(se.getClassName());
                    while(cls.getSuperclass() != null) {
                        if(cls.getSuperclass() == Activity.class) {
                            result = true; break;
                        }
                        cls = cls.getSuperclass();
                    }
                }
            }
        }catch(Exception ex) {
        }
        return result;
    }

    public static SessionTracker getInstance() {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                instance = new SessionTracker();
            }
        }
        return instance;
    }

    /**
     * Loads from CacheStore only while the in-memory copy is null, so after ResumeTask clears it,
     * the next call reads storage again.
     */
    final JSONObject getCachedReport(Context context) {
        if (cachedReport == null) {
            cachedReport = CacheStore.load(context, strings[0]);
        }

        return cachedReport;
    }

    public final void onResume(Context context) {
        if (checkActivity(context, strings[15])) {
            SessionTracker.resumeCalled = true;
            try {
                // Builds a new object of the context's class with its no-arg constructor. For a
                // TabActivity the running flag is cleared, so its resume is always processed;
                // failures are printed and ignored.
                if (Class.forName(context.getClass().getName()).newInstance() instanceof TabActivity) {
                    activityRunning = false;
                } 
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A second resume without a pause in between is only logged, and the first resume time
            // is kept.
            if (activityRunning) {
                LogUtil.log(tag, strings[14]);
            } else {
                activityRunning = true;
                resumeTime = System.currentTimeMillis();
                currentActivityName = context.getClass().getName();
                try {
                    this.executor.execute(new ResumeTask(this, context));
                } catch (Exception e) {
                }
            }
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void onPause(Context context) {
        if (checkActivity(context, strings[17])) {
            SessionTracker.pauseCalled = true;
            try {
                // For a TabActivity the flag is forced on, so its pause is always processed.
                if (Class.forName(context.getClass().getName()).newInstance() instanceof TabActivity) {
                    activityRunning = true;
                } 
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!activityRunning) {
                LogUtil.log(tag, strings[16]);
            } else {
                activityRunning = false;
                // A pause is recorded only for the activity that was last resumed. A different
                // class only warns, although the running flag has already been cleared.
                if ((this.currentActivityName == null)
                        || (!this.currentActivityName.equals(context.getClass().getName()))) {
                    LogUtil.warn();
                } else {
                    pauseTime = System.currentTimeMillis();
                    // For example, a resume at 5000 ms and a pause at 12999 ms give 7 seconds,
                    // since integer division drops the remainder.
                    long durationSeconds = (pauseTime - resumeTime) / 1000L;
                    pageTimes.add(new PageTime(currentActivityName, durationSeconds));
                    try {
                        this.executor.execute(new PauseTask(this, context));
                    } catch (Exception rejected) {}
                }
            }
        }

    }
}
