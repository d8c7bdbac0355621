/*
 * Plain holder that a JSON reply can fill, keeping the album list found under the key resp.
 */
package com.w.mengbao.entity.yuer;

import java.util.List;

public class AlbumWrapperEntity {
    private List<AlbumEntity> resp;

    public List<AlbumEntity> getResp() {
        return resp;
    }

    public void setResp(List<AlbumEntity> resp) {
        this.resp = resp;
    }
}
