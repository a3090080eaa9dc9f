/*
 * Holds per-request settings: one timeout value from which both timeouts are derived, optional
 * headers, and a fixed UTF-8 charset.
 */
package com.quanenix.lib.net.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求配置类,对应配置项为:表单、编码和超时设置
 */
public class RequestConfig {

    private int timeout = 15 * 1000;
    private Map<String, String> headers = null;
    private String encoding = "UTF-8";

    /**
     * Returns a new object on each call rather than a shared one, so settings made for one request
     * stay with that request.
     */
    public static RequestConfig getInstance() {
        return new RequestConfig();
    }

    public int getConnectTimeout() {
        return this.timeout;
    }

    public int getReadTimeout() {
        // The read timeout is double the connect timeout, so 15 * 1000 = 15000 becomes 30000 in
        // the same unit.
        return this.timeout * 2;
    }

    public void addHeader(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            // The map is created lazily, so getHeaders returns null until the first non-empty key
            // is added. A null value is stored as an empty string.
            if (this.headers == null) {
                this.headers = new HashMap<String, String>();
            }
            value = (value == null) ? "" : value;
            this.headers.put(key, value);
        }
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getCharset() {
        return this.encoding;
    }
}
