/*
 * Plays the local file passed in the "path" extra through a SampleCoverVideo as soon as the screen
 * opens. The lifecycle overrides pass pause, resume and destroy on to GSYVideoManager. A back
 * press, from the key or from the player's own back button, first lets the player leave full
 * screen.
 */
package com.w.mengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.ui.widget.SampleCoverVideo;

/**
 * 预览一个本地视频（发布前），打开即播放，返回键关闭
 */
public class VideoPreviewActivity extends BaseActivity {
    @BindView(R.id.video)
    SampleCoverVideo video;

    @Override
    public int initLayout() {
        return R.layout.video_preview_ui;
    }

    @Override
    public void initView() {
        String path = getIntent().getStringExtra("path");
        // Hides the player's title and shows its back button, which is routed to onBackPressed.
        video.getTitleTextView().setVisibility(View.GONE);
        video.getBackButton().setVisibility(View.VISIBLE);
        video.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The same path is used for the cover image as for playback.
        video.loadCoverImage(path, R.drawable.empty_drawable);
        video.setUp(path, false, "");
        video.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // 全屏时先退出全屏
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the static manager, not only this one.
        GSYVideoManager.releaseAllVideos();
    }

    public static void showVideo(Context context, String path) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }
}
