/*
 * Builds a confirm dialog entirely in code. It is a white rounded panel with a centred message, a
 * 1 px divider, and a row of cancel and confirm buttons split by another 1 px divider. The window
 * is made transparent and 80% of the screen wide, so only the rounded panel shows. Button clicks
 * go to the listener when one is set; otherwise the dialog just dismisses itself.
 */
package com.w.mengbao.comment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w.mengbao.R;
import com.w.mengbao.utils.DensityUtil;

/**
 * 确认对话框：一段提示文字，下面是取消和确认两个按钮，点击交给 ClickListenerInterface，
 * 没设监听时直接关闭。
 */
public class ConfirmDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private ClickListenerInterface clickListener;

    public ConfirmDialog(Context context, String message, String confirmText, String cancelText) {
        super(context);
        // Must come before setContentView, since the platform only accepts window features
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // An 8 dp corner radius, converted to pixels for GradientDrawable.
        float radius = DensityUtil.dip2px(context, 8);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(radius);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(bg);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setGravity(Gravity.CENTER);
        // 24 dp padding on all four sides of the message.
        int pad = DensityUtil.dip2px(context, 24);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A height of 1 here is pixels, not dp, so the divider stays a single pixel line on every
        // density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The row itself and all three of its children share this 48 dp height.
        int buttonH = DensityUtil.dip2px(context, 48);

        TextView cancel = createButton(context, cancelText, Color.parseColor("#999999"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog does not dismiss itself; doCancel must call
                // dismiss if the dialog should close.
                if (clickListener != null) {
                    clickListener.doCancel();
                } else {
                    dismiss();
                }
            }
        });
        TextView confirm = createButton(context, confirmText, context.getResources().getColor(R.color.colorPrimary));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as cancel: doConfirm decides whether the dialog closes.
                if (clickListener != null) {
                    clickListener.doConfirm();
                } else {
                    dismiss();
                }
            }
        });
        View middle = new View(context);
        middle.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Weights of 1 split the width left after the 1 px middle divider equally between cancel
        // and confirm.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, buttonH, 1));
        buttons.addView(middle, new LinearLayout.LayoutParams(1, buttonH));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, buttonH, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, buttonH));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background, the default window frame would show around
            // the rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: a 1080 px wide screen gives an 864 px wide dialog; height follows the
            // content.
            lp.width = (int) (DensityUtil.getScreenW(context) * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * 可在 show() 之后设置，点击时才读取
     */
    public void setClicklistener(ClickListenerInterface listener) {
        this.clickListener = listener;
    }

    /**
     * Plain centred 16 sp TextView; the caller sets its layout size and click handling.
     */
    private static TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
