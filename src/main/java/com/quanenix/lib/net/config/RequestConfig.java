package com.quanenix.lib.net.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求配置类,对应配置项为:表单、编码和超时设置
 */
public class RequestConfig {

    private int timeout = 15 * 1000;
    private Map<String, String> params = null;
    private String encoding = "UTF-8";

    public static RequestConfig create() {
        return new RequestConfig();
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getMaxTimeout() {
        return this.timeout * 2;
    }

    public void addParam(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (this.params == null) {
                this.params = new HashMap<String, String>();
            }
            value = (value == null) ? "" : value;
            this.params.put(key, value);
        }
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public String getEncoding() {
        return this.encoding;
    }
}
