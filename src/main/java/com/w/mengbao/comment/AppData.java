/*
 * Static getters and setters over one private SharedPreferences file. It stores check-in details
 * (the self and pair relation strings, continuity and total day counts, whether each side signed)
 * and the reminder switch and time. Each value has its own key and falls back to an empty string,
 * 0 or false when never written.
 */
package com.w.mengbao.comment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 亲子签到信息与提醒设置的本地存储
 */
public class AppData {
    private static final String FILE_NAME = "app_data";

    /**
     * Looked up on every call. The platform hands back the same cached instance for one file name,
     * so reads after a setter see the new value.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getSelfrelation(Context context) {
        return sp(context).getString("self_relation", "");
    }

    /**
     * apply updates memory at once and writes the file in the background, so setters return
     * without waiting for the disk.
     */
    public static void setSelfrelation(Context context, String value) {
        sp(context).edit().putString("self_relation", value).apply();
    }

    public static String getPairrelation(Context context) {
        return sp(context).getString("pair_relation", "");
    }

    public static void setPairrelation(Context context, String value) {
        sp(context).edit().putString("pair_relation", value).apply();
    }

    public static int getContinuityday(Context context) {
        return sp(context).getInt("continuity_day", 0);
    }

    public static void setContinuityday(Context context, int value) {
        sp(context).edit().putInt("continuity_day", value).apply();
    }

    public static int getCheckindays(Context context) {
        return sp(context).getInt("check_in_days", 0);
    }

    public static void setCheckindays(Context context, int value) {
        sp(context).edit().putInt("check_in_days", value).apply();
    }

    public static boolean getSelfsigned(Context context) {
        return sp(context).getBoolean("self_signed", false);
    }

    public static void setSelfsigned(Context context, boolean value) {
        sp(context).edit().putBoolean("self_signed", value).apply();
    }

    public static boolean getPairsigned(Context context) {
        return sp(context).getBoolean("pair_signed", false);
    }

    public static void setPairsigned(Context context, boolean value) {
        sp(context).edit().putBoolean("pair_signed", value).apply();
    }

    //打卡提醒开关
    public static boolean getTime(Context context) {
        // Key "remind_on"; reads false until a value is saved.
        return sp(context).getBoolean("remind_on", false);
    }

    public static void setTime(Context context, boolean value) {
        sp(context).edit().putBoolean("remind_on", value).apply();
    }

    //打卡提醒时间 "H:m"
    public static String getTimevalue(Context context) {
        // Empty string when no reminder time has been saved, so callers need to handle that before
        // parsing.
        return sp(context).getString("remind_time", "");
    }

    public static void setTimevalue(Context context, String value) {
        sp(context).edit().putString("remind_time", value).apply();
    }
}
