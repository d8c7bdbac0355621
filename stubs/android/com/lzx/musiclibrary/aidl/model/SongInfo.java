// Stand-in for MusicLibrary's SongInfo (com.lzx.musiclibrary, with this app's story flag): one track of the play list.
package com.lzx.musiclibrary.aidl.model;

import android.text.TextUtils;

/**
 * Unlike the library's SongInfo, which is Parcelable so it can cross its player service, this is a
 * plain object with only id, url, name, duration and the story flag.
 */
public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    /** 毫秒，播放器准备好后填入 */
    private long duration;
    /** 是否是故事（宝宝学堂的播放图标只跟故事走） */
    private boolean story;

    public SongInfo() {
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isStory() {
        return story;
    }

    public void setStory(boolean story) {
        this.story = story;
    }

    /** 按 songId 判断是否同一首 */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SongInfo)) {
            return false;
        }
        return TextUtils.equals(songId, ((SongInfo) o).songId);
    }

    @Override
    public int hashCode() {
        return songId == null ? 0 : songId.hashCode();
    }
}
