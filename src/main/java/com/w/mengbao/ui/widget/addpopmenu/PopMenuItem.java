/*
 * Immutable title and icon for one PopMenu cell; the getters are package-private, so only classes
 * in this package read them.
 */
package com.w.mengbao.ui.widget.addpopmenu;

import android.graphics.drawable.Drawable;

/**
 * 弹出菜单的一项：标题和图标
 */
public class PopMenuItem {

    private final String title;
    private final Drawable icon;

    public PopMenuItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    String getTitle() {
        return title;
    }

    Drawable getIcon() {
        return icon;
    }
}
