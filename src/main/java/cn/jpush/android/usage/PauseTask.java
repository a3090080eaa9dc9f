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

    PauseTask(SessionTracker _tracker, Context context) {
        this.tracker = _tracker;
        this.context = context;
    }

    @Override
    public final void run() {
        if(context == null) {
            return;
        }

        synchronized(tracker.lock) {
        PreferenceStore.getInstance().putLong(context,
                SessionTracker.strings[10], tracker.pauseTime);

            PreferenceStore.getInstance().putLong(context,
                    SessionTracker.strings[4], tracker.pauseTime);

            if(tracker.firstLoad) {
                tracker.firstLoad = false;

                if ((!tracker.shouldReport) && tracker.getCachedReport(context) != null) {
                    JSONArray _pages = tracker.getCachedReport(context)
                            .optJSONArray(SessionTracker.strings[5]);
                    if (_pages != null) {
                        ArrayList<PageTime> tempPageTimes = new ArrayList<PageTime>();
                        for (int i = 0; i < _pages.length(); i++) {
                            try {
                                JSONObject obj = _pages.optJSONObject(i);
                                if (obj != null) {
                                    Iterator<String> iterator = obj.keys();
                                    if (iterator.hasNext()) {
                                        String keyName = iterator.next();
                                        long duration = obj.getLong(keyName);
                                        tempPageTimes.add(new PageTime(keyName, duration));
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.verbose();
                            }
                        }
                        tempPageTimes.addAll(tracker.sessions);
                        tracker.sessions = new ArrayList<PageTime>();
                        tracker.sessions.addAll(tempPageTimes);
                    }
                }
            }

            JSONObject reportObj = tracker.getCachedReport(context);

            if(reportObj == null) {
                reportObj = new JSONObject();
            }

            JSONArray pages = new JSONArray();
            for(int i = 0;i<tracker.sessions.size();i++) {
                PageTime page = tracker.sessions.get(i);
                JSONObject p = new JSONObject();
                try {
                    p.put(page.name, page.duration);
                    pages.put(p);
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
                    long _duration = (tracker.pauseTime - startTime) / 1000L;

                    reportObj.put(SessionTracker.strings[8], _duration);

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
