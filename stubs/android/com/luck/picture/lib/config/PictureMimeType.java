// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib): gallery kinds and MIME-type checks.
package com.luck.picture.lib.config;

import android.text.TextUtils;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** 图片和视频 */
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /**
     * pictureType 是 MIME 类型，例如 "video/mp4"
     */
    public static boolean isVideo(String pictureType) {
        return !TextUtils.isEmpty(pictureType) && pictureType.toLowerCase().startsWith("video");
    }

    /**
     * 1 图片，2 视频，3 音频；无法识别的按图片算
     */
    public static int isPictureType(String pictureType) {
        if (!TextUtils.isEmpty(pictureType)) {
            String type = pictureType.toLowerCase();
            if (type.startsWith("video")) {
                return PictureConfig.TYPE_VIDEO;
            }
            if (type.startsWith("audio")) {
                return PictureConfig.TYPE_AUDIO;
            }
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
