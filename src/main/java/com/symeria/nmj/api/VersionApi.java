/*
 * Fetches version info with apptype "1". It first switches off the loading flag, so postJson never
 * sets the progress state for this request. The flag stays off for later calls on the same
 * instance.
 */
package com.symeria.nmj.api;

import com.symeria.nmj.bean.Version;
import com.quanenix.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionApi extends ApiClient {

    public void getVersionInfo() {
        JSONObject data = new JSONObject();
        try {
            data.put("apptype", "1");
        } catch (JSONException ex) {
            LogUtil.error(VersionApi.class, ex.getMessage());
        }
        this.setShowLoading(false);
        postJson("/mobile/setting/getVersionInfo.html", data, Version.class);
    }
}
