package com.w.mengbao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 带封面的视频播放器：封面用 Glide 加载
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载封面（图片或视频的一帧），defaultRes 作占位图和失败图
     */
    public void loadCoverImage(String url, int defaultRes) {
        Glide.with(getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(defaultRes)
                        .error(defaultRes))
                .into(getThumbImageView());
    }
}
