/*
 * Course endpoints: each method packs its arguments into a JSON object and posts it through
 * ApiClient.postJson. It also names the class the reply is parsed into, which is an array type for
 * the list endpoints. A JSONException from put is only logged, so the request is still sent with
 * whatever fields were added before it.
 */
package com.symeria.nmj.api;

import com.symeria.nmj.bean.Course;
import com.quanenix.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseApi extends ApiClient {
    /**
     * pageNo and pageSize are sent unchecked; paging limits are left to the server.
     */
    public void getCourseList(int pageNo, int pageSize) {
        JSONObject data = new JSONObject();
        try {
            data.put("pageNo", pageNo);
            data.put("pageSize", pageSize);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/course/courseList.html", data, Course[].class);
    }

    public void getSubcourseIndex(String subcourseid, int pageNo, int pageSize) {
        JSONObject data = new JSONObject();
        try {
            data.put("subcourseid", subcourseid);
            data.put("pageNo", pageNo);
            data.put("pageSize", pageSize);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/course/subcourseIndex.html", data, Course[].class);
    }

    public void getShareDetail(String subcourseshareid) {
        JSONObject data = new JSONObject();
        try {
            data.put("subcourseshareid", subcourseshareid);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/course/shareDetail.html", data, Course.class);
    }

    /**
     * type is sent as given and its meaning is set by the server; the reply is read as a plain
     * String.
     */
    public void supportCourseShare(String subcourseshareid, int type) {
        JSONObject data = new JSONObject();
        try {
            data.put("subcourseshareid", subcourseshareid);
            data.put("type", type);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/course/supportOrOppose.html", data, String.class);
    }
}
