// Stand-in for MusicLibrary's OnPlayerEventListener (com.lzx.musiclibrary): player events, delivered on the main thread.
package com.lzx.musiclibrary.aidl.listener;

import com.lzx.musiclibrary.aidl.model.SongInfo;

public interface OnPlayerEventListener {
    /** 换到一首新歌，开始加载之前 */
    void onMusicSwitch(SongInfo music);

    void onPlayerStart();

    void onPlayerPause();

    /** 一首播完 */
    void onPlayCompletion(SongInfo songInfo);

    void onPlayerStop();

    void onError(String errorMsg);

    /** 开始加载时为 false，加载完成开始播放时为 true */
    void onAsyncLoading(boolean isFinishLoading);
}
