/*
 * Outcome of a publish, posted on EventBus by PublishJob. A null result marks failure. On success
 * the event carries the bid and a one-element list describing the new record.
 */
package com.w.mengbao.event;

import com.w.mengbao.entity.AlbumEntity;

import java.util.ArrayList;

/**
 * 更新已上传资源是否发布成功状态
 */

public class PublishEvent {
    private ArrayList<AlbumEntity.Publish> result;
    private int bid;

    public PublishEvent(int bid, ArrayList<AlbumEntity.Publish> result) {
        this.bid = bid;
        this.result = result;
    }

    /**
     * Failure-path constructor: bid is left at 0, so listeners should check result before using
     * bid.
     */
    public PublishEvent(ArrayList<AlbumEntity.Publish> result) {
        this.result = result;
    }

    public ArrayList<AlbumEntity.Publish> getResult() {
        return result;
    }

    public void setResult(ArrayList<AlbumEntity.Publish> result) {
        this.result = result;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }
}
