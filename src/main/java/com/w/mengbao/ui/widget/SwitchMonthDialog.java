/*
 * Builds a bottom-anchored, full-width dialog entirely in code. It holds a title, an optional
 * current-age line and a RecyclerView whose MenuAdpter receives the caller's MenuListener. The
 * list is filled lazily in show() from FoodDataManager, so the dialog can be constructed before
 * the food data exists. setCurrent_month toggles the second line and can be called before or after
 * show.
 */
package com.w.mengbao.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w.mengbao.R;
import com.w.mengbao.entity.food.FoodDataManager;
import com.w.mengbao.entity.food.Menu;
import com.w.mengbao.ui.adapter.food.MenuAdpter;
import com.w.mengbao.utils.DensityUtil;

import java.util.List;

/**
 * 辅食月龄切换框：用 MenuAdpter 列出各月龄的食谱，点中一个就回调 MenuListener，由调用方关闭。
 */
public class SwitchMonthDialog extends Dialog {

    /**
     * Receives the picked Menu; the listener is handed straight to MenuAdpter, and nothing in this
     * class dismisses the dialog on a pick.
     */
    public interface MenuListener {
        void menu(Menu menu);
    }

    private final MenuAdpter adapter;
    private final TextView currentView;

    public SwitchMonthDialog(Context context, MenuListener listener) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText(R.string.widget_switch_month_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        // 12dp in pixels, e.g. 18px at density 1.5; the title gets only half of it below so it
        // sits close to the current-age line.
        int pad = DensityUtil.dip2px(context, 12);
        title.setPadding(pad, pad, pad, pad / 2);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 当前月龄，选过一次之后才显示
        currentView = new TextView(context);
        currentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        currentView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        currentView.setGravity(Gravity.CENTER);
        currentView.setPadding(pad, 0, pad, pad / 2);
        currentView.setVisibility(View.GONE);
        root.addView(currentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));
        adapter = new MenuAdpter();
        // The listener goes to the adapter, not to the dialog, so picks are reported through the
        // adapter's item handling.
        adapter.setMenuListener(listener);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame so only the white
            // root shows; with bottom gravity and MATCH_PARENT width the dialog spans the screen
            // bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * 显示调用方传入的当前月龄文字(如 "xx食谱")
     */
    public void setCurrent_month(String month) {
        // Null or empty text hides the line, so passing an empty string resets it after an earlier
        // pick.
        if (month == null || month.length() == 0) {
            currentView.setVisibility(View.GONE);
        } else {
            // The formatted string resource receives month as its argument.
            currentView.setText(getContext().getString(R.string.widget_switch_month_current, month));
            currentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // 数据在 FoodDataManager 初始化后才有，第一次弹出时再取
        if (adapter.getItemCount() == 0) {
            List<Menu> menus = FoodDataManager.getInstance().getMenus();
            if (menus != null) {
                adapter.setNewData(menus);
            }
        }
        super.show();
    }
}
