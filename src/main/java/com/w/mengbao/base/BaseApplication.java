package com.w.mengbao.base;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.w.mengbao.utils.DataManager;

/**
 * 应用入口：初始化全局数据、网络和上传任务队列
 */
public class BaseApplication extends Application {
    private static BaseApplication baseApplication;
    private JobManager jobManager;

    public static BaseApplication getBaseApplication() {
        return baseApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        DataManager.init();
    }

    /**
     * 发布上传用的任务队列，第一次使用时创建
     */
    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            jobManager = new JobManager(new Configuration.Builder(this)
                    .minConsumerCount(1)
                    .maxConsumerCount(3)
                    .loadFactor(3)
                    .consumerKeepAlive(120)
                    .build());
        }
        return jobManager;
    }
}
