// Stand-in for MusicLibrary's MusicManager (com.lzx.musiclibrary): one shared android.media.MediaPlayer playing a list, in-process (needs no init).
package com.lzx.musiclibrary.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicManager {
    // getStatus() 的取值
    public static final int STATE_IDLE = 1;
    public static final int STATE_ASYNC_LOADING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_STOP = 6;

    // setPlayMode() 的取值
    public static final int PLAY_IN_SINGLE_LOOP = 1;
    public static final int PLAY_IN_RANDOM = 2;
    public static final int PLAY_IN_LIST_LOOP = 3;
    public static final int PLAY_IN_ORDER = 4;
    public static final int PLAY_IN_FLASHBACK = 5;

    private static MusicManager instance;

    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<SongInfo> playList = new ArrayList<>();
    private final Random random = new Random();
    private int currentIndex = -1;
    private int status = STATE_IDLE;
    private int playMode = PLAY_IN_LIST_LOOP;

    private MediaPlayer player;
    private boolean prepared;
    /** 加载中被暂停：准备好后不自动播放 */
    private boolean pauseWhenPrepared;
    private int bufferedPercent;

    private MusicManager() {
    }

    /**
     * The library's MusicManager forwards its calls to a bound player service, and they take no
     * effect before that binding exists; this one owns its MediaPlayer itself, so every call acts
     * straight away.
     */
    public static synchronized MusicManager get() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    // ---- 播放控制 ----

    /**
     * 用 list 替换播放列表并播放第 index 首。和正在播放/暂停的是同一首（songId 和地址都相同）时不重新加载，暂停的继续播放
     */
    public void playMusic(List<SongInfo> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return;
        }
        SongInfo target = list.get(index);
        SongInfo current = getCurrPlayingMusic();
        boolean same = player != null && current != null && current.equals(target)
                && TextUtils.equals(current.getSongUrl(), target.getSongUrl())
                && (status == STATE_PLAYING || status == STATE_PAUSED || status == STATE_ASYNC_LOADING);
        List<SongInfo> copy = new ArrayList<>(list);
        playList.clear();
        playList.addAll(copy);
        currentIndex = index;
        if (same) {
            if (status == STATE_PAUSED) {
                resumeMusic();
            }
            return;
        }
        load();
    }

    public void playMusicByIndex(int index) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        if (index == currentIndex && player != null) {
            if (status == STATE_PAUSED) {
                resumeMusic();
                return;
            }
            if (status == STATE_PLAYING || status == STATE_ASYNC_LOADING) {
                return;
            }
        }
        currentIndex = index;
        load();
    }

    public void pauseMusic() {
        if (status == STATE_PLAYING && player != null) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            status = STATE_PAUSED;
            dispatchPause();
        } else if (status == STATE_ASYNC_LOADING) {
            pauseWhenPrepared = true;
            status = STATE_PAUSED;
            dispatchPause();
        }
    }

    public void resumeMusic() {
        if (status != STATE_PAUSED || player == null) {
            return;
        }
        if (!prepared) {
            // 还在加载，准备好后照常播放
            pauseWhenPrepared = false;
            status = STATE_ASYNC_LOADING;
            return;
        }
        try {
            player.start();
        } catch (IllegalStateException e) {
            fail(e.getMessage());
            return;
        }
        status = STATE_PLAYING;
        dispatchStart();
    }

    /** 停止播放，保留列表和当前歌曲 */
    public void stopMusic() {
        if (player == null) {
            return;
        }
        releasePlayer();
        status = STATE_STOP;
        dispatchStop();
    }

    /** 停止并清空播放列表 */
    public void reset() {
        boolean hadPlayer = player != null;
        releasePlayer();
        playList.clear();
        currentIndex = -1;
        status = STATE_IDLE;
        if (hadPlayer) {
            dispatchStop();
        }
    }

    public boolean hasNext() {
        if (playList.isEmpty()) {
            return false;
        }
        if (playMode == PLAY_IN_ORDER) {
            return currentIndex < playList.size() - 1;
        }
        return playList.size() > 1;
    }

    public boolean hasPre() {
        if (playList.isEmpty()) {
            return false;
        }
        if (playMode == PLAY_IN_ORDER) {
            return currentIndex > 0;
        }
        return playList.size() > 1;
    }

    public void playNext() {
        int next = nextIndex(true);
        if (next >= 0) {
            currentIndex = next;
            load();
        }
    }

    public void playPre() {
        int pre = nextIndex(false);
        if (pre >= 0) {
            currentIndex = pre;
            load();
        }
    }

    public void seekTo(int position) {
        if (player != null && prepared) {
            try {
                player.seekTo(position);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPlayMode(int mode) {
        if (mode >= PLAY_IN_SINGLE_LOOP && mode <= PLAY_IN_FLASHBACK) {
            playMode = mode;
        }
    }

    // ---- 状态 ----

    public int getStatus() {
        return status;
    }

    public SongInfo getCurrPlayingMusic() {
        if (currentIndex < 0 || currentIndex >= playList.size()) {
            return null;
        }
        return playList.get(currentIndex);
    }

    public int getCurrPlayingIndex() {
        return currentIndex;
    }

    /** 当前播放位置，毫秒 */
    public long getProgress() {
        if (player != null && prepared) {
            try {
                return player.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    /** 已缓冲到的位置，毫秒；本地文件即全长 */
    public long getBufferedPosition() {
        if (player == null || !prepared) {
            return 0;
        }
        int duration = getDuration();
        SongInfo song = getCurrPlayingMusic();
        if (song != null && !isNetworkUrl(song.getSongUrl())) {
            return duration;
        }
        return (long) duration * bufferedPercent / 100;
    }

    /** 当前歌曲时长，毫秒；未加载完时为 0 */
    public int getDuration() {
        if (player != null && prepared) {
            try {
                return Math.max(0, player.getDuration());
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    // ---- 内部 ----

    private int nextIndex(boolean forward) {
        int size = playList.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == PLAY_IN_RANDOM && size > 1) {
            int index;
            do {
                index = random.nextInt(size);
            } while (index == currentIndex);
            return index;
        }
        int index = forward ? currentIndex + 1 : currentIndex - 1;
        if (index >= 0 && index < size) {
            return index;
        }
        if (playMode == PLAY_IN_ORDER) {
            return -1;
        }
        return forward ? 0 : size - 1;
    }

    /** 换歌：onMusicSwitch、onAsyncLoading(false)，准备好后 onAsyncLoading(true)、onPlayerStart */
    private void load() {
        final SongInfo song = getCurrPlayingMusic();
        if (song == null) {
            return;
        }
        releasePlayer();
        status = STATE_ASYNC_LOADING;
        pauseWhenPrepared = false;
        bufferedPercent = 0;
        dispatchSwitch(song);
        dispatchLoading(false);
        if (getCurrPlayingMusic() != song || player != null) {
            // 监听里已经换了歌
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (mp != player) {
                    return;
                }
                prepared = true;
                song.setDuration(Math.max(0, mediaPlayer.getDuration()));
                if (pauseWhenPrepared) {
                    status = STATE_PAUSED;
                    return;
                }
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                    fail(e.getMessage());
                    return;
                }
                status = STATE_PLAYING;
                dispatchLoading(true);
                dispatchStart();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mp != player || status == STATE_ERROR) {
                    return;
                }
                onCompleted(song);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (mp == player) {
                    fail("MediaPlayer error " + what + "," + extra);
                }
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                bufferedPercent = percent;
            }
        });
        try {
            mp.setDataSource(song.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            fail(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private void onCompleted(SongInfo song) {
        status = STATE_IDLE;
        dispatchCompletion(song);
        if (getCurrPlayingMusic() != song || status != STATE_IDLE) {
            // 监听里已经换了歌
            return;
        }
        if (playMode == PLAY_IN_SINGLE_LOOP) {
            load();
            return;
        }
        // 顺序播放到最后一首、倒序播放到第一首就停下
        int next = playMode == PLAY_IN_FLASHBACK ? currentIndex - 1 : nextIndex(true);
        if (next >= 0 && next < playList.size()) {
            currentIndex = next;
            load();
        }
    }

    private void fail(String message) {
        releasePlayer();
        status = STATE_ERROR;
        dispatchError(message);
    }

    private void releasePlayer() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isNetworkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    // ---- 事件，都在主线程发出 ----

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private void dispatchSwitch(final SongInfo song) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnPlayerEventListener l : listeners) {
                    l.onMusicSwitch(song);
                }
            }
        });
    }

    private void dispatchLoading(final boolean finished) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnPlayerEventListener l : listeners) {
                    l.onAsyncLoading(finished);
                }
            }
        });
    }

    private void dispatchStart() {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnPlayerEventListener l : listeners) {
                    l.onPlayerStart();
                }
            }
        });
    }

    private void dispatchPause() {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnPlayerEventListener l : listeners) {
                    l.onPlayerPause();
                }
            }
        });
    }

    private void dispatchStop() {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnPlayerEventListener l : listeners) {
                    l.onPlayerStop();
                }
            }
        });
    }

    private void dispatchCompletion(final SongInfo song) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnPlayerEventListener l : listeners) {
                    l.onPlayCompletion(song);
                }
            }
        });
    }

    private void dispatchError(final String message) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnPlayerEventListener l : listeners) {
                    l.onError(message);
                }
            }
        });
    }
}
