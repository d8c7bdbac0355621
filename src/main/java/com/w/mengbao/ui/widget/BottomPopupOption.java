/*
 * Builds a dimmed bottom sheet of text rows. The constructor creates the root layout, the cancel
 * row and a focusable PopupWindow. setItemText fills the rows above cancel. showPopupWindow dims
 * the activity window and shows the sheet at the bottom. However the popup closes, its dismiss
 * listener restores the window alpha.
 */
package com.w.mengbao.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.w.mengbao.R;
import com.w.mengbao.utils.DensityUtil;

/**
 * 底部弹出的选项菜单：每个选项一行，最下面是取消。选项点击回调位置，由调用方自己 dismiss。
 */
public class BottomPopupOption {

    public interface onPopupWindowItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Alpha of the activity window while the popup is open; it is set back to 1 on dismiss.
     */
    private static final float DARK_ALPHA = 0.5f;

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final LinearLayout itemLayout;
    /**
     * Read at tap time, so it can be set before or after setItemText; while it is null, row taps
     * do nothing.
     */
    private onPopupWindowItemClickListener itemClickListener;

    public BottomPopupOption(Activity activity) {
        this.activity = activity;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        itemLayout = new LinearLayout(activity);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        root.addView(itemLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 取消行与选项之间留一条灰色间隔
        TextView cancel = createRow(activity.getString(R.string.widget_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLp.topMargin = DensityUtil.dip2px(activity, 6);
        root.addView(cancel, cancelLp);

        // Focusable and outside-touchable with a background drawable, so a back press or a tap
        // outside closes the popup and triggers the dismiss listener.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every close path (cancel, outside tap, back, dismiss()), so the dimming ends
        // with the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * 设置选项文字，位置按参数顺序从 0 开始
     */
    public void setItemText(String... items) {
        // Clears earlier rows first, so calling again replaces the options; a null array leaves
        // only the cancel row.
        itemLayout.removeAllViews();
        if (items == null) return;
        for (int i = 0; i < items.length; i++) {
            // A 1px divider goes between rows but not before the first one. Three items give five
            // children, yet callback positions 0, 1 and 2.
            if (i > 0) {
                View line = new View(activity);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                itemLayout.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = createRow(items[i]);
            // Copied into a final local because the listener captures it, while i keeps changing.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            itemLayout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setItemClickListener(onPopupWindowItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 从屏幕底部弹出，背景变暗
     */
    public void showPopupWindow() {
        // Skips showing over a finishing activity, and avoids dimming or showing a second time
        // while already open.
        if (activity.isFinishing() || popupWindow.isShowing()) return;
        setWindowAlpha(DARK_ALPHA);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Does nothing when the popup is already closed; otherwise the dismiss listener then
        // restores the alpha.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.parseColor("#333333"));
        row.setBackgroundColor(Color.WHITE);
        row.setMinHeight(DensityUtil.dip2px(activity, 50));
        return row;
    }

    private void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not of the popup, which has its own
        // window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
