// Stand-in for Umeng's UMWeb (com.umeng.socialize): a web link to share.
package com.umeng.socialize.media;

/**
 * Unlike Umeng's UMWeb, this stub does not extend BaseMediaObject.
 */
public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** 缩略图：这里没有分享面板去画它 */
    public void setThumb(UMImage thumb) {
    }
}
