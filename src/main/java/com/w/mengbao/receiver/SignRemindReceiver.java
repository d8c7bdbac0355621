/*
 * Posts one fixed notification each time the reminder broadcast arrives, creating the channel
 * first on Android 8 and later. Tapping the notification opens SplashActivity and clears it.
 */
package com.w.mengbao.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.w.mengbao.R;
import com.w.mengbao.ui.activity.SplashActivity;

/**
 * 打卡提醒：SignTixingActivity 设的每日闹钟到点时发来，弹出一条通知，点开进入应用。
 */
public class SignRemindReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "sign_remind";
    private static final int NOTIFY_ID = 10010;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on. Creating a channel again with an existing id changes
        // nothing, so this runs on every broadcast without side effects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.sign_select_tixing), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused
        // and its extras are updated.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id means each new reminder replaces the previous one instead of stacking.
        nm.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.sign_select_tixing))
                .setContentText(context.getString(R.string.sign_remind_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
