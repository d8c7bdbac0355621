package com.w.mengbao.entity.yuer;

/**
 * findCategory 返回的一个音频分类（cid 即 findAlbumByCid 的参数）
 */
public class Mp3Entity {
    private int cid;
    private String name;

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
