/*
 * Serializable Gson model of one audio track, with its display name and playback address.
 */
package com.w.mengbao.entity.yuer;

import java.io.Serializable;

/**
 * findMusicByAlbum 返回的一首音频：名称和播放地址
 */
public class MusicEntity implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
