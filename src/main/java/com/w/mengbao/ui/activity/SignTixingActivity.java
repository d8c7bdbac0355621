/*
 * Restores the switch and the reminder time from AppData when the screen opens, and lets the user
 * pick a new hour and minute in a 24-hour dialog. On save it schedules or cancels a repeating
 * alarm aimed at SignRemindReceiver and returns the time text. hour and minite are shared by the
 * restore step, the dialog callback and setClock, so the alarm uses the hour and minute last
 * restored or picked. flag is reread from AppData before each use, since the toggle listener
 * writes only there.
 */
package com.w.mengbao.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.comment.AppData;
import com.w.mengbao.receiver.SignRemindReceiver;

import java.util.Calendar;

/**
 * Reminder settings screen with an on/off switch and a time of day. Both values are written
 * straight to AppData, and the save action sets (switch on) or clears (off) the daily reminder
 * alarm and returns the time to the caller.
 */
public class SignTixingActivity extends BaseActivity{
    @BindView(R.id.time) TextView time_tv;
    @BindView(R.id.kaiguan) ToggleButton kaiguan;
    @BindView(R.id.top_title) TextView titleTextview;
    @BindView(R.id.top_right) TextView rightextview;
    private TimePickerDialog timeDialog;
    private int hour;
    private int minite;
    private String select_time = null;
    private boolean flag = true;
    @Override
    public void initView() {
        titleTextview.setText(R.string.sign_select_tixing);
        rightextview.setText(R.string.sign_select_chucun);
        // Each toggle is saved at once rather than on save. The listener is attached before the
        // restore below, so restoring can write the stored value back.
        kaiguan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                   AppData.setTime(SignTixingActivity.this,true);
                }else{
                    AppData.setTime(SignTixingActivity.this,false);
                }
            }
        });
        flag = AppData.getTime(SignTixingActivity.this);
        if(flag) {
           kaiguan.setChecked(true);
        }else{
            kaiguan.setChecked(false);
        }
       select_time = AppData.getTimevalue(SignTixingActivity.this);
        // An empty stored time falls back to "12:00", which gives hour 12 and minite 0.
        if(TextUtils.isEmpty(select_time)){
           select_time = "12:00";
        }
        if (select_time.contains(":")) {
            String[] array = select_time.split(":");
            // Only a value that splits into two parts updates hour and minite. Otherwise they keep
            // their previous values, 0 on first open, while the text is still shown.
            if (array.length == 2) {
                hour = Integer.parseInt(array[0]);
                minite = Integer.parseInt(array[1]);
            }
        }
        time_tv.setText(select_time);
    }

    @OnClick({R.id.page_back,R.id.settime,R.id.top_right})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.page_back:
                finish();
                break;
            case R.id.settime:
                showTimePick();
                break;
            case R.id.top_right:
                back();
                break;
        }
    }

    private void back() {
        // The toggle writes AppData, not flag, so flag is reread before setClock chooses between
        // setting and cancelling.
        flag = AppData.getTime(SignTixingActivity.this);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        setClock(am);
        Intent i = new Intent();
        // The caller reads this extra. The sign-in screen shows it when the request code is 10010.
        i.putExtra("time",select_time);
        setResult(RESULT_OK,i);
        finish();
    }

    /** 开关开着时设每天 hour:minite 的提醒闹钟（今天已过则从明天起），关着时取消 */
    private void setClock(AlarmManager am) {
        // Request code 0 and the same receiver Intent identify one PendingIntent, so a later save
        // replaces or cancels the alarm from an earlier one.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(this, SignRemindReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (!flag) {
            am.cancel(pi);
            return;
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minite);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Saving at 14:30 with 12:00 chosen gives a time already past today, so the first alarm is
        // tomorrow at 12:00. A time exactly equal to now also moves to tomorrow.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), INTERVAL, pi);
    }

    /**
     * 1000*60*60*24 = 86,400,000 ms, one day, which fits in an int and widens to the long interval
     * that setRepeating takes.
     */
    private static final int INTERVAL = 1000*60*60*24;
    private void showTimePick() {
        // The dialog is built once with the hour and minute known at that point, and later
        // openings reuse it.
        if(timeDialog==null) {
            timeDialog = new TimePickerDialog(this,TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                   // No zero padding, so 9:05 becomes "9:5", which initView reads back as 9 and 5.
                   // The time is stored at once, but the alarm changes only on save.
                   select_time = hourOfDay + ":" + minute;
                    hour = hourOfDay;
                    minite = minute;
                    time_tv.setText(select_time);
                    flag = AppData.getTime(SignTixingActivity.this);
                    AppData.setTimevalue(SignTixingActivity.this,select_time);
                }
            }, hour, minite, true);
        }
        timeDialog.show();
    }
    @Override
    public int initLayout() {
        return R.layout.sign_tixing_ui;
    }
}
