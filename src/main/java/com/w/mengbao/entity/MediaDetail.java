/*
 * Serializable item handed to the image preview. It holds a local path or an OSS object name, a
 * video flag, and the on-screen bounds of its thumbnail in the list.
 */
package com.w.mengbao.entity;

import java.io.Serializable;

/**
 * 图片预览用的一张图/视频：本地路径或 OSS 对象名，以及列表中缩略图的位置和大小
 */
public class MediaDetail implements Serializable {
    private String url;//本地路径，可为空
    private String photoId;//OSS 对象名
    private boolean video;

    /**
     * Callers set these public fields directly to record the thumbnail's size and position for the
     * preview.
     */
    public int imageViewWidth;
    public int imageViewHeight;
    public int imageViewX;
    public int imageViewY;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
