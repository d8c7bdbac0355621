/*
 * Lets the user pick the date a publish entry should carry and returns it to the caller as a
 * millisecond time under "data", with the chosen option under "position". Option 0 is the media's
 * own date, 1 is the current time, and 2 is a day picked in a CustomDatePicker. The extras set by
 * showSelect decide which option is ticked on entry and whether option 0 is offered. Any choice
 * finishes the activity with RESULT_OK; leaving by the toolbar sets no result.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.ui.widget.CustomDatePicker;
import com.w.mengbao.utils.DateFormater;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PublishSelectDateActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.select1)
    ImageView select1;
    @BindView(R.id.select2)
    ImageView select2;
    @BindView(R.id.select3)
    ImageView select3;

    @BindView(R.id.diy_date)
    TextView diy_date;
    @BindView(R.id.photoDate)
    TextView photoDate;
    @BindView(R.id.currentDate)
    TextView currentDate;
    @BindView(R.id.select_date1)
    RelativeLayout select_date1;
    /**
     * photoTime and selectDate come from the intent; a selectDate of 0 means no custom date has
     * been chosen yet.
     */
    private long photoTime;
    private CustomDatePicker customDatePicker;
    private long selectDate;

    @Override
    public int initLayout() {
        return R.layout.publish_select_time_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        boolean hasMedia = getIntent().getBooleanExtra("hasMedia", false);
        int position = getIntent().getIntExtra("position", 0);
        photoTime = getIntent().getLongExtra("photoDate", 0);
        selectDate = getIntent().getLongExtra("selectDate", 0);
        // Without media there is no photo date to offer, so the first row is hidden and cannot be
        // clicked.
        if (hasMedia) {
            select_date1.setVisibility(View.VISIBLE);
            photoDate.setText(DateFormater.formatDate(photoTime, "yyyy-MM-dd"));
        } else {
            select_date1.setVisibility(View.GONE);
        }

        currentDate.setText(DateFormater.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        // Exactly one tick is visible. Any position other than 0 or 1 is treated as the custom
        // option and shows the stored custom date.
        if (position == 0) {
            select1.setVisibility(View.VISIBLE);
            select2.setVisibility(View.INVISIBLE);
            select3.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            select1.setVisibility(View.INVISIBLE);
            select2.setVisibility(View.VISIBLE);
            select3.setVisibility(View.INVISIBLE);
        } else {
            select1.setVisibility(View.INVISIBLE);
            select2.setVisibility(View.INVISIBLE);
            select3.setVisibility(View.VISIBLE);
            diy_date.setText(DateFormater.formatDate(selectDate, "yyyy-MM-dd"));
        }
    }

    @OnClick({R.id.select_date1, R.id.select_date2, R.id.select_date3})
    public void onClick(View view) {
        switch (view.getId()) {
            // Picking a fixed row ticks it and returns at once, because setResult(long, int) also
            // finishes the activity.
            case R.id.select_date1:
                select1.setVisibility(View.VISIBLE);
                select2.setVisibility(View.INVISIBLE);
                select3.setVisibility(View.INVISIBLE);
                setResult(photoTime, 0);
                break;
            case R.id.select_date2:
                select1.setVisibility(View.INVISIBLE);
                select2.setVisibility(View.VISIBLE);
                select3.setVisibility(View.INVISIBLE);
                setResult(System.currentTimeMillis(), 1);
                break;
            case R.id.select_date3:
                String startTime;
                // With no earlier custom date the picker starts at the current minute; otherwise
                // it starts at the stored date.
                if (selectDate == 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    Date date = new Date();
                    startTime = format.format(date);
                } else {
                    startTime = DateFormater.formatDate(selectDate, "yyyy-MM-dd HH:mm");

                }

                showDatePicker(startTime);
                break;
        }
    }

    private void showDatePicker(String startTime) {
        // The picker is built only once, and its range and handler are fixed at creation; later
        // clicks only reopen it at the new startTime.
        if (customDatePicker == null) {
            customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    // Only the date before the first space is kept, because hours and minutes are
                    // hidden in the picker.
                    String[] split = time.split(" ");
                    diy_date.setText(split[0]);
                    select1.setVisibility(View.INVISIBLE);
                    select2.setVisibility(View.INVISIBLE);
                    select3.setVisibility(View.VISIBLE);
                    // Today maps to the current time and any other day maps to its last second: a
                    // past day D returns D 23:59:59 in milliseconds, as parsed by date2TimeStamp.
                    if (DateFormater.isToday(split[0])) {
                        setResult(System.currentTimeMillis(), 2);
                    } else {
                        setResult(DateFormater.date2TimeStamp(split[0] + " 23:59:59", "yyyy-MM-dd HH:mm:ss"), 2);
                    }
                }
            }, "1970-01-01 00:00", startTime);

            customDatePicker.showSpecificTime(false); // 不显示时和分
            customDatePicker.setIsLoop(false); // 不允许循环滚动
        }

        customDatePicker.show(startTime);
    }

    /**
     * Overloads Activity.setResult. index is the option number, the same value showSelect accepts
     * back as its position argument.
     */
    private void setResult(long resultTime, int index) {
        Intent intent = new Intent();
        intent.putExtra("data", resultTime);
        intent.putExtra("position", index);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Starts this screen for a result with PublishEditActivity.DATE_REQUESTCODE, so the result
     * reaches the calling activity's onActivityResult under that code.
     */
    public static void showSelect(Activity activity, long photoDate, long selectDate, int position, boolean hasMedia) {
        Intent mIntent = new Intent(activity,
                PublishSelectDateActivity.class);
        mIntent.putExtra("photoDate", photoDate);
        mIntent.putExtra("selectDate", selectDate);
        mIntent.putExtra("position", position);
        mIntent.putExtra("hasMedia", hasMedia);
        activity.startActivityForResult(mIntent, PublishEditActivity.DATE_REQUESTCODE);
    }
}
