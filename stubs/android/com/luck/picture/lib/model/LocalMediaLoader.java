// Stand-in for this app's LocalMediaLoader (com.luck.picture.lib): holds the current baby's birthday that limits the gallery.
package com.luck.picture.lib.model;

public final class LocalMediaLoader {
    /**
     * 宝宝生日（毫秒）。大于 0 时，相册选择结果里早于这一天的文件会被去掉，见 PictureSelector.obtainMultipleResult
     */
    public static long birthday;

    private LocalMediaLoader() {
    }
}
