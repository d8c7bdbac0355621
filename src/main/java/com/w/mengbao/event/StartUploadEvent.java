package com.w.mengbao.event;

/**
 * 开始上传发布内容的事件，带上传所属宝宝的 id
 */
public class StartUploadEvent {
    private int type;//调用方总是传 1，未被读取
    private int bid;

    public StartUploadEvent(int type, int bid) {
        this.type = type;
        this.bid = bid;
    }

    public int getBid() {
        return bid;
    }
}
