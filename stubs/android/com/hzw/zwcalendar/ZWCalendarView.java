// Stands in for ZWCalendarView (com.hzw.zwcalendar): a month calendar that marks sign-in days, pages by month and reports the selected date.
package com.hzw.zwcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ZWCalendarView extends View {
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int WEEK_TEXT_COLOR = 0xFF999999;
    private static final int TODAY_TEXT_COLOR = 0xFFFF5A5F;
    /** 双方都签到 */
    private static final int SIGN_SUCCESS_COLOR = 0xFF66BB6A;
    /** 只有一方签到 */
    private static final int SIGN_ERROR_COLOR = 0xFFFFA726;
    private static final int SELECT_COLOR = 0xFF42A5F5;

    /** 日期被点选时 select（月份 1-12，week 为 Calendar.DAY_OF_WEEK：1 周日 … 7 周六），显示的月份改变时 change（月份 1-12） */
    public interface SelectListener {
        void select(int year, int month, int day, int week);

        void change(int year, int month);
    }

    /** 显示的年月（月份 0-11） */
    private int showYear;
    private int showMonth;
    /** 选中的日期（月份 0-11）；翻月时移到新月份的同一天（超出则为月末） */
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    /** 键为 yyyy-MM-dd：true 双方签到，false 只有一方 */
    private HashMap<String, Boolean> signRecords = new HashMap<>();
    private SelectListener selectListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestureDetector;

    public ZWCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        Calendar today = Calendar.getInstance();
        showYear = selectYear = today.get(Calendar.YEAR);
        showMonth = selectMonth = today.get(Calendar.MONTH);
        selectDay = today.get(Calendar.DAY_OF_MONTH);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.5f * density);
        ringPaint.setColor(SELECT_COLOR);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                if (day > 0) {
                    selectDate(day);
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 40 * density) {
                    // 左滑看下个月，右滑看上个月
                    if (dx < 0) {
                        showNextMonth();
                    } else {
                        showPreviousMonth();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /** 换掉全部签到记录；null 被忽略 */
    public void setSignRecords(HashMap<String, Boolean> records) {
        if (records == null) return;
        signRecords = new HashMap<>(records);
        invalidate();
    }

    /** 选中日期，yyyy-MM-dd */
    public String getSelectDate() {
        return key(selectYear, selectMonth, selectDay);
    }

    public int getSelectYear() {
        return selectYear;
    }

    /** 0-11 */
    public int getSelectMonth() {
        return selectMonth;
    }

    public void showPreviousMonth() {
        moveMonth(-1);
    }

    public void showNextMonth() {
        moveMonth(1);
    }

    private void moveMonth(int delta) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth, 1);
        c.add(Calendar.MONTH, delta);
        showYear = c.get(Calendar.YEAR);
        showMonth = c.get(Calendar.MONTH);
        selectYear = showYear;
        selectMonth = showMonth;
        selectDay = Math.min(selectDay, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        invalidate();
        if (selectListener != null) {
            selectListener.change(showYear, showMonth + 1);
            selectListener.select(selectYear, selectMonth + 1, selectDay, dayOfWeek(selectDay));
        }
    }

    private void selectDate(int day) {
        selectYear = showYear;
        selectMonth = showMonth;
        selectDay = day;
        invalidate();
        if (selectListener != null) {
            selectListener.select(selectYear, selectMonth + 1, selectDay, dayOfWeek(day));
        }
    }

    private int dayOfWeek(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** 本月 1 日前空出的格数（周日为第一列） */
    private int firstOffset() {
        return dayOfWeek(1) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String key(int year, int month, int day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
    }

    private float weekHeight() {
        return Math.min(32 * density, getHeight() / 7f);
    }

    private float rowHeight() {
        return (getHeight() - weekHeight()) / 6f;
    }

    /** 坐标处的日期，不在本月的格子返回 0 */
    private int dayAt(float x, float y) {
        float top = weekHeight();
        if (y < top || getWidth() == 0) return 0;
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - top) / rowHeight());
        if (col < 0 || col > 6 || row < 0 || row > 5) return 0;
        int day = row * 7 + col - firstOffset() + 1;
        return day >= 1 && day <= daysInMonth() ? day : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = (int) (width * 6 / 7f + 32 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float weekH = weekHeight();
        float rowH = rowHeight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textShift = -(fm.ascent + fm.descent) / 2;

        textPaint.setColor(WEEK_TEXT_COLOR);
        textPaint.setFakeBoldText(false);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellW * (i + .5f), weekH / 2 + textShift, textPaint);
        }

        Calendar today = Calendar.getInstance();
        int offset = firstOffset();
        int days = daysInMonth();
        float radius = Math.min(cellW, rowH) * .4f;
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            float cx = cellW * (index % 7 + .5f);
            float cy = weekH + rowH * (index / 7 + .5f);
            Boolean signed = signRecords.get(key(showYear, showMonth, day));
            boolean isToday = today.get(Calendar.YEAR) == showYear && today.get(Calendar.MONTH) == showMonth
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            if (signed != null) {
                fillPaint.setColor(signed ? SIGN_SUCCESS_COLOR : SIGN_ERROR_COLOR);
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            if (selectYear == showYear && selectMonth == showMonth && selectDay == day) {
                canvas.drawCircle(cx, cy, radius, ringPaint);
            }
            textPaint.setColor(signed != null ? 0xFFFFFFFF : isToday ? TODAY_TEXT_COLOR : TEXT_COLOR);
            textPaint.setFakeBoldText(isToday);
            canvas.drawText(String.valueOf(day), cx, cy + textShift, textPaint);
        }
    }
}
