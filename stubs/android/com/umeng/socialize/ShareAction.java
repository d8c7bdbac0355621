// Stand-in for Umeng's ShareAction (com.umeng.socialize): no share service here; share()/open() answer onStart then onResult for the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;
    private String text;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** 分享到 setPlatform 指定的平台 */
    public void share() {
        deliver(platform);
    }

    public void open() {
        open(null);
    }

    /** 没有分享面板：直接选第一个平台 */
    public void open(ShareBoardConfig config) {
        SHARE_MEDIA first = displayList != null && displayList.length > 0 ? displayList[0] : platform;
        deliver(first);
    }

    private void deliver(final SHARE_MEDIA target) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null || activity.isFinishing()) {
                    return;
                }
                if (target == null) {
                    callback.onError(null, new IllegalStateException("no platform"));
                    return;
                }
                if (text == null && web == null) {
                    callback.onError(target, new IllegalStateException("nothing to share"));
                    return;
                }
                // Success is reported at once without opening any other app. The library hands the
                // content to the chosen platform's app and reports its outcome, which can also be
                // onCancel or onError; onCancel is never called here.
                callback.onStart(target);
                callback.onResult(target);
            }
        });
    }
}
