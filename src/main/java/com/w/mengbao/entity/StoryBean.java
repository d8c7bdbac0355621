/*
 * Immutable discover-page category, set once in the constructor: a title, an int image resource
 * for the cover, and the tag that is passed to search.
 */
package com.w.mengbao.entity;

/**
 * 发现页的故事分类：标题、封面图、搜索用的标签
 */
public class StoryBean {
    private String title;
    private int imgRes;
    private String tag;

    public StoryBean(String title, int imgRes, String tag) {
        this.title = title;
        this.imgRes = imgRes;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTag() {
        return tag;
    }
}
