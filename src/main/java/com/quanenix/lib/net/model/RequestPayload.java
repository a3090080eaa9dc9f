package com.quanenix.lib.net.model;

import com.quanenix.lib.utils.CollectionUtils;

import org.json.JSONObject;

/**
 * 请求载荷
 */
public class RequestPayload {
    public RequestBody writer;
    private String contentType = "application/x-www-form-urlencoded";

    public RequestBody setData(JSONObject jsonObject) {
        this.contentType = "application/json";
        if (jsonObject != null) {
            this.writer = new RequestBody(jsonObject.toString());
        }
        return this.writer;
    }

    public RequestBody setData(RequestBody body) {
        if (CollectionUtils.isEmpty(body.getFiles())) {
            this.contentType = "application/x-www-form-urlencoded";
        } else {
            this.contentType = "multipart/form-data;boundary=--BOUNDARY--";
        }
        this.writer = body;
        return body;
    }

    public String getContentType() {
        return this.contentType;
    }
}
