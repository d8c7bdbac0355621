/*
 * Serializable draft of what the user enters on the publish edit page: story text, a recorded
 * voice clip with its length, visibility, a milestone note, and a chosen time and place. The index
 * is set once in the constructor and has no setter. Every other field starts as null or 0 and is
 * filled through setters as the user edits. The nested PublishTime and PublishLocation each keep
 * both the picked option's position and its value.
 */
package com.w.mengbao.entity;

import java.io.Serializable;

/**
 * 发布编辑页填写的内容（故事、语音、可见范围、大事记、时间、地点）
 */
public class PublishTempEntity implements Serializable {
    private int index;
    private String story;
    private String record;//本地录音路径
    private int duration;//录音时长，秒
    private int limit;//可见范围 0/1/2
    private String bigThing;
    /**
     * This is null until a time is picked, so callers must check it before reading its time.
     */
    private PublishTime publishTime;
    /**
     * This is null until a place is picked.
     */
    private PublishLocation publishLocation;

    /**
     * Each draft needs its index up front; the remaining fields are filled later through setters.
     */
    public PublishTempEntity(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getBigThing() {
        return bigThing;
    }

    public void setBigThing(String bigThing) {
        this.bigThing = bigThing;
    }

    public PublishTime getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(PublishTime publishTime) {
        this.publishTime = publishTime;
    }

    public PublishLocation getPublishLocation() {
        return publishLocation;
    }

    public void setPublishLocation(PublishLocation publishLocation) {
        this.publishLocation = publishLocation;
    }

    /**
     * 发布时间：选项位置和时间戳（毫秒）
     */
    public static class PublishTime implements Serializable {
        private int position;
        private long time;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * 发布地点：选项位置和地点文字
     */
    public static class PublishLocation implements Serializable {
        private int postion;
        private String loc;

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        public String getLoc() {
            return loc;
        }

        public void setLoc(String loc) {
            this.loc = loc;
        }
    }
}
