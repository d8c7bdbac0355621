/*
 * Gson models for the video list reply and its items, plus a second parser for the play-address
 * reply, whose data is a plain string.
 */
package com.w.mengbao.entity;

import com.google.gson.reflect.TypeToken;
import com.w.mengbao.utils.GsonUtil;

import java.util.List;

/**
 * getVideo 返回的视频列表
 */
public class VideoDetail {
    private List<Video> videos;

    /**
     * 解析 getVideo 的返回，失败时返回 null
     */
    public static BaseResponse<VideoDetail> parseJson(String json) {
        return GsonUtil.GsonToBean(json, new TypeToken<BaseResponse<VideoDetail>>() {
        }.getType());
    }

    /**
     * 解析 getPlayUrl 的返回（data 为播放地址），失败时返回 null
     */
    public static BaseResponse<String> parseJsonString(String json) {
        // This needs its own TypeToken because the payload here is a String, not a VideoDetail;
        // parseJson could not map it.
        return GsonUtil.GsonToBean(json, new TypeToken<BaseResponse<String>>() {
        }.getType());
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * 一个视频
     */
    public static class Video {
        private String vpurl;
        private String vtitle;
        private String vimg;

        public String getVpurl() {
            return vpurl;
        }

        public String getVtitle() {
            return vtitle;
        }

        public String getVimg() {
            return vimg;
        }
    }
}
