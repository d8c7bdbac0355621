// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer): the player events of StandardGSYVideoPlayer.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** 开始加载 */
    void onStartPrepared(String url, Object... objects);

    /** 加载完成，开始播放 */
    void onPrepared(String url, Object... objects);

    /** 播放完 */
    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
