package com.quanenix.lib.net.json;

import com.b.a.c.a_2;

/**
 * 解析好的Java对象
 */
@SuppressWarnings("rawtypes")
public class ResponseTarget {
    public Class<?> type;
    public a_2 typeToken;
    public Object value;
    public int mode = 1;

    /**
     * 解析json
     *
     * @param json 要解析的json
     * @return ResponseTarget 当前对象
     */
    @SuppressWarnings("unchecked")
    public ResponseTarget parse(String json) {
        if (type == String.class) {
            value = json;
        } else {
            switch (mode) {
                case 1:
                    if (type != null) {
                        value = JsonUtils.fromJson(json, type);
                    } else if (typeToken != null) {
                        value = JsonUtils.fromJson(json, typeToken);
                    } else {
                        value = json;
                    }
                    break;
            }
        }
        return this;
    }
}
