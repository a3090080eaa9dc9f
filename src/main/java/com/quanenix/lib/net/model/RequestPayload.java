/*
 * Pairs a request body with the content type that each setData overload chooses: JSON, URL-encoded
 * form, or multipart when files are present.
 */
package com.quanenix.lib.net.model;

import com.quanenix.lib.utils.CollectionUtils;

import org.json.JSONObject;

/**
 * 请求载荷
 */
public class RequestPayload {
    public RequestBody body;
    private String contentType = "application/x-www-form-urlencoded";

    public RequestBody setData(JSONObject jsonObject) {
        // The type switches to JSON even for a null object; in that case the body stays as it was,
        // and that earlier value is returned.
        this.contentType = "application/json";
        if (jsonObject != null) {
            this.body = new RequestBody(jsonObject.toString());
        }
        return this.body;
    }

    public RequestBody setData(RequestBody body) {
        // The body must be non-null, because its file map is read before anything is assigned.
        if (CollectionUtils.isEmpty(body.getFiles())) {
            this.contentType = "application/x-www-form-urlencoded";
        } else {
            this.contentType = "multipart/form-data;boundary=--BOUNDARY--";
        }
        this.body = body;
        return body;
    }

    public String getContentType() {
        return this.contentType;
    }
}
