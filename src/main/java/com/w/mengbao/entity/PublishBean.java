/*
 * Client-only group of picked media that share one date on the publish page, paired with the edits
 * entered for that group. Unlike PublishTempEntity, it is not Serializable.
 */
package com.w.mengbao.entity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 发布页按日期分组的一组媒体及其编辑内容（仅客户端使用）
 */
public class PublishBean {
    /**
     * date stores the group's day as a number and stringDate stores it as yyyy-MM-dd text. The two
     * setters are independent, so callers must set both.
     */
    private long date;
    private String stringDate;//yyyy-MM-dd
    private List<LocalMedia> mediaList;
    private PublishTempEntity publishTempEntity;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getStringDate() {
        return stringDate;
    }

    public void setStringDate(String stringDate) {
        this.stringDate = stringDate;
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public PublishTempEntity getPublishTempEntity() {
        return publishTempEntity;
    }

    public void setPublishTempEntity(PublishTempEntity publishTempEntity) {
        this.publishTempEntity = publishTempEntity;
    }
}
