/*
 * Towntalk endpoints: each method builds a small JSON body from its arguments and posts it through
 * ApiClient.postJson to a path under /mobile/towntalk. The reply is parsed into Topic[],
 * TopicDetail, Answer or String. A JSONException from put is logged rather than thrown, so the
 * post still happens with the fields added before the failure. Callers choose the callback and
 * loading behaviour on this instance before calling.
 */
package com.symeria.nmj.api;

import com.symeria.nmj.bean.Answer;
import com.symeria.nmj.bean.Topic;
import com.symeria.nmj.bean.TopicDetail;
import com.quanenix.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TowntalkApi extends ApiClient {

    /**
     * The list reply is parsed as an array of Topic.
     */
    public void getTowntalkList(int pageNo, int pageSize) {
        JSONObject data = new JSONObject();
        try {
            data.put("pageNo", pageNo);
            data.put("pageSize", pageSize);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/towntalk/towntalkList.html", data, Topic[].class);
    }

    /**
     * Page arguments travel with towntalkid, and the reply is parsed into TopicDetail.
     */
    public void getTowntalkDetail(String towntalkid, int pageNo, int pageSize) {
        JSONObject data = new JSONObject();
        try {
            data.put("towntalkid", towntalkid);
            data.put("pageNo", pageNo);
            data.put("pageSize", pageSize);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/towntalk/towntalkDetail.html", data, TopicDetail.class);
    }

    public void getAnswerDetail(String answerid) {
        JSONObject data = new JSONObject();
        try {
            data.put("answerid", answerid);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/towntalk/answerDetail.html", data, Answer.class);
    }

    /**
     * The endpoint is separate from the course and interview supportOrOppose paths. type is sent
     * as given.
     */
    public void supportAnswer(String answerid, int type) {
        JSONObject data = new JSONObject();
        try {
            data.put("answerid", answerid);
            data.put("type", type);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/towntalk/supportOrOppose.html", data, String.class);
    }

    /**
     * A null content or path is dropped from the body, because JSONObject.put removes the key for
     * a null value.
     */
    public void addAnswer(String towntalkid, String content, String path) {
        JSONObject data = new JSONObject();
        try {
            data.put("towntalkid", towntalkid);
            data.put("content", content);
            data.put("path", path);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/towntalk/addAnswer.html", data, String.class);
    }

    /**
     * Sends only answerid, as deleteAnswer does; only the endpoint differs.
     */
    public void reportAnswer(String answerid) {
        JSONObject data = new JSONObject();
        try {
            data.put("answerid", answerid);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/towntalk/reportAnswer.html", data, String.class);
    }

    public void deleteAnswer(String answerid) {
        JSONObject data = new JSONObject();
        try {
            data.put("answerid", answerid);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/towntalk/deleteAnswer.html", data, String.class);
    }
}
