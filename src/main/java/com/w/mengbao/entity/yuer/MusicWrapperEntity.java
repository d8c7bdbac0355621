/*
 * Plain holder that a JSON reply can fill, keeping the music list found under the key resp.
 */
package com.w.mengbao.entity.yuer;

import java.util.List;

public class MusicWrapperEntity {
    private List<MusicEntity> resp;

    public List<MusicEntity> getResp() {
        return resp;
    }

    public void setResp(List<MusicEntity> resp) {
        this.resp = resp;
    }
}
