/*
 * Gson model of one age-based baby food: its month category, a title, and a list of text sections
 * with optional images.
 */
package com.w.mengbao.entity.food;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一道月龄辅食：所属月份、名称和说明（第一项为简介，其余为步骤）
 */
public class Food {
    private int category;//对应 Menu.category
    private String title;
    private List<Detail> details;

    public int getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 每次返回新的列表：详情页会移除第一项作为简介，不能改到这里的数据
     */
    public List<Detail> getDetails() {
        // A null list comes back as an empty ArrayList, so callers can iterate over it or remove
        // items without a null check.
        return details == null ? new ArrayList<Detail>() : new ArrayList<>(details);
    }

    /**
     * 一段说明文字和配图地址（可为空）
     */
    public static class Detail implements Serializable {
        private String step;
        private String imgUrl;

        public String getStep() {
            return step;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
