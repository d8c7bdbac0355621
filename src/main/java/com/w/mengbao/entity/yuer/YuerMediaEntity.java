/*
 * Row model for a multi-type list adapter: getItemType returns the public type field, which
 * defaults to HEADER, so content rows must set type to CONTENT explicitly.
 */
package com.w.mengbao.entity.yuer;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class YuerMediaEntity implements MultiItemEntity, Serializable {
    public String headName, headRightTxt, name;
    public int img;
    public int type = HEADER;
    public static final int HEADER = 1, CONTENT = 2;

    @Override
    public int getItemType() {
        return type;
    }
}
