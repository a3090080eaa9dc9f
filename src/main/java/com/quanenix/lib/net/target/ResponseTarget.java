/*
 * Describes how a response string becomes a result object, and stores that result after parse.
 */
package com.quanenix.lib.net.target;

import com.google.gson.reflect.TypeToken;
import com.quanenix.lib.net.json.JsonUtils;

/**
 * 解析好的Java对象
 */
@SuppressWarnings("rawtypes")
public class ResponseTarget {
    public Class<?> type;
    public TypeToken typeToken;
    public Object result;
    public int mode = 1;

    /**
     * 解析json
     *
     * @param json 要解析的json
     * @return ResponseTarget 当前对象
     */
    @SuppressWarnings("unchecked")
    public ResponseTarget parse(String json) {
        // A String target takes the text as it is, before any mode is checked.
        if (type == String.class) {
            result = json;
        } else {
            // Only mode 1 parses; any other mode leaves result unchanged. Within it a Class takes
            // precedence over a TypeToken, and with neither the raw text is kept. A parse error
            // leaves null, from JsonUtils.
            switch (mode) {
                case 1:
                    if (type != null) {
                        result = JsonUtils.fromJson(json, type);
                    } else if (typeToken != null) {
                        result = JsonUtils.fromJson(json, typeToken);
                    } else {
                        result = json;
                    }
                    break;
            }
        }
        return this;
    }
}
