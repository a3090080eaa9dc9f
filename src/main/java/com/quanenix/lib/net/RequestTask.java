/*
 * Runs one RequestModel as an asynchronous task. doInBackground performs the HTTP exchange, lets
 * the owning BaseRequest parse a 200 response, and, for a ModelCallback with resultCode 200,
 * parses the body into the response target. On failure the model gets a ResponseInfo with a
 * user-facing message; timeouts and unknown hosts with retries left start a fresh task on the same
 * model. onPostExecute then reports success or failure to the model's callback.
 */
package com.quanenix.lib.net;

import com.quanenix.lib.net.callback.JsonCallback;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.net.model.RequestModel;
import com.quanenix.lib.net.model.ResponseInfo;
import com.quanenix.lib.utils.AsyncTaskBase;
import com.quanenix.lib.utils.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 异步网络请求任务
 */
class RequestTask extends AsyncTaskBase<RequestModel, Void, RequestModel> {

    final BaseRequest request;
    /** Set once this task has handed its model to a retry, which then calls back instead. */
    private boolean retried;

    RequestTask(BaseRequest request) {
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected RequestModel doInBackground(RequestModel... requests) {
        RequestModel model = requests[0];
        String failureMsg = null;
        try {
            // 执行请求任务
            ResponseInfo responseInfo = HttpConnector.performRequest(model, this.request.config);
            model.response = responseInfo;
            if (this.request.debug) LogUtil.info(getClass(), responseInfo.body);
            //执行转换操作
            if (responseInfo.code == HttpURLConnection.HTTP_OK) {
                model = this.request.parseResponse(model);
            }

            // Target parsing needs both resultCode 200 and a ModelCallback, because onPostExecute
            // reads target.result only for that callback type.
            if (model.resultCode == 200 && model.callback instanceof ModelCallback) {
                if (model.target != null) {
                    model.target = model.target.parse(model.response.body);
                }
            }
            return model;
        } catch (JSONException jsone) {
            if (null == model.response) {
                model.response = new ResponseInfo();
                model.response.message = "无法解析数据";
            }
            return model;
        } catch (SocketTimeoutException ste) {
            failureMsg = "连接超时";
            // With retries left, a new task takes over the model; otherwise the timeout message is
            // stored in a new ResponseInfo.
            if (model.retryCount > 0) {
                this.retryRequest(model);
            } else {
                if (null == model.response) {
                    model.response = new ResponseInfo();
                    model.response.message = failureMsg;
                }
            }
            return model;
        } catch (UnknownHostException uhe) {
            failureMsg = "连接超时";
            if (model.retryCount > 0) {
                this.retryRequest(model);
            } else {
                if (null == model.response) {
                    model.response = new ResponseInfo();
                    model.response.message = failureMsg;
                }
            }
            return model;
        } catch (IOException ioe) {
            // Other I/O failures are not retried, even when retryCount is above zero.
            failureMsg = "连接超时";
            if (null == model.response) {
                model.response = new ResponseInfo();
                model.response.message = failureMsg;
            }
            return model;
        } catch (RuntimeException re) {
            failureMsg = "出现错误了";
            if (null == model.response) {
                model.response = new ResponseInfo();
                model.response.message = failureMsg;
            }
            return model;
        } catch (Exception e) {
            failureMsg = "出现错误了";
            if (null == model.response) {
                model.response = new ResponseInfo();
                model.response.message = failureMsg;
            }
            return model;
        } finally {
            // This guarantees that response is not null when onPostExecute reads its message, even
            // on paths that returned before one was set.
            if (null == model.response) {
                model.response = new ResponseInfo();
                model.response.message = failureMsg;
            }
        }
    }

    /**
     * 重新发送请求
     */
    private void retryRequest(RequestModel model){
        // A retry launches a new task with a lower count; only the last task calls back.
        this.retried = true;
        // The count drops on the shared model before relaunching. For example, a count of 2 allows
        // two more attempts after the first timeout, and the third failure goes to the callback.
        model.retryCount--;
        (new RequestTask(this.request)).execute(model);
    }

    @Override
    protected void onPostExecute(RequestModel model) {
        super.onPostExecute(model);
        // Callbacks fire unless this task handed the model to a retry.
        if(!this.retried && model.callback != null){
            // Success is decided by the resultCode set during parsing, not by the HTTP code. A
            // JsonCallback receives the raw body, a ModelCallback receives the parsed target
            // result, and any other callback type receives nothing.
            if (model.resultCode == 200) {
                if (model.callback instanceof JsonCallback) {
                    ((JsonCallback) model.callback).onSuccess(model.response.body, model.resultCode, model.requestType);
                } else if (model.callback instanceof ModelCallback) {
                    ((ModelCallback) model.callback).onSuccess(model.target.result, model.resultCode, model.requestType);
                }
            } else {
                if(model.response.message != null)
                    LogUtil.error(getClass(), model.response.message);
                // Failures pass the stored message, resultCode and requestType to the callback;
                // the message is logged first when present.
                model.callback.onFailure(model.response.message, model.resultCode, model.requestType);
            }
        }
    }
}
