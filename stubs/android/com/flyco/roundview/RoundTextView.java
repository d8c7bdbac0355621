// Stands in for FlycoRoundView's RoundTextView (com.flyco.roundview): a TextView on a rounded background that fades when disabled.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private static final int FILL_COLOR = 0xFFF5F5F5;

    /** 布局没给背景时才用自己画的圆角背景 */
    private GradientDrawable roundBackground;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the real view, which reads fill, stroke and radius from rv_* layout attributes,
        // this stub ignores them and uses fixed values.
        if (getBackground() == null) {
            roundBackground = new GradientDrawable();
            roundBackground.setColor(FILL_COLOR);
            roundBackground.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), getCurrentTextColor());
            setBackground(roundBackground);
        }
        setAlpha(isEnabled() ? 1f : .5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (roundBackground != null) {
            // 半高圆角，两端呈半圆
            roundBackground.setCornerRadius(h / 2f);
        }
    }

    /** 不可用时半透明 */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : .5f);
    }
}
