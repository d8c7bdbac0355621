/*
 * Builds a full-screen overlay once, at construction, from the items collected by Builder, and
 * attaches it to the Activity's DecorView on show(). Items sit in rows of three equal-width cells
 * with a close button below. Tapping an item, the close button or the dimmed background, or
 * pressing back, all go through close(), which detaches the overlay and calls OnMenuCloseListener.
 * The showing flag guards show and close against repeats, and the same views are reused across
 * shows.
 */
package com.w.mengbao.ui.widget.addpopmenu;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w.mengbao.R;
import com.w.mengbao.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏弹出菜单：盖在 Activity 的 DecorView 上，半透明背景上是图标+标题的网格，底部一个关闭按钮。
 * 点某一项先关闭菜单再回调；点关闭、点空白处或按返回键都会关闭，并通知 OnMenuCloseListener。
 */
public class PopMenu {

    /**
     * Called from close() with the close-button view as argument, whichever path triggered the
     * close.
     */
    public interface OnMenuCloseListener {
        void onClose(View view);
    }

    private static final int COLUMNS = 3;
    private static final long ANIM_DURATION = 200;

    private final Activity activity;
    private final List<PopMenuItem> items;
    private final PopMenuItemListener itemListener;
    /**
     * Filled in createItemView so setTextcolor can recolour every item title after the views
     * exist.
     */
    private final List<TextView> titleViews = new ArrayList<>();
    private FrameLayout rootView;
    private TextView closeView;
    private OnMenuCloseListener closeListener;
    /**
     * True from addView in show() until close(); the back-key handler also checks it.
     */
    private boolean showing;

    private PopMenu(Builder builder) {
        this.activity = builder.activity;
        // Copies the builder's list, so items added to the Builder after build() do not reach this
        // menu.
        this.items = new ArrayList<>(builder.items);
        this.itemListener = builder.itemListener;
        // All views are created here once; show() only reattaches them.
        buildViews();
    }

    /**
     * Affects item titles only, not the close button; titleViews is already filled when build()
     * returns, so this works before or after show.
     */
    public void setTextcolor(int color) {
        for (TextView title : titleViews) {
            title.setTextColor(color);
        }
    }

    public void setOnMenuCloseListener(OnMenuCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * 加到 DecorView 上显示，已显示时不重复添加
     */
    public void show() {
        // Skips a finishing Activity so the overlay is not added to a window that is going away.
        if (showing || activity.isFinishing()) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Detaches rootView from any previous parent first, since a view can have only one parent
        // and addView would throw otherwise.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        decor.addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        // rootView is focusable in touch mode so it can take focus here; without focus its
        // OnKeyListener would not get the back key.
        rootView.requestFocus();
        // Starts fully transparent and fades in over ANIM_DURATION, 200 ms.
        rootView.setAlpha(0f);
        rootView.animate().alpha(1f).setDuration(ANIM_DURATION).start();
    }

    /**
     * 从 DecorView 上移除，并回调关闭监听
     */
    private void close() {
        if (!showing) return;
        showing = false;
        // Stops a fade-in that is still running when the menu is closed quickly.
        rootView.animate().cancel();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        if (closeListener != null) {
            // closeView is passed even when the close came from an item, the background or the
            // back key.
            closeListener.onClose(closeView);
        }
    }

    private void buildViews() {
        rootView = new FrameLayout(activity);
        // ARGB colour with a high alpha byte, giving a mostly opaque black backdrop.
        rootView.setBackgroundColor(Color.parseColor("#E6000000"));
        // Clickable so taps on the dimmed area close the menu and do not reach the Activity's
        // views underneath.
        rootView.setClickable(true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // 返回键只关闭菜单，不交给 Activity
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While showing, every back event is consumed so the Activity never sees it, and
                // closing waits for the up event; otherwise returning false passes the key on.
                if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        close();
                    }
                    return true;
                }
                return false;
            }
        });

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = DensityUtil.dip2px(activity, 20);
        content.setPadding(pad, pad, pad, pad);

        // 网格：每行 COLUMNS 个，最后一行不足时用空位补齐，保持等宽
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Starts a new row at indices 0, 3, 6 and so on; 4 items give a row with items 0 to 2
            // and a second row holding item 3.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLp.bottomMargin = DensityUtil.dip2px(activity, 24);
                content.addView(row, rowLp);
            }
            // Width 0 with weight 1 gives each cell an equal share of the row.
            row.addView(createItemView(items.get(i), i),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            // Pads the last row with empty weighted views: 4 items leave 4 % 3 = 1, so spacers are
            // added for i = 1 and 2, while a full row (remainder 0) gets none. With no items row
            // stays null and only the close button shows.
            for (int i = items.size() % COLUMNS; i != 0 && i < COLUMNS; i++) {
                row.addView(new View(activity), new LinearLayout.LayoutParams(0, 0, 1));
            }
        }

        closeView = new TextView(activity);
        closeView.setText(R.string.widget_popmenu_close);
        closeView.setContentDescription(activity.getString(R.string.widget_popmenu_close_desc));
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        closeView.setGravity(Gravity.CENTER);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        int closeSize = DensityUtil.dip2px(activity, 56);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(closeSize, closeSize);
        closeLp.topMargin = DensityUtil.dip2px(activity, 16);
        content.addView(closeView, closeLp);

        // Anchored to the bottom of the full-screen root, so the grid and close button sit at the
        // screen bottom.
        rootView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * position is the item's index in addMenuItem order and is what PopMenuItemListener receives.
     */
    private View createItemView(PopMenuItem item, final int position) {
        LinearLayout itemView = new LinearLayout(activity);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setClickable(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close() runs first, so OnMenuCloseListener fires before PopMenuItemListener for
                // the same tap.
                close();
                if (itemListener != null) {
                    itemListener.onItemClick(PopMenu.this, position);
                }
            }
        });

        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(item.getIcon());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = DensityUtil.dip2px(activity, 56);
        itemView.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView title = new TextView(activity);
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = DensityUtil.dip2px(activity, 8);
        itemView.addView(title, titleLp);
        titleViews.add(title);
        return itemView;
    }

    /**
     * build() throws if attachToActivity was never called; items and the item listener are
     * optional.
     */
    public static class Builder {
        private Activity activity;
        private final List<PopMenuItem> items = new ArrayList<>();
        private PopMenuItemListener itemListener;

        public Builder attachToActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder addMenuItem(PopMenuItem item) {
            items.add(item);
            return this;
        }

        public Builder setOnItemClickListener(PopMenuItemListener listener) {
            this.itemListener = listener;
            return this;
        }

        public PopMenu build() {
            if (activity == null) {
                throw new IllegalStateException("attachToActivity must be called before build");
            }
            return new PopMenu(this);
        }
    }
}
