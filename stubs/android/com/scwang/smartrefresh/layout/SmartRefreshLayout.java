// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout): pull-down refresh on the support SwipeRefreshLayout, plus load-more when the content is scrolled to its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout, NestedScrollingParent2 {
    /** 与 SwipeRefreshLayout 相同：手指移动距离的一半计入下拉 */
    private static final float DRAG_RATE = .5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** SwipeRefreshLayout 自己的转圈 View（构造时加入的第 0 个子 View） */
    private final View circleView;
    /**
     * Listeners receive this empty object in place of a header view. The spinner on screen is
     * SwipeRefreshLayout's own, not a SmartRefreshLayout header.
     */
    private final RefreshHeader header = new RefreshHeader() {
    };
    private final int headerHeight;

    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private boolean enableRefresh = true;
    /** 与原库相同：默认关闭，设置 OnLoadMoreListener 时若没手动设过则打开 */
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean loading = false;
    private boolean noMoreData = false;

    /** 本次嵌套滑动是否交给了 SwipeRefreshLayout（下拉刷新） */
    private boolean refreshNested = false;
    /** 本次嵌套滑动在顶部下拉的距离（像素，未乘 DRAG_RATE） */
    private float pulled = 0;

    private RecyclerView watchedRecyclerView;
    private int lastContentScrollY = 0;

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkLoadMore();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener treeScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            if (content == null || content instanceof RecyclerView) return;
            int y = content.getScrollY();
            boolean down = y > lastContentScrollY;
            lastContentScrollY = y;
            if (down) {
                checkLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleView = getChildCount() > 0 ? getChildAt(0) : null;
        headerHeight = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        super.setEnabled(enabled);
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** 没有更多数据时不再触发加载更多 */
    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        return this;
    }

    /** 在主线程稍后显示刷新并回调 onRefresh；禁用刷新或正在刷新时什么也不做 */
    public boolean autoRefresh() {
        if (!enableRefresh || isRefreshing()) return false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!enableRefresh || isRefreshing()) return;
                setRefreshing(true);
                notifyRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The spinner is hidden at once, whereas the library's finishRefresh lets the header play
        // its finish animation before collapsing.
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // This only sets flags: there is no footer here to show a no-more-data state, as the
        // library's footer does.
        loading = false;
        noMoreData = true;
        return this;
    }

    /** 下拉松手后 SwipeRefreshLayout 进入刷新：不等它的动画结束，直接在主线程回调 onRefresh */
    private void postRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
    }

    private void notifyRefresh() {
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    /** 内容已滑到底、加载更多开着且没结束时，在主线程回调 onLoadMore */
    private void checkLoadMore() {
        if (!enableLoadMore || noMoreData || loading || isRefreshing()) return;
        if (loadMoreListener == null && multiPurposeListener == null) return;
        View content = getContent();
        if (content == null || content.canScrollVertically(1)) return;
        if (!enableLoadMoreWhenContentNotFull && !content.canScrollVertically(-1)) return;
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
                if (multiPurposeListener != null) {
                    multiPurposeListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    /** 布局里的内容 View（RecyclerView、NestedScrollView 等） */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != circleView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        // Pulls that arrive as plain touch events, rather than nested scrolling, start a refresh
        // but report no onHeaderPulling or onHeaderReleasing.
        boolean handled = super.onTouchEvent(ev);
        if (!wasRefreshing && isRefreshing()) {
            postRefresh();
        }
        return handled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchContent();
        getViewTreeObserver().addOnScrollChangedListener(treeScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(treeScrollListener);
        super.onDetachedFromWindow();
    }

    private void watchContent() {
        View content = getContent();
        if (content instanceof RecyclerView && content != watchedRecyclerView) {
            if (watchedRecyclerView != null) {
                watchedRecyclerView.removeOnScrollListener(recyclerScrollListener);
            }
            watchedRecyclerView = (RecyclerView) content;
            watchedRecyclerView.addOnScrollListener(recyclerScrollListener);
        }
    }

    // ---- 嵌套滑动：手指拖动（TYPE_TOUCH）交给 SwipeRefreshLayout 做下拉刷新，惯性滑动（TYPE_NON_TOUCH）只看是否到底 ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // 刷新被禁用或正在刷新时 SwipeRefreshLayout 不接手，但加载更多仍要看到滑动
        refreshNested = super.onStartNestedScroll(child, target, axes);
        return refreshNested || (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        pulled = 0;
        if (refreshNested) {
            super.onNestedScrollAccepted(child, target, axes);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (refreshNested) {
            if (dy > 0 && pulled > 0) {
                pulled = Math.max(0, pulled - dy);
                notifyPulling();
            }
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (refreshNested) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            if (dyUnconsumed < 0 && !canChildScrollUp()) {
                pulled += -dyUnconsumed;
                notifyPulling();
            }
        }
        if (dyConsumed > 0 || dyUnconsumed > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (refreshNested) {
            boolean wasRefreshing = isRefreshing();
            super.onStopNestedScroll(target);
            refreshNested = false;
            if (!wasRefreshing && isRefreshing()) {
                postRefresh();
            }
        }
        if (pulled > 0) {
            pulled = 0;
            if (multiPurposeListener != null) {
                // Releasing is reported once, with offset 0; the library reports it repeatedly as
                // the header animates back.
                multiPurposeListener.onHeaderReleasing(header, 0, 0, headerHeight, headerHeight);
            }
        }
    }

    private void notifyPulling() {
        if (multiPurposeListener != null) {
            float offset = Math.min(pulled * DRAG_RATE, headerHeight * 2f);
            // maxDragHeight is passed as headerHeight, and offset is capped at twice that, so
            // percent tops out at 2. For example, 300 px pulled with a 64 px header gives offset
            // 128 and percent 2. The library passes its own, larger maximum drag height.
            multiPurposeListener.onHeaderPulling(header, offset / headerHeight, (int) offset, headerHeight, headerHeight);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            return onStartNestedScroll(child, target, axes);
        }
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            onNestedScrollAccepted(child, target, axes);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        } else if (dyConsumed > 0 || dyUnconsumed > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            onStopNestedScroll(target);
        }
    }
}
