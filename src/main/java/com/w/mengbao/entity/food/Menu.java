/*
 * Gson model of one month option: the display text and the category number that Food.category
 * matches.
 */
package com.w.mengbao.entity.food;

/**
 * 切换月份的一项：显示文字和月份编号
 */
public class Menu {
    private String content;//如 "6个月"
    private int category;

    public String getContent() {
        return content;
    }

    public int getCategory() {
        return category;
    }
}
