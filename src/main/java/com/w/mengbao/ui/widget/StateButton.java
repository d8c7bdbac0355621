package com.w.mengbao.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.w.mengbao.R;

/**
 * 可用/不可用外观明显不同的按钮：可用时主题粉色背景，按下加深，不可用时灰色背景，文字都是白色。
 * 背景和文字颜色在代码里生成，会覆盖布局里的 background/textColor。
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float radius = 22 * context.getResources().getDisplayMetrics().density;
        int normal = context.getResources().getColor(R.color.colorPrimary);
        int pressed = darker(normal);
        int disabled = Color.parseColor("#CCCCCC");

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(disabled, radius));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, radius));
        background.addState(new int[]{}, shape(normal, radius));
        setBackground(background);

        int white = context.getResources().getColor(R.color.white);
        setTextColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{white, white}));
        setAllCaps(false);
        setGravity(Gravity.CENTER);
        // 去掉 Material 按钮的阴影动画，让灰色和粉色只由背景区分
        setStateListAnimator(null);
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.85f),
                (int) (Color.green(color) * 0.85f), (int) (Color.blue(color) * 0.85f));
    }
}
