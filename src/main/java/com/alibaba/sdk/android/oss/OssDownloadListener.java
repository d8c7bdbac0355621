/*
 * Callbacks for OssService downloads, all posted to the main thread: progress percentages, then
 * either success with an in-memory stream or fail.
 */
package com.alibaba.sdk.android.oss;

import java.io.InputStream;

/**
 * 下载回调，都在主线程。success 的 inputStream 是已经下载到内存里的对象内容
 */
public interface OssDownloadListener {
    void success(String objectKey, InputStream inputStream);

    /** 0-100 */
    void progress(int progress);

    void fail();
}
