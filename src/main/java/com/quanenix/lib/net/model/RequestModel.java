/*
 * Mutable holder for one request: its URL, a method defaulting to GET, the payload, the parse
 * target, the response and the callback, all shared through public fields.
 */
package com.quanenix.lib.net.model;

import com.quanenix.lib.net.target.ResponseTarget;
import com.quanenix.lib.net.callback.ResponseCallback;

/**
 * 保存请求数据
 */
public class RequestModel {
    public String url;
    public String method = "GET";
    public int requestType;
    public RequestPayload payload;

    public ResponseTarget target;
    public ResponseInfo response;
    public int resultCode = 0xff79ae68;
    public int retryCount = -1;

    public ResponseCallback callback;
}
