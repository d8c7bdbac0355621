/*
 * Shrinks images in one of two ways. A bitmap can be re-encoded as JPEG at falling quality until
 * the bytes fit a kilobyte cap and then decoded again. Alternatively, a file can be subsampled
 * while decoding so its longer side comes near a limit.
 */
package com.w.mengbao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    /**
     * 质量压缩
     * 压缩后的JPEG数据不超过sizeKb（KB）
     */
    public static Bitmap compressImage(Bitmap bitmap, int sizeKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //初始压缩质量
        int quality = 90;
        //如果压缩过后的图片依然大于设置的最大值，那么将再一次压缩
        while (baos.toByteArray().length > sizeKb * 1024 && quality >= 0) {
            //清空baos
            baos.reset();
            /**
             * 第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
             */
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Quality steps 90, 80 … 0; after the quality-0 pass it becomes -10 and the loop ends,
            // so the result can still exceed sizeKb.
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, null);


        return bitmap;
    }

    /**
     * 尺寸压缩
     */
    public static Bitmap scaleImg(String pathName, int maxHeight, int maxWidth, BitmapFactory.Options options) {
        // This pass only fills outWidth and outHeight; the caller's options object is changed and
        // reused for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int inSampleSize = 1; // 缩放比例
        if (w >= h && w > maxWidth) {
            // The ratio is truncated: 3000 px wide with maxWidth 1080 gives 2. Square images take
            // this width branch.
            inSampleSize = (int) (options.outWidth / (float) maxWidth);
        } else if (w < h && h > maxHeight) {
            inSampleSize = (int) (options.outHeight / (float) maxHeight);
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(pathName, options);

    }

}
