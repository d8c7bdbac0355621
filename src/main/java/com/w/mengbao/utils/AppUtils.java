/*
 * Stateless helpers over Android's resources, PackageManager, intents and ActivityManager. They
 * map an error code to display text, read another package's label, version and target SDK, launch
 * the system install and uninstall screens, and stop a package. The package lookups catch
 * NameNotFoundException and return null or 0 instead, so callers must treat those values as
 * unknown.
 */
package com.w.mengbao.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.w.mengbao.R;

import java.io.File;
import java.lang.reflect.Method;

public class AppUtils {

    /**
     * 根据错误代码获取对应的错误描述
     */
    public static String getErrorString(Context context, int errorCode) {
        try {
            // The string resource is picked by name in this app's package, e.g. code 404 gives
            // error_404; an unknown name yields id 0, getString then throws, and the catch falls
            // back to error_unknown.
            String id = "error_" + errorCode;
            int resId = context.getResources().getIdentifier(id, "string", context.getPackageName());
            String errorString = context.getString(resId);
            // A resource that exists but is empty also falls back.
            if (TextUtils.isEmpty(errorString)) {
                return context.getString(R.string.error_unknown);
            }
            return errorString;
        } catch (Exception e) {
            e.printStackTrace();
            return context.getString(R.string.error_unknown);
        }
    }

    /**
     * 获取应用程序名称
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return 应用名称
     */
    public static String getAppName(Context context, String pkgName) {
        String appName = null;
        PackageManager pm = context.getPackageManager();
        try {
            // getApplicationInfo throws for a package that is not installed, leaving appName null.
            Object label = pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0));
            appName = String.valueOf(label);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取应用程序版本名称信息
     */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用程序版本号
     */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // A result of 0 can't be told apart from a missing package.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取第三方应用目标版本号
     */
    public static int getAppTargetSdkVersion(Context context, String appPkgName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appPkgName, 0);
            return packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 安装应用程序
     */
    @Deprecated
    public static boolean installApk(Context context, String fileName) {
        File apkFile = new File(fileName);
        // Missing paths, directories and zero-length files return false without starting anything.
        if (!apkFile.exists() || !apkFile.isFile() || apkFile.length() <= 0) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
        // NEW_TASK lets the activity start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // True only means the installer screen was requested, not that installation happened.
        return true;
    }

    /**
     * 卸载应用程序
     */
    @Deprecated
    public static boolean uninstallApk(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The package: URI names the app whose uninstall screen the system shows; true again only
        // reports the request.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * 杀死后台进程
     */
    public static void killProcesses(Context context, int id, String processName) {
        ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Both stop calls take a package name, so a process name like pkg:remote is cut back
            // to pkg.
            if (processName.contains(":")) {
                String[] temp = processName.split(":");
                processName = temp[0];
            }
            activityMgr.killBackgroundProcesses(processName);
            // Any exception, from a null processName, the reflective lookup or the call, is
            // printed and swallowed; killBackgroundProcesses has already run if execution got this
            // far.
            Method forceStopPackage = activityMgr.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(activityMgr, processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
