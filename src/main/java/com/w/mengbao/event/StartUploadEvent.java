/*
 * Event object that carries the id of the baby whose publish content should start uploading.
 */
package com.w.mengbao.event;

/**
 * 开始上传发布内容的事件，带上传所属宝宝的 id
 */
public class StartUploadEvent {
    private int bid;

    public StartUploadEvent(int type, int bid) {
        this.bid = bid;
    }

    public int getBid() {
        return bid;
    }
}
