// Stand-in for Umeng's UMShareAPI (com.umeng.socialize): no sign-in service here; sign-in answers with an identity made from the platform's name and the device's ANDROID_ID.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Set<SHARE_MEDIA> authorized = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    /**
     * The context is ignored here, while the library uses it to set itself up.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * 在主线程先回调 onStart，再回调 onComplete(platform, ACTION_GET_PROFILE, data)，
     * data 里 uid = 平台名-ANDROID_ID（例如 WEIXIN-1a2b3c），access_token，name，gender（男），iconurl（空）
     */
    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // Answers on the main thread without leaving the app and never calls onCancel. The library
        // opens the platform's own login, which the user can cancel, and returns the profile that
        // platform sends back.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (platform == null) {
                    listener.onError(null, UMAuthListener.ACTION_GET_PROFILE, new IllegalArgumentException("no platform"));
                    return;
                }
                String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                String suffix = TextUtils.isEmpty(androidId) ? "" : tail(androidId);
                if (TextUtils.isEmpty(androidId)) {
                    androidId = "unknown";
                }
                String uid = platform.name() + "-" + androidId;
                Map<String, String> data = new HashMap<>();
                data.put("uid", uid);
                data.put("access_token", "token-" + uid);
                data.put("name", label(platform) + "用户" + suffix);
                data.put("gender", "男");
                data.put("iconurl", "");
                synchronized (authorized) {
                    authorized.add(platform);
                }
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        synchronized (authorized) {
            return authorized.contains(platform);
        }
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (authorized) {
            authorized.remove(platform);
        }
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** 没有第三方页面要返回结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String label(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "微信";
            default:
                return "QQ";
        }
    }

    private static String tail(String id) {
        return id.length() <= 4 ? id : id.substring(id.length() - 4);
    }
}
