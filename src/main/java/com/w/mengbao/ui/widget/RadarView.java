package com.w.mengbao.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.w.mengbao.R;

/**
 * 雷达扫描动画：同心圆和十字线，start() 后扇形扫描线不停旋转，stop() 停下。
 */
public class RadarView extends View {

    private static final long ROUND_DURATION = 2000;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sweepColor;
    private SweepGradient sweepGradient;
    private int gradientW = -1, gradientH = -1;
    private ValueAnimator animator;
    private float angle;
    private boolean started;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sweepColor = context.getResources().getColor(R.color.colorPrimary);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        circlePaint.setColor(Color.argb(0x66, Color.red(sweepColor), Color.green(sweepColor), Color.blue(sweepColor)));
        sweepPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 开始旋转扫描
     */
    public void start() {
        if (started) return;
        started = true;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(ROUND_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        invalidate();
    }

    /**
     * 停止扫描，扫描线消失
     */
    public void stop() {
        started = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时停掉动画，避免泄漏
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        started = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f - circlePaint.getStrokeWidth();

        // 四个同心圆和十字线
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, radius * i / 4f, circlePaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, circlePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, circlePaint);

        if (!started) return;
        if (sweepGradient == null || gradientW != getWidth() || gradientH != getHeight()) {
            gradientW = getWidth();
            gradientH = getHeight();
            // 从透明渐变到主题色，形成扫过的拖尾
            sweepGradient = new SweepGradient(cx, cy,
                    new int[]{Color.TRANSPARENT, Color.argb(0x10, Color.red(sweepColor), Color.green(sweepColor), Color.blue(sweepColor)),
                            Color.argb(0xAA, Color.red(sweepColor), Color.green(sweepColor), Color.blue(sweepColor))},
                    new float[]{0f, 0.6f, 1f});
            sweepPaint.setShader(sweepGradient);
        }
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawCircle(cx, cy, radius, sweepPaint);
        canvas.restore();
    }
}
