/*
 * GridView subclass that, when given a StickyGridHeadersSimpleAdapter, hands the grid a
 * HeadersAdapter instead. That adapter expands the items into a flat cell list with a header cell
 * and filler cells at the start of each group. Before each measure the grid pushes its column
 * count into the adapter, which rebuilds the expansion when the count changes. Header cells are
 * one column wide but lay their content across the row, drawing over the invisible fillers beside
 * them because clipping is off; click positions are mapped back through toOriginalPosition.
 */
package com.w.mengbao.ui.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 带分组标题的 GridView。设置 StickyGridHeadersSimpleAdapter 时会包一层：每组前插入一整行标题
 * (标题占第一格并横跨整行，其余格为空)，组末不满一行时用空格补齐；点击位置换回原适配器的位置。
 * 标题随列表滚动，不吸顶。
 */
public class StickyGridHeadersGridView extends GridView {

    /**
     * 布局或代码设置的列数(可能是 AUTO_FIT)。GridView 的构造里就会调用 setNumColumns，
     * 所以这里不能有字段初始值。
     */
    private int requestedColumns;
    /**
     * Non-null only while a StickyGridHeadersSimpleAdapter is set; onMeasure and the click wrapper
     * consult it.
     */
    private HeadersAdapter headersAdapter;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 标题格比一列宽，要画到右边的空格上
        setClipChildren(false);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Kept alongside GridView's own value so onMeasure and setAdapter can read the requested
        // count, including AUTO_FIT.
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper's observer so a replaced adapter no longer rebuilds a
        // wrapper the grid has dropped.
        if (headersAdapter != null) {
            headersAdapter.release();
            headersAdapter = null;
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            headersAdapter = new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter, this);
            // AUTO_FIT is negative and an unset value is 0, so at least one column is used here;
            // onMeasure replaces it with the real count before layout.
            headersAdapter.setNumColumns(Math.max(1, requestedColumns));
            super.setAdapter(headersAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        // The wrapper reads headersAdapter on every click rather than when set, so it stays
        // correct if setAdapter is called later.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (headersAdapter == null) {
                    listener.onItemClick(parent, view, position, id);
                    return;
                }
                int original = headersAdapter.toOriginalPosition(position);
                // 标题和空格不回调
                if (original >= 0) {
                    // view and id are those of the clicked cell; only position is translated.
                    listener.onItemClick(parent, view, original, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headersAdapter != null) {
            // The adapter must know the column count before super.onMeasure lays out cells,
            // because where headers and fillers fall depends on it.
            int columns = requestedColumns;
            if (columns <= 0) {
                // AUTO_FIT：按 GridView 的算法估出列数
                int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                int columnWidth = getRequestedColumnWidth();
                int spacing = getRequestedHorizontalSpacing();
                if (columnWidth > 0 && available > 0) {
                    // With 1000px available, 300px columns and 20px spacing: (1000 + 20) / (300 +
                    // 20) = 3 columns. Without a requested column width, 2 is assumed.
                    columns = Math.max(1, (available + spacing) / (columnWidth + spacing));
                } else {
                    columns = 2;
                }
            }
            // Does nothing when the count is unchanged; otherwise the adapter rebuilds and
            // notifies.
            headersAdapter.setNumColumns(columns);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 标题行的内容宽度：整个网格去掉左右内边距
     */
    int getRowWidth(int fallback) {
        // Before the first layout getWidth is 0, so the measured width is tried; if that is also
        // unusable the caller's fallback is returned.
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        width -= getPaddingLeft() + getPaddingRight();
        return width > 0 ? width : fallback;
    }

    /**
     * 标题格：宽度是一列，但把标题按整行宽度测量和摆放
     */
    static class HeaderCell extends FrameLayout {
        /**
         * columns is fixed when the cell is created and used only for the fallback width.
         */
        private final StickyGridHeadersGridView grid;
        private final int columns;

        HeaderCell(Context context, StickyGridHeadersGridView grid, int columns) {
            super(context);
            this.grid = grid;
            this.columns = columns;
            setClipChildren(false);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int cellWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Fallback while the grid has no width: one column times the count, e.g. 200px × 3 =
            // 600px.
            int rowWidth = grid.getRowWidth(cellWidth * columns);
            int height = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int childHeightSpec;
                // A fixed header height is honoured exactly; otherwise the header picks its own
                // height.
                if (lp != null && lp.height >= 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                child.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY), childHeightSpec);
                height = child.getMeasuredHeight();
            }
            // The cell reports one column of width but the header's height, so GridView sizes the
            // row to the header.
            setMeasuredDimension(cellWidth, height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The child is laid out at full row width, past the cell's right edge; clipping is
                // off on both the cell and the grid, so that part shows.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    /**
     * 把原适配器展开成带标题行和补位格的列表
     */
    static class HeadersAdapter extends BaseAdapter {
        /**
         * kinds and positions are parallel arrays, of which the first count entries are used.
         */
        private static final int KIND_ITEM = 0;
        private static final int KIND_HEADER = 1;
        private static final int KIND_FILLER = 2;

        private final StickyGridHeadersSimpleAdapter delegate;
        private final StickyGridHeadersGridView grid;
        /**
         * When the wrapped adapter changes, the expansion is rebuilt first and only then is the
         * grid notified, so it reads the new count.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };
        /**
         * Starts at 1 so the rebuild in the constructor works before the grid sets a count.
         */
        private int numColumns = 1;
        private int[] kinds = new int[0];
        /**
         * 每格对应的原位置；标题格是该组第一项的位置，空格为 -1
         */
        private int[] positions = new int[0];
        private int count;

        HeadersAdapter(StickyGridHeadersSimpleAdapter delegate, StickyGridHeadersGridView grid) {
            this.delegate = delegate;
            this.grid = grid;
            delegate.registerDataSetObserver(observer);
            rebuild();
        }

        /**
         * Must be called when the wrapper is dropped; setAdapter does this.
         */
        void release() {
            delegate.unregisterDataSetObserver(observer);
        }

        void setNumColumns(int columns) {
            if (columns == numColumns) return;
            numColumns = columns;
            rebuild();
            notifyDataSetChanged();
        }

        int toOriginalPosition(int position) {
            // Headers, fillers and out-of-range positions all map to -1.
            if (position < 0 || position >= count || kinds[position] != KIND_ITEM) return -1;
            return positions[position];
        }

        private void rebuild() {
            int total = delegate.getCount();
            // 最多：每项一个标题行 + 每组一行补位
            int capacity = total * (2 * numColumns + 1) + numColumns;
            int[] newKinds = new int[capacity];
            int[] newPositions = new int[capacity];
            int n = 0;
            long lastHeader = 0;
            for (int i = 0; i < total; i++) {
                long headerId = delegate.getHeaderId(i);
                // With 3 columns and ids A,A,A,A,B: cell 0 is a header, 1 and 2 fillers, 3 to 6
                // items 0 to 3, 7 and 8 fillers closing the row, 9 the header for item 4, 10 and
                // 11 fillers, 12 item 4, so count is 13. The final group's last row is not padded.
                if (i == 0 || headerId != lastHeader) {
                    // 上一组末行补满
                    while (n % numColumns != 0) {
                        newKinds[n] = KIND_FILLER;
                        newPositions[n++] = -1;
                    }
                    newKinds[n] = KIND_HEADER;
                    newPositions[n++] = i;
                    for (int c = 1; c < numColumns; c++) {
                        newKinds[n] = KIND_FILLER;
                        newPositions[n++] = -1;
                    }
                    // The initial lastHeader value never matters because i == 0 always starts a
                    // group.
                    lastHeader = headerId;
                }
                newKinds[n] = KIND_ITEM;
                newPositions[n++] = i;
            }
            kinds = newKinds;
            positions = newPositions;
            count = n;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return kinds[position] == KIND_ITEM ? delegate.getItem(positions[position]) : null;
        }

        @Override
        public long getItemId(int position) {
            return kinds[position] == KIND_ITEM ? delegate.getItemId(positions[position]) : -1;
        }

        @Override
        public boolean hasStableIds() {
            // Header and filler cells all report id -1, so ids are not unique.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Header and filler take the two type numbers just after the delegate's own, so
            // recycled views never cross kinds.
            return delegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            switch (kinds[position]) {
                case KIND_HEADER:
                    return delegate.getViewTypeCount();
                case KIND_FILLER:
                    return delegate.getViewTypeCount() + 1;
                default:
                    return delegate.getItemViewType(positions[position]);
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Headers and fillers are disabled, so GridView does not treat them as clickable.
            return kinds[position] == KIND_ITEM && delegate.isEnabled(positions[position]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (kinds[position]) {
                case KIND_HEADER: {
                    // A recycled HeaderCell keeps its old header, which is passed to the delegate
                    // as convertView; children are replaced only when the delegate returns a
                    // different view.
                    HeaderCell cell = convertView instanceof HeaderCell
                            ? (HeaderCell) convertView
                            : new HeaderCell(parent.getContext(), grid, numColumns);
                    View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                    View header = delegate.getHeaderView(positions[position], old, cell);
                    if (header != old) {
                        cell.removeAllViews();
                        cell.addView(header);
                    }
                    return cell;
                }
                case KIND_FILLER: {
                    View filler = convertView != null ? convertView : new View(parent.getContext());
                    // INVISIBLE keeps the cell's space while drawing nothing, leaving room for the
                    // header drawn across it.
                    filler.setVisibility(View.INVISIBLE);
                    return filler;
                }
                default:
                    return delegate.getView(positions[position], convertView, parent);
            }
        }
    }
}
