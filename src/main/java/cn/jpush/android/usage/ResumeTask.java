/*
 * Decides on each activity resume whether a new session has started. If so, it submits the start
 * report together with any cached report from the previous session. It runs on the tracker's
 * executor after onResume sets resumeTime, and does nothing while SdkConfig.initialized is false.
 * A resume counts as a new session when more than intervalSeconds have passed since the last
 * pause. Otherwise the earlier session hash is restored, so later pause reports keep using it.
 */
package cn.jpush.android.usage;

import android.content.Context;

import cn.jpush.android.SdkConfig;
import cn.jpush.android.util.CacheStore;
import cn.jpush.android.util.LogUtil;
import cn.jpush.android.util.PreferenceStore;
import cn.jpush.android.service.PushService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResumeTask implements Runnable {
    final Context context;
    final SessionTracker tracker;

    ResumeTask(SessionTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }


    @Override
    public final void run() {
        if (SdkConfig.initialized) {
            // The first resume in a process has no in-memory pause time, so it compares against
            // the pause time that PauseTask persisted. A value of -1 means none was ever stored,
            // which always starts a session.
            if(tracker.firstResume) {
                tracker.firstResume = false;
                LogUtil.info();
                long lastPauseTime = PreferenceStore.getInstance().getLong(context,
                        SessionTracker.strings[10], -1L);
                if (lastPauseTime == -1L) {
                    tracker.shouldReport = true;
                } else {
                    // With the default 30-second interval, a resumeTime of 100000 and a last pause
                    // of 60000 give a gap of 40000 ms. That exceeds 30000, so a new session is
                    // reported.
                    tracker.shouldReport = tracker.resumeTime - lastPauseTime > tracker.intervalSeconds * 1000L;
                }
            } else {
                tracker.shouldReport = tracker.resumeTime - tracker.pauseTime > tracker.intervalSeconds * 1000L;
            }
            if (tracker.shouldReport) {
                LogUtil.info();
                JSONArray reports = new JSONArray();
                // The start report can be null, and then only the cached report, if any, is
                // submitted.
                JSONObject report = tracker.buildReport(context, tracker.resumeTime);
                if(report != null) {
                    reports.put(report);
                }

                JSONObject cached;

                // Under the lock PauseTask also uses, the cached report is marked and
                // time-stamped, then removed from storage and memory, and pageTimes is reset. The
                // next PauseTask therefore starts a fresh report for the new session.
                synchronized(tracker.lock) {
                    cached = tracker.getCachedReport(context);
                    if ((cached != null) && cached.length() > 0) {
                        try {
                            cached.put(SessionTracker.strings[12],
                                    SessionTracker.strings[11]);
                            cached.put(SessionTracker.strings[7],
                                    (PushService.serverTime + Math
                                            .abs((System.currentTimeMillis() / 1000L)
                                                    - PushService.localTime)));
                        } catch (Exception e) {

                        }

                        CacheStore.save(context,
                                SessionTracker.strings[0], null);
                        tracker.cachedReport = null;
                        tracker.pageTimes = new ArrayList<PageTime>();
                    }
                }
                if (cached != null && cached.length() > 0) {
                    reports.put(cached);
                }
                CacheStore.submit(context, reports);
            } else {
                tracker.sessionHash = PreferenceStore.getInstance().getString(context,
                        SessionTracker.strings[9], null);
            }
        }
    }
}
