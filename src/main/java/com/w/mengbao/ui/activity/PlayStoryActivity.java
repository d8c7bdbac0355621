/*
 * Plays one story video on a full page, taking its address and title from the intent extras
 * play_url and video_title. The player follows the activity's lifecycle: it pauses and resumes
 * with the screen and is released on destroy, before the activity's own teardown.
 */
package com.w.mengbao.ui.activity;

import android.view.View;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.ui.widget.SampleCoverVideo;

/**
 * 播放故事视频：StoryDetailActivity 传来播放地址 play_url 和标题 video_title
 */
public class PlayStoryActivity extends BaseActivity {

    @BindView(R.id.video)
    SampleCoverVideo video;

    @Override
    public int initLayout() {
        return R.layout.play_story_ui;
    }

    @Override
    public void initView() {
        video.setUp(getIntent().getStringExtra("play_url"), true, getIntent().getStringExtra("video_title"));
        video.getTitleTextView().setVisibility(View.VISIBLE);
        video.getBackButton().setVisibility(View.VISIBLE);
        // The player's own back button goes through onBackPressed, so it too leaves full screen
        // before closing the page.
        video.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Playback starts as soon as the screen is built, with no tap needed.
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
        video.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        video.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        video.release();
        super.onDestroy();
    }
}
