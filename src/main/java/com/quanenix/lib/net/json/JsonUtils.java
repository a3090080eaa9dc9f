package com.quanenix.lib.net.json;

import com.b.a.aa;
import com.b.a.c.a_2;
import com.b.a.j;
import com.quanenix.lib.utils.LogUtil;

import java.util.List;

/**
 * JSON解析工具类
 */
public class JsonUtils {

    public static final <T> T fromJson(String json, Class<T> clazz) {
        j gson = new j();
        T model = null;
        try {
            model = gson.a(json, clazz);
        } catch (aa e) {
            LogUtil.error(clazz, e.getMessage());
        }
        return model;
    }

    public static final <T> List<T> fromJson(String json, a_2 typeToken) {
        j gson = new j();
        List<T> models = null;
        try {
            models = gson.a(json, typeToken.b());
        } catch (aa e) {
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
        return new j().a(o);
    }
}
