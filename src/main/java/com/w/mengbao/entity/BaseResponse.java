/*
 * Generic reply envelope that Gson fills with a numeric code, a message and a typed data payload.
 */
package com.w.mengbao.entity;

/**
 * 接口返回的统一结构
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
