/*
 * Process-wide singleton keeping, in insertion order, the Activities passed to addActivity.
 * Lookups and finish calls act only on that list, so an Activity that never registered is neither
 * found nor finished.
 */
package com.w.mengbao.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 最近打开的该类Activity，没有时返回null
     */
    public Activity findActivity(Class<?> cls) {
        // Scans from the end, so the most recently added instance wins; matching is by exact
        // class, so subclasses are not found.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                return activityStack.get(i);
            }
        }
        return null;
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so removing from activityStack inside the loop does not break
        // iteration; every instance of the class is finished.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * 退出应用
     */
    public void AppExit(Context context) {
        // Finishes every tracked Activity through finishAllActivity.
        finishAllActivity();
    }
}
