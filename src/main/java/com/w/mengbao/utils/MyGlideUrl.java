/*
 * Makes Glide cache images under their URL with any query string removed, so one path with
 * different query parameters shares a single cache entry.
 */
package com.w.mengbao.utils;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

public class MyGlideUrl extends GlideUrl {
    private String mUrl;

    public MyGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        return getKey();
    }

    private String getKey(){
        String key = "";
        if(!TextUtils.isEmpty(mUrl)){
            key = mUrl;
            int index = mUrl.indexOf("?");
            if(index!=-1){
                // For example "x/a.jpg?t=1" and "x/a.jpg?t=2" both key as "x/a.jpg"; a null or
                // empty URL keys as "".
                key = mUrl.substring(0, index);
            }
        }
        return key;
    }
}
