/*
 * Grouping contract read by StickyGridHeadersGridView: a change in getHeaderId starts a group, and
 * getHeaderView receives that group's first position.
 */
package com.w.mengbao.ui.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组标题的网格适配器：相邻且 getHeaderId 相同的项归为一组，每组前显示 getHeaderView 给出的标题。
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
