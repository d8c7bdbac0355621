/*
 * Upload callbacks from OssService.asyncPutImage: progress percentages, then finish with the
 * outcome.
 */
package com.alibaba.sdk.android.oss;

/**
 * 上传回调，在 OSS 的工作线程里调用，更新界面要自己切回主线程
 */
public interface OssUploadProgressListener {
    void finish(boolean success);

    /** 0-100 */
    void progress(int progress);
}
