/*
 * Draws a ring countdown. Attaching to a window starts a linear ValueAnimator from 1 to 0, and
 * each update stores the fraction in remaining and invalidates. onDraw turns that fraction into
 * the arc sweep and the whole seconds left. Detaching cancels the animator so it stops
 * invalidating an off-screen view, and reattaching starts again from full.
 */
package com.w.mengbao.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.w.mengbao.R;

/**
 * 圆形倒计时进度条：灰色圆环上一段主题色圆弧，显示到窗口上后圆弧在 DURATION 内从满圈减到零，
 * 圆心显示剩余秒数。
 */
public class CountDownProgressBar extends View {

    /**
     * Countdown length in milliseconds; it is also used to turn remaining back into seconds.
     */
    private static final long DURATION = 5000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private ValueAnimator animator;
    /**
     * 剩余比例 1..0
     */
    private float remaining = 1f;

    /**
     * Stroke widths are 3dp times density and the text is 14sp times scaledDensity, so sizes
     * follow the display and font-size settings.
     */
    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int primary = context.getResources().getColor(R.color.colorPrimary);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(primary);
        textPaint.setColor(primary);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    private void startCountDown() {
        if (animator != null) {
            animator.cancel();
        }
        // Reset so the first frame draws a full ring before any update arrives.
        remaining = 1f;
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                remaining = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        // Inset by half the stroke so the ring is not clipped. For example, 100x80 content with a
        // 6px stroke gives a 74x74 oval that is centred horizontally.
        float half = arcPaint.getStrokeWidth() / 2f;
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2f + half;
        float top = getPaddingTop() + (h - size) / 2f + half;
        arcRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(arcRect, trackPaint);
        // 从 12 点方向顺时针画剩余部分
        canvas.drawArc(arcRect, -90f, 360f * remaining, false, arcPaint);
        // Rounded up, so the label shows 5 until a full second has passed. remaining 0.5 gives
        // 2.5, shown as 3, and the label reads 0 only at the very end.
        long seconds = (long) Math.ceil(remaining * DURATION / 1000f);
        // ascent is negative, so subtracting the average of descent and ascent centres the glyphs
        // vertically in the ring.
        float baseline = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(seconds), arcRect.centerX(), baseline, textPaint);
    }
}
