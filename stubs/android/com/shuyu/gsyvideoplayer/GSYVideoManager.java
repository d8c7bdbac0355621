// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): tracks the one StandardGSYVideoPlayer that plays and the full-screen one.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    /**
     * Only a weak reference to the player view is kept. The library's manager instead owns the
     * single media player itself and points at the active view as its listener.
     */
    private WeakReference<StandardGSYVideoPlayer> mPlayer;
    private WeakReference<StandardGSYVideoPlayer> mFullPlayer;
    private String mPlayTag = "";
    private int mPlayPosition = -22;
    /** onPause 暂停了播放，onResume 时接着放 */
    private boolean mPausedByLifecycle;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** 正在播放的列表 TAG，没有时为 "" */
    public String getPlayTag() {
        return mPlayTag;
    }

    /** 正在播放的列表位置，没有时小于 0 */
    public int getPlayPosition() {
        return mPlayPosition;
    }

    public StandardGSYVideoPlayer getCurPlayer() {
        return mPlayer == null ? null : mPlayer.get();
    }

    /** 播放器开始播放时调用：先释放之前的播放器 */
    public void startPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer old = getCurPlayer();
        if (old != null && old != player) {
            old.release();
        }
        mPlayer = new WeakReference<>(player);
        mPlayTag = player.getPlayTag();
        mPlayPosition = player.getPlayPosition();
        mPausedByLifecycle = false;
    }

    public void playerReleased(StandardGSYVideoPlayer player) {
        if (getCurPlayer() == player) {
            mPlayer = null;
            mPlayTag = "";
            mPlayPosition = -22;
            mPausedByLifecycle = false;
        }
    }

    public void setFullPlayer(StandardGSYVideoPlayer player) {
        mFullPlayer = new WeakReference<>(player);
    }

    public void clearFullPlayer(StandardGSYVideoPlayer player) {
        if (mFullPlayer != null && mFullPlayer.get() == player) {
            mFullPlayer = null;
        }
    }

    private StandardGSYVideoPlayer fullPlayer() {
        return mFullPlayer == null ? null : mFullPlayer.get();
    }

    /**
     * 全屏时退出全屏并返回 true
     */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer full = instance().fullPlayer();
        if (full == null || !full.isIfCurrentIsFullscreen()) {
            return false;
        }
        Activity activity = StandardGSYVideoPlayer.scanForActivity(context);
        if (activity != null && StandardGSYVideoPlayer.scanForActivity(full.getContext()) != activity) {
            return false;
        }
        return full.exitWindowFullscreen();
    }

    public static boolean isFullState(Activity activity) {
        StandardGSYVideoPlayer full = instance().fullPlayer();
        return full != null && full.isIfCurrentIsFullscreen()
                && StandardGSYVideoPlayer.scanForActivity(full.getContext()) == activity;
    }

    public static void onPause() {
        GSYVideoManager manager = instance();
        StandardGSYVideoPlayer player = manager.getCurPlayer();
        if (player != null && (player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING
                || player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PREPAREING)) {
            player.onVideoPause();
            manager.mPausedByLifecycle = true;
        }
    }

    /**
     * Only a player that onPause paused is resumed here, so a video the user paused stays paused.
     * The library passes onResume to the current player whenever one is set, and that player
     * resumes from any paused state.
     */
    public static void onResume(boolean seek) {
        GSYVideoManager manager = instance();
        StandardGSYVideoPlayer player = manager.getCurPlayer();
        if (player != null && manager.mPausedByLifecycle) {
            player.onVideoResume(seek);
        }
        manager.mPausedByLifecycle = false;
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        StandardGSYVideoPlayer player = manager.getCurPlayer();
        if (player != null) {
            player.release();
        }
        manager.mPlayer = null;
        manager.mPlayTag = "";
        manager.mPlayPosition = -22;
        manager.mPausedByLifecycle = false;
    }
}
