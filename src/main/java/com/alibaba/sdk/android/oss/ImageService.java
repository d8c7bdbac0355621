/*
 * Fetches images scaled to fit within a square, keeping their aspect ratio, by passing a resize
 * process string to OssService.asyncGet. Results arrive through OssDownloadListener.
 */
package com.alibaba.sdk.android.oss;

/**
 * 取缩放过的图片（OSS 图片处理）
 */
public class ImageService {
    private final OssManager manager;

    ImageService(OssManager manager) {
        this.manager = manager;
    }

    /**
     * 下载缩放到 size×size 以内（保持比例）的图片，回调在主线程
     */
    public void resize(String objectKey, int size, OssDownloadListener listener) {
        // A size of 0 or less gives a null process, so the original object is fetched. For
        // example, 200 requests a fit within 200×200.
        String process = size > 0 ? "image/resize,m_lfit,w_" + size + ",h_" + size : null;
        manager.getOssService().asyncGet(objectKey, process, null, listener);
    }
}
