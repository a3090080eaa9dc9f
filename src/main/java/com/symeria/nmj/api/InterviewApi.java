/*
 * Interview endpoints: each method puts its arguments into a JSON object and posts it through
 * ApiClient.postJson to a path under /mobile/interview. Each names the reply class, such as
 * InterviewIndex, InterviewDetail, BigShot or PastInterviewList, and uses String for simple
 * actions. A JSONException is logged and the request still goes out. Results arrive through the
 * callback set on this instance.
 */
package com.symeria.nmj.api;

import com.symeria.nmj.bean.BigShot;
import com.symeria.nmj.bean.InterviewDetail;
import com.symeria.nmj.bean.InterviewIndex;
import com.symeria.nmj.bean.PastInterviewList;
import com.quanenix.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewApi extends ApiClient {

    /**
     * Passes null, which postJson replaces with an empty JSON object.
     */
    public void getInterviewIndex() {
        postJson("/mobile/interview/interviewIndex.html", null, InterviewIndex.class);
    }

    public void getInterviewDetail(String interviewid, int pageNo, int pageSize) {
        JSONObject data = new JSONObject();
        try {
            data.put("interviewid", interviewid);
            data.put("pageNo", pageNo);
            data.put("pageSize", pageSize);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/interview/interviewDetail.html", data, InterviewDetail.class);
    }

    /**
     * type goes through unchanged; the reply is read as a String.
     */
    public void supportInterview(String interviewid, int type) {
        JSONObject data = new JSONObject();
        try {
            data.put("interviewid", interviewid);
            data.put("type", type);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/interview/supportOrOppose.html", data, String.class);
    }

    public void getCharacterDetail(String interviewid) {
        JSONObject data = new JSONObject();
        try {
            data.put("interviewid", interviewid);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        // Only interviewid is sent, and the reply is parsed into BigShot.
        postJson("/mobile/interview/characterDetail.html", data, BigShot.class);
    }

    /**
     * A null argument is left out of the body, because JSONObject.put with a null value removes
     * the key. For example, a null profile sends only the other five fields.
     */
    public void addShare(String interviewid, String name, String contactway, String profession, String profile, String content) {
        JSONObject data = new JSONObject();
        try {
            data.put("interviewid", interviewid);
            data.put("name", name);
            data.put("contactway", contactway);
            data.put("profession", profession);
            data.put("profile", profile);
            data.put("content", content);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/interview/addShare.html", data, String.class);
    }

    /**
     * Reuses getPastInterviewList with an empty tabid instead of leaving the field out.
     */
    public void getAllPastInterviews(int pageNo, int pageSize) {
        getPastInterviewList("", pageNo, pageSize);
    }

    public void getPastInterviewList(String tabid, int pageNo, int pageSize) {
        JSONObject data = new JSONObject();
        try {
            data.put("tabid", tabid);
            data.put("pageNo", pageNo);
            data.put("pageSize", pageSize);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/interview/pastInterviewList.html", data, PastInterviewList.class);
    }
}
