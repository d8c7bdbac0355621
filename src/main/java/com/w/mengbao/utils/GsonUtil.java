/*
 * Wraps one shared Gson instance so that any parsing failure is printed and turned into null
 * instead of an exception.
 */
package com.w.mengbao.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson转换工具，解析失败时返回null
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For generic targets such as lists, whose element type a Class cannot carry.
     */
    public static <T> T GsonToBean(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
