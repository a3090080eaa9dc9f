/*
 * Base for request classes. Each send gathers method, URL, payload and the constructor's callback
 * into a pending RequestModel and hands it to a new RequestTask, which later calls parseResponse
 * on this object. setRequestType and setResponseTarget create or fill the pending model before a
 * send. The send consumes those settings and then clears the model, so they apply to one request
 * only. config is the shared RequestConfig instance.
 */
package com.quanenix.lib.net;

import com.quanenix.lib.net.callback.ResponseCallback;
import com.quanenix.lib.net.config.RequestConfig;
import com.quanenix.lib.net.model.RequestBody;
import com.quanenix.lib.net.model.RequestModel;
import com.quanenix.lib.net.model.RequestPayload;
import com.quanenix.lib.net.target.ResponseTarget;
import com.quanenix.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求 基类
 * 负责与具体业务数据交互
 *
 */
public abstract class BaseRequest {
    /**
     * 网络请求基本配置
     */
    RequestConfig config = RequestConfig.getInstance();

    /**
     * 将要发送的请求model
     */
    RequestModel pendingRequest;

    /**
     * 是否开启调试
     */
    boolean debug = false;

    /**
     * 网络请求回调
     */
    private ResponseCallback callback;

    /**
     * 网络请求构造器
     */
    public BaseRequest(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * A null json sends no payload and logs nothing.
     */
    public final void sendJson(String method, String url, JSONObject json){
        RequestPayload payload = null;
        if(json != null){
            logRequest(url, json.toString());
            payload = new RequestPayload();
            payload.setData(json);
        }
        executeRequest(method, url, payload);
    }

    /**
     * A null body sends no payload and logs nothing; otherwise the body's toString is logged when
     * debug is on.
     */
    public final void sendModel(String method, String url, RequestBody requestBody){
        RequestPayload payload = null;
        if(requestBody != null){
            logRequest(url, requestBody.toString());
            payload = new RequestPayload();
            payload.setData(requestBody);
        }
        executeRequest(method, url, payload);
    }

    /**
     * Logs only when debug is set, writing the URL first and then the payload text.
     */
    private void logRequest(String url, String payload){
        if (debug) {
            LogUtil.info(getClass(), url);
            LogUtil.info(getClass(), payload.toString());
        }
    }

    private void executeRequest(String method, String url, RequestPayload payload){
        if(pendingRequest == null){
            pendingRequest = new RequestModel();
        }
        pendingRequest.method = method;
        pendingRequest.url = url;
        pendingRequest.payload = payload;
        pendingRequest.callback = callback;
        (new RequestTask(this)).execute(pendingRequest);
        // Clearing the field makes the next request start from a fresh model; the model just sent
        // now belongs to the task.
        pendingRequest = null;
    }

    /**
     * 请求结果转换
     */
    public abstract RequestModel parseResponse(RequestModel pendingRequest) throws JSONException;

    public RequestConfig getConfig() {
        return config;
    }

    public void setRequestType(int type) {

        if (pendingRequest == null)
            pendingRequest = new RequestModel();

        pendingRequest.requestType = type;
    }

    /**
     * Creates the pending model if needed, so this call can come before or after setRequestType,
     * as long as both come before the send.
     */
    public void setResponseTarget(int mode, Class<?> type) {
        //指定解析目标
        ResponseTarget target = new ResponseTarget();
        target.mode = mode;
        target.type = type;

        //创建待执行请求
        if (pendingRequest == null) {
            pendingRequest = new RequestModel();
        }

        // 设置转换目标
        pendingRequest.target = target;
    }
}
