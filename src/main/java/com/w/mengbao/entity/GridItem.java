/*
 * Read-only photo record for the photo-management grid. Items that share a headerId fall under one
 * date header, and that header's title is time.
 */
package com.w.mengbao.entity;

/**
 * 照片管理网格中的一张照片：id、本地路径、所属日期分组
 */
public class GridItem {
    private long id;
    private String path;
    private String time;//分组标题（日期）
    private long headerId;//同一日期的照片 headerId 相同

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    public long getHeaderId() {
        return headerId;
    }
}
