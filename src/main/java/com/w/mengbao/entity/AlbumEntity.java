/*
 * Data classes for album records. AlbumEntity is one day with its list of Publish items. Each
 * Publish carries its text, place, relation and three Media lists, and each Media describes one
 * stored file. Publish also has client-side fields that drive a multi-item list adapter.
 */
package com.w.mengbao.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * getRecord 返回的一天的记录：日期和当天发布的内容
 */
public class AlbumEntity {
    private String date;//yyyy-MM-dd
    private List<Publish> list;

    public String getDate() {
        return date;
    }

    public List<Publish> getList() {
        return list;
    }

    /**
     * 一条发布。dataType/date/index/newHeader 只在客户端使用
     */
    public static class Publish implements MultiItemEntity, Serializable {
        /**
         * Publish is Serializable so it can travel in an Intent or Bundle. That also requires
         * Media to be Serializable, because Publish holds Media lists.
         */
        private long publish_time;
        private String content;
        private String major_event;
        private String location;
        private String relation;
        /**
         * Pictures, videos and audios are kept in separate lists; each Media also carries its own
         * type code.
         */
        private List<Media> pictures;
        private List<Media> videos;
        private List<Media> audios;

        //1 日期头, 2 一张图, 3 两张图, 4 多张图, 5 视频, 6 文字/语音, 7 无数据占位
        private int dataType;
        private String date;
        private int index;
        private boolean newHeader;

        /**
         * The multi-item adapter picks the row layout from this value. An item whose dataType was
         * never set reports 0, which matches none of the codes above.
         */
        @Override
        public int getItemType() {
            return dataType;
        }

        public long getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(long publish_time) {
            this.publish_time = publish_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMajor_event() {
            return major_event;
        }

        public void setMajor_event(String major_event) {
            this.major_event = major_event;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public List<Media> getPictures() {
            return pictures;
        }

        public void setPictures(List<Media> pictures) {
            this.pictures = pictures;
        }

        public List<Media> getVideos() {
            return videos;
        }

        public void setVideos(List<Media> videos) {
            this.videos = videos;
        }

        public List<Media> getAudios() {
            return audios;
        }

        public void setAudios(List<Media> audios) {
            this.audios = audios;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isNewHeader() {
            return newHeader;
        }

        public void setNewHeader(boolean newHeader) {
            this.newHeader = newHeader;
        }
    }

    /**
     * 一个图片/视频/语音文件
     */
    public static class Media implements Serializable {
        /**
         * Public fields with no accessors; the class is Serializable so that a Publish holding
         * Media lists can be serialized as a whole.
         */
        public int type;//1 图片, 2 视频, 3 语音
        public long size;//KB
        public int duration;//秒
        public String file_id;//OSS 对象名
        public long publish_time;
        public long shop_time;//拍摄时间
        public String localPath;//客户端用：本地路径（刚上传的记录）
    }
}
