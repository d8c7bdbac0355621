/*
 * Gson model for one searchDetailByTag result, which carries only a pid. parseJson reads the whole
 * reply as a BaseResponse wrapping a list of these.
 */
package com.w.mengbao.entity;

import com.google.gson.reflect.TypeToken;
import com.w.mengbao.utils.GsonUtil;

import java.util.List;

/**
 * searchDetailByTag 返回的一个搜索结果
 */
public class SearchDetail {
    private String pid;

    /**
     * 解析失败时返回 null
     */
    public static BaseResponse<List<SearchDetail>> parseJson(String json) {
        return GsonUtil.GsonToBean(json, new TypeToken<BaseResponse<List<SearchDetail>>>() {
        }.getType());
    }

    public String getPid() {
        return pid;
    }
}
