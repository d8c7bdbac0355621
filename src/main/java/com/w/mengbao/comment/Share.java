/*
 * Holds the channel name and share link as mutable statics; getData overwrites them from the
 * application's manifest meta-data.
 */
package com.w.mengbao.comment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.w.mengbao.base.BaseApplication;

/**
 * 分享用的渠道和链接
 */
public class Share {
    //渠道名，拼在分享链接里
    public static String MARKET = "official";
    //邀请码分享链接，为空时用应用主页
    public static String daimeng_baby_share_url = "";

    /**
     * 从清单的meta-data读取渠道名和分享链接
     */
    public static void getData() {
        try {
            // Needs BaseApplication.onCreate to have run, since it reads the static application
            // instance.
            BaseApplication app = BaseApplication.getBaseApplication();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A missing key keeps the current value, so "official" and the empty link act as
                // defaults.
                MARKET = info.metaData.getString("UMENG_CHANNEL", MARKET);
                daimeng_baby_share_url = info.metaData.getString("SHARE_URL", daimeng_baby_share_url);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, both fields keep their previous values.
            e.printStackTrace();
        }
    }
}
