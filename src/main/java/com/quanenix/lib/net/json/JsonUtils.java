/*
 * Wraps Gson to turn JSON into a single object or into a list described by a TypeToken, and to
 * turn an object back into JSON. A new Gson is built on every call.
 */
package com.quanenix.lib.net.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quanenix.lib.utils.LogUtil;

import java.util.List;

/**
 * JSON解析工具类
 */
public class JsonUtils {

    public static final <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T model = null;
        try {
            model = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtil.error(clazz, e.getMessage());
        }
        return model;
    }

    public static final <T> List<T> fromJson(String json, TypeToken typeToken) {
        Gson gson = new Gson();
        List<T> models = null;
        try {
            // The TypeToken's runtime type drives how list elements are built. The result is cast
            // unchecked to List<T>.
            models = gson.fromJson(json, typeToken.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(JsonUtils.class, e.getMessage());
        }
        return models;
    }

    /**
     * 将对象序列化成JSON
     *
     * @param o 要序列化的对象
     * @return String 被序列化的字符串
     */
    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }
}
