/*
 * Builds a JSON request body by chaining addParam calls on one JSONObject, then turning it into a
 * string with create.
 */
package com.w.mengbao.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装请求的JSON参数
 */
public class ParamBuilder {
    private JSONObject jsonObject = new JSONObject();

    /**
     * 值为null时写入JSON的null
     */
    public ParamBuilder addParam(String key, Object value) {
        try {
            // A later put with the same key replaces the earlier value.
            jsonObject.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String create() {
        return jsonObject.toString();
    }
}
