package com.quanenix.lib.net.body;

import com.quanenix.lib.net.json.ResponseTarget;
import com.quanenix.lib.net.listener.ResponseCallback;

/**
 * 保存请求数据
 */
public class RequestModel {
    public String url;
    public String method = "GET";
    public int timeout;
    public RequestPayload body;

    public ResponseTarget parser;
    public ResponseInfo response;
    public int color = 0xff79ae68;
    public int requestCode = -1;

    public ResponseCallback progressListener;
}
