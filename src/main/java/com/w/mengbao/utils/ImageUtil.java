/*
 * Prepares Bitmaps for the face engine. The align methods crop to the sizes each format needs, and
 * the converters turn pixels into packed BGR bytes or NV21 planes.
 */
package com.w.mengbao.utils;

import android.graphics.Bitmap;

/**
 * 人脸引擎需要的图像格式转换
 */
public class ImageUtil {

    /**
     * BGR24要求宽度为4的倍数
     */
    public static Bitmap alignBitmapForBgr24(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 4) {
            return null;
        }
        // Clearing the low two bits rounds down to a multiple of 4, e.g. 1023 becomes 1020; the
        // crop keeps the left part and the full height.
        int width = bitmap.getWidth() & ~3;
        if (width == bitmap.getWidth()) {
            // An already aligned bitmap is returned as is, not copied.
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight());
    }

    /**
     * NV21要求宽度为4的倍数、高度为2的倍数
     */
    public static Bitmap alignBitmapForNv21(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 4 || bitmap.getHeight() < 2) {
            return null;
        }
        int width = bitmap.getWidth() & ~3;
        // Rounds height down to even, so 1023x767 becomes 1020x766.
        int height = bitmap.getHeight() & ~1;
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }

    public static byte[] bitmapToBgr(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Three bytes per pixel in B, G, R order; alpha is dropped.
        byte[] bgr = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            bgr[i * 3] = (byte) (c & 0xff);
            bgr[i * 3 + 1] = (byte) ((c >> 8) & 0xff);
            bgr[i * 3 + 2] = (byte) ((c >> 16) & 0xff);
        }
        return bgr;
    }

    public static byte[] bitmapToNv21(Bitmap bitmap, int width, int height) {
        // Reads only the top-left width×height region; the buffer size and chroma layout assume
        // even width and height, as alignBitmapForNv21 provides.
        if (bitmap == null || bitmap.getWidth() < width || bitmap.getHeight() < height) {
            return null;
        }
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        int yIndex = 0;
        // Chroma starts after the width*height luma bytes: 640x480 gives 307200 Y bytes and 153600
        // interleaved chroma bytes, 460800 in total.
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Integer limited-range luma: black gives 16, and white gives (220*255 + 128) >> 8
                // + 16 = 235.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[yIndex++] = (byte) Math.max(0, Math.min(255, y));
                // One chroma pair per 2x2 block, taken from its top-left pixel, with V stored
                // before U; any gray pixel yields 128 for both.
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return nv21;
    }
}
