/*
 * Gson model of one recommended food for a symptom type, with a title, description and image.
 * FoodDataManager filters these by type.
 */
package com.w.mengbao.entity.food;

/**
 * 推荐食物：type 1 便秘, 2 发烧, 3 咳嗽, 4 长牙, 5 腹泻
 */
public class RecomFood {
    private int type;
    private String title;
    private String description;
    private String img;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }
}
