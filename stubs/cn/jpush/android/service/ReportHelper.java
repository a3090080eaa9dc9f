// Stand-in for JPush SDK internals: a message status report, queued for the SDK's server.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.util.CacheStore;
import cn.jpush.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportHelper {

    public static void reportStatus(String msgId, int code, Context context) {
        try {
            CacheStore.submit(context, new JSONArray().put(new JSONObject().put("msg_id", msgId).put("status", code)));
        } catch (JSONException e) {
            LogUtil.warnFailure();
        }
    }
}
