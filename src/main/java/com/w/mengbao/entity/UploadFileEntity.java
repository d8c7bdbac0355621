/*
 * Immutable description of one file queued for OSS upload, fixed in the constructor. It holds the
 * object name, size, local path, media type, publish and taken times, and duration.
 */
package com.w.mengbao.entity;

/**
 * 待上传到 OSS 的一个文件（仅客户端使用）
 */
public class UploadFileEntity {
    private String objectId;//OSS 对象名
    private long fileSize;//KB
    private String path;//本地路径
    private int type;//1 图片, 2 视频, 3 语音
    private long publishTime;
    private long takenTime;
    private int duration;//秒

    /**
     * Arguments follow field order, and several neighbouring long and int parameters are easy to
     * swap by mistake. Check the order when adding a call.
     */
    public UploadFileEntity(String objectId, long fileSize, String path, int type, long publishTime, long takenTime, int duration) {
        this.objectId = objectId;
        this.fileSize = fileSize;
        this.path = path;
        this.type = type;
        this.publishTime = publishTime;
        this.takenTime = takenTime;
        this.duration = duration;
    }

    public String getObjectId() {
        return objectId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getTakenTime() {
        return takenTime;
    }

    public int getDuration() {
        return duration;
    }
}
