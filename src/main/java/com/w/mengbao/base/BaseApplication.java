/*
 * Application entry point. It keeps a static reference to itself, initialises DataManager,
 * OssFileLoader and OkGo at startup, and creates the JobManager on first request. OkGo's client
 * carries an interceptor that posts a TokenExpireEvent on EventBus whenever a JSON response's code
 * equals Api.TOKEN_EXPIRE.
 */
package com.w.mengbao.base;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.lzy.okgo.OkGo;
import com.w.mengbao.event.TokenExpireEvent;
import com.w.mengbao.net.Api;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.OssFileLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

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
        // Set before the init calls below, so code they reach, and later Share.getData, can
        // already use getBaseApplication.
        baseApplication = this;
        DataManager.init();
        OssFileLoader.getInstance().init(this);
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder()
                .addInterceptor(new TokenExpireInterceptor())
                .build());
    }

    /**
     * 发布上传用的任务队列，第一次使用时创建
     */
    public synchronized JobManager getJobManager() {
        // Synchronized so that concurrent first calls create only one JobManager. It runs between
        // one and three consumers, adds one per three queued jobs, and keeps idle ones for 120
        // seconds.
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

    /**
     * 任何接口返回token过期(602)时发出TokenExpireEvent，由主页结束登录
     */
    private static class TokenExpireInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            try {
                // peekBody copies at most 1 MB without consuming the body, so the caller still
                // gets the full response. A longer body is cut and fails to parse, which skips the
                // check.
                JSONObject json = new JSONObject(response.peekBody(1024 * 1024).string());
                // optInt treats a missing or non-numeric "code" as 0.
                if (json.optInt("code") == Api.TOKEN_EXPIRE) {
                    EventBus.getDefault().post(new TokenExpireEvent());
                }
            } catch (JSONException e) {
                // 不是JSON的回复不检查
            }
            // The response is passed on unchanged, whether or not the event was posted.
            return response;
        }
    }
}
