// Stands in for SmartRefreshLayout's listener.OnMultiPurposeListener: refresh, load-more and header movement in one listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener {
    /** 手指下拉时；percent 为下拉距离与触发刷新距离之比，offset 为头部下移的像素 */
    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    /** 手指松开后头部回弹时 */
    void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);
}
