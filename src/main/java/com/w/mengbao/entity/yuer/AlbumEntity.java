/*
 * Serializable Gson model of one audio album, identified only by its name.
 */
package com.w.mengbao.entity.yuer;

import java.io.Serializable;

/**
 * findAlbumByCid 返回的一个音频专辑，按专辑名区分
 */
public class AlbumEntity implements Serializable {
    private String album;

    public String getAlbum() {
        return album;
    }
}
