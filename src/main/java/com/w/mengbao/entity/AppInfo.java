/*
 * Gson-filled result of the getAppInfo call, holding the OSS endpoint, bucket name and key pair.
 * Its fields are read only through getters, after parseJson wraps the reply in BaseResponse.
 */
package com.w.mengbao.entity;

import com.google.gson.reflect.TypeToken;
import com.w.mengbao.utils.GsonUtil;

/**
 * getAppInfo 返回的 OSS 配置
 */
public class AppInfo {
    private String endPoint;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;

    /**
     * 解析 getAppInfo 的返回，解析失败时返回 null
     */
    public static BaseResponse<AppInfo> parseJson(String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can fill data with
        // an AppInfo.
        return GsonUtil.GsonToBean(json, new TypeToken<BaseResponse<AppInfo>>() {
        }.getType());
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
