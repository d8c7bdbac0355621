package com.w.mengbao.ui.widget.addpopmenu;

/**
 * 弹出菜单项的点击回调，position 是 addMenuItem 的顺序
 */
public interface PopMenuItemListener {
    void onItemClick(PopMenu popMenu, int position);
}
