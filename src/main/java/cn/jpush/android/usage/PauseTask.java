/*
 * Persists the per-activity page durations gathered on pause into a cached JSON report held by
 * SessionTracker. It runs on the tracker's single-thread executor after onPause records a
 * PageTime. It holds tracker.lock while it reads and rewrites tracker.cachedReport and
 * tracker.pageTimes, which ResumeTask also guards with that lock. On the first run of a continuing
 * session it first merges page entries cached by an earlier process. It then stamps the report
 * with the session duration, an estimated server time and the session hash, and saves it through
 * CacheStore.
 */
package cn.jpush.android.usage;

import android.content.Context;

import cn.jpush.android.util.CacheStore;
import cn.jpush.android.util.LogUtil;
import cn.jpush.android.util.PreferenceStore;
import cn.jpush.android.service.PushService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PauseTask implements Runnable {
    final Context context;
    final SessionTracker tracker;

    PauseTask(SessionTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run() {
        if(context == null) {
            return;
        }

        synchronized(tracker.lock) {
        // The same pause time is stored under two preference keys. ResumeTask later reads the
        // strings[10] copy to decide whether the gap since the last pause started a new session.
        PreferenceStore.getInstance().putLong(context,
                SessionTracker.strings[10], tracker.pauseTime);

            PreferenceStore.getInstance().putLong(context,
                    SessionTracker.strings[4], tracker.pauseTime);

            // Merging happens once per tracker instance, and only when ResumeTask decided the
            // session continues. Pages cached before a process restart are therefore kept rather
            // than overwritten.
            if(tracker.firstLoad) {
                tracker.firstLoad = false;

                if ((!tracker.shouldReport) && tracker.getCachedReport(context) != null) {
                    JSONArray cachedPages = tracker.getCachedReport(context)
                            .optJSONArray(SessionTracker.strings[5]);
                    if (cachedPages != null) {
                        ArrayList<PageTime> tempPageTimes = new ArrayList<PageTime>();
                        for (int i = 0; i < cachedPages.length(); i++) {
                            try {
                                JSONObject cachedPage = cachedPages.optJSONObject(i);
                                if (cachedPage != null) {
                                    Iterator<String> iterator = cachedPage.keys();
                                    // Only the first key of each cached entry is read, because
                                    // each entry this class writes maps one page name to its
                                    // duration in seconds.
                                    if (iterator.hasNext()) {
                                        String keyName = iterator.next();
                                        long duration = cachedPage.getLong(keyName);
                                        tempPageTimes.add(new PageTime(keyName, duration));
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed entry is skipped and the remaining entries are still
                                // read.
                                LogUtil.verbose();
                            }
                        }
                        // Cached pages come first and the in-memory pages follow, so the list
                        // stays in chronological order.
                        tempPageTimes.addAll(tracker.pageTimes);
                        tracker.pageTimes = new ArrayList<PageTime>();
                        tracker.pageTimes.addAll(tempPageTimes);
                    }
                }
            }

            JSONObject reportObj = tracker.getCachedReport(context);

            if(reportObj == null) {
                reportObj = new JSONObject();
            }

            JSONArray pages = new JSONArray();
            for(int i = 0;i<tracker.pageTimes.size();i++) {
                PageTime page = tracker.pageTimes.get(i);
                JSONObject pageEntry = new JSONObject();
                try {
                    pageEntry.put(page.name, page.duration);
                    pages.put(pageEntry);
                }catch(JSONException e) {

                }
            }

            if(pages.length() > 0) {
                try {
                    reportObj.put(SessionTracker.strings[5], pages);
                }catch(JSONException e) {}
            }

            if(reportObj.length() > 0) {
                try {
                    long startTime = PreferenceStore.getInstance().getLong(context,
                            SessionTracker.strings[3], 0);
                    // The start time is the value buildReport stored under strings[3], or 0 if
                    // none was stored. For example, a start of 10000 ms and a pause of 25500 ms
                    // give 15500 / 1000 = 15 seconds.
                    long duration = (tracker.pauseTime - startTime) / 1000L;

                    reportObj.put(SessionTracker.strings[8], duration);

                    // Estimated server time in seconds: the server time plus the absolute number
                    // of seconds elapsed since the local reference time.
                    reportObj.put(SessionTracker.strings[7],
                            (PushService.serverTime + Math
                                    .abs((System.currentTimeMillis() / 1000L)
                                            - PushService.localTime)));
                    reportObj.put(SessionTracker.strings[9],
                            tracker.sessionHash);

                    SessionTracker.putSplitInfo(reportObj);
                } catch(Exception e) {}

                tracker.cachedReport = reportObj;
                if(tracker.cachedReport != null) {
                    try {
                        byte[] dataBuff = tracker.cachedReport.toString().getBytes(SessionTracker.strings[6]);
                        // The report's byte size in the strings[6] encoding is added to the
                        // CacheStore size counter before the report is saved under strings[0].
                        CacheStore.addDataSize(context, dataBuff.length);
                    }catch(UnsupportedEncodingException e) {

                    }
                }
                CacheStore.save(context,
                        SessionTracker.strings[0], reportObj);
            }

        }
    }
}
