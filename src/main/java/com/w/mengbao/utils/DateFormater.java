/*
 * Static helpers convert between epoch milliseconds, formatted date strings and calendar fields,
 * and build age text from two yyyy-MM-dd dates. Each call makes its own SimpleDateFormat, so no
 * formatter is shared between threads. Parse failures are printed and become an empty string, 0 or
 * a blank age instead of being thrown.
 */
package com.w.mengbao.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateFormater {

    public static final String COMMON_DATE_FORMAT = "yyyy-MM-dd";

    public static final String COMMON_DATE_FORMAT1 = "yyyy-MM-dd HH:mm:ss";

    public static final String COMMON_DATE_FORMAT2 = "yyyy-MM-dd HH:mm";

    public static final String COMMON_DATE_FORMAT3 = "HH:mm";


    /**
     * 格式化时间戳
     */
    public static String formatDate(long time, String dateFormat) {
        // Uses the device's default time zone, so the same time value can fall on a different day
        // on another device.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat,
                Locale.getDefault());
        return sdf.format(new Date(time));
    }

    /**
     * 将 yyyy-MM-dd'T'HH:mm:ss 格式的日期字符串转为指定格式
     */
    public static String formatDate(String time, String dateFormat) {
        // The pattern carries no zone, so the text is read as local time; text in another shape
        // fails to parse and the method returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            return new SimpleDateFormat(dateFormat).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 日期格式化为时间戳
     */
    public static long date2TimeStamp(String date,String format){
        try{
            SimpleDateFormat sdf=new SimpleDateFormat(format);
            // Any failure, including a null date or a bad pattern, returns 0, so 0 also stands for
            // failure.
            return sdf.parse(date).getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断是否为今天
     */
    public static boolean isToday(String input){
        // Plain string comparison, so input must be zero-padded yyyy-MM-dd; unpadded text or text
        // with a time part gives false.
        String today = formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        if(today.equals(input)){
            return true;
        }
        return false;
    }

    /**
     * 根据出生日期和当前日期计算年龄
     */
    public static String getAge(String time,String nowDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar bornCal  = Calendar.getInstance();
        Calendar nowCal  = Calendar.getInstance();
        try {
            bornCal.setTime(sdf.parse(time));
            nowCal.setTime(sdf.parse(nowDate));

            bornCal.set(Calendar.HOUR_OF_DAY,0);
            bornCal.set(Calendar.MINUTE,0);
            bornCal.set(Calendar.SECOND,0);
            nowCal.set(Calendar.HOUR_OF_DAY,0);
            nowCal.set(Calendar.MINUTE,0);
            nowCal.set(Calendar.SECOND,0);

            int d1 = (int)(nowCal.getTime().getTime()/1000);
            int d2 = (int)(bornCal.getTime().getTime()/1000);

            // Rounded, because a daylight-saving shift between the dates makes the gap an hour
            // more or less than whole days.
            int diff=Math.round((d1-d2)/3600f/24);

            // Years count as 365 days and months as 30, the rest as days: 400 days gives 1 year,
            // 35 days left, then 1 month and 5 days, written as 1岁1个月5天.
            int year = diff / 365;
            int leftDay=diff-365*year;
            int month = leftDay/30;
            int day= leftDay-30*month;
            StringBuilder age = new StringBuilder();
            if(year>0){
                age.append(year).append("岁");
            }
            if(month>0){
                age.append(month).append("个月");
            }
            if(day>0){
                // Only an age under one month gets 第, so 12 days gives 第12天. A zero diff, or a
                // birth date after the current one (every part then non-positive), leaves the text
                // empty and returns 出生.
                if(year==0&&month==0){
                    age.append("第");
                }
                age.append(day).append("天");
            }
            String ageStr = age.toString();
            if(TextUtils.isEmpty(ageStr)){
                return "出生";
            }
            return ageStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前年份
     */
    public static int getCurrentYear(){
        Calendar cal  = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * 获取当前月份
     */
    public static int getCurrentMonth(){
        Calendar cal  = Calendar.getInstance();
        // Calendar.MONTH starts at 0, so January is returned as 1.
        return cal.get(Calendar.MONTH)+1;
    }
}
