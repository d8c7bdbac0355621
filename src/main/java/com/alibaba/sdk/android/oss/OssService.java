/*
 * Wraps the OSS client from OssManager for uploads, downloads and signed links. Each operation
 * first reads the client and returns null or reports failure when init has not run or the key is
 * empty. Each request passes its key through OssManager.objectKey, so IP endpoints get the bucket
 * prefix. Uploads report on the OSS worker thread. Downloads buffer the whole object on that
 * thread and then post progress, success and failure to the main thread through one Handler.
 * Signed links last an hour and get the endpoint port restored by withPort.
 */
package com.alibaba.sdk.android.oss;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.Range;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件上传、下载和访问链接
 */
public class OssService {
    private static final String TAG = "OssService";
    /** 签名链接有效期，秒 */
    private static final long URL_EXPIRE_SECONDS = 60 * 60;

    private final OssManager manager;
    /**
     * Bound to the main looper, so each posted download callback runs on the UI thread, in the
     * order it was posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    OssService(OssManager manager) {
        this.manager = manager;
    }

    /**
     * 同步上传（在后台线程调用），成功返回 objectKey，失败返回 null
     */
    public String syncPutImage(String objectKey, String localPath) {
        // Returns the caller's key as given, not the prefixed key sent to OSS, so the stored value
        // can later be passed back to getUrl or asyncGet.
        OSS oss = manager.getOss();
        if (oss == null || TextUtils.isEmpty(objectKey) || TextUtils.isEmpty(localPath)) {
            return null;
        }
        try {
            PutObjectRequest put = new PutObjectRequest(manager.getBucketName(), manager.objectKey(objectKey), localPath);
            oss.putObject(put);
            return objectKey;
        } catch (ClientException | ServiceException e) {
            // Client-side and server-side errors both end here and become a null result.
            Log.e(TAG, "put " + objectKey + " failed", e);
            return null;
        }
    }

    /**
     * 异步上传，回调在 OSS 的工作线程
     */
    public void asyncPutImage(final String objectKey, String localPath, final OssUploadProgressListener listener) {
        // A null listener is allowed; each callback below checks it.
        OSS oss = manager.getOss();
        if (oss == null || TextUtils.isEmpty(objectKey) || TextUtils.isEmpty(localPath)) {
            if (listener != null) {
                listener.finish(false);
            }
            return;
        }
        PutObjectRequest put = new PutObjectRequest(manager.getBucketName(), manager.objectKey(objectKey), localPath);
        // percent turns byte counts into 0-100; for example, 3 MB of 4 MB gives 75.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (listener != null) {
                    listener.progress(percent(currentSize, totalSize));
                }
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (listener != null) {
                    listener.finish(true);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Whichever exception is non-null is logged; the listener only learns success or
                // failure.
                Log.e(TAG, "put " + objectKey + " failed", clientException != null ? clientException : serviceException);
                if (listener != null) {
                    listener.finish(false);
                }
            }
        });
    }

    /** 原文件的签名链接 */
    public String getUrl(String objectKey) {
        return presign(objectKey, null);
    }

    /**
     * 图片的签名链接，width 大于 0 时按宽度缩放（x-oss-process=image/resize,w_width）
     */
    public String getProcessUrl(String objectKey, int width) {
        // Example: width 300 requests "image/resize,w_300", which scales by width alone. Unlike
        // ImageService.resize, this returns a link rather than bytes.
        return presign(objectKey, width > 0 ? "image/resize,w_" + width : null);
    }

    /**
     * 下载对象，range 为 null 时取整个文件；回调在主线程
     */
    public void asyncGetImage(String objectKey, Range range, OssDownloadListener listener) {
        // Same path as ImageService.resize, but with no image processing and an optional byte
        // range.
        asyncGet(objectKey, null, range, listener);
    }

    /**
     * Shared by getUrl and getProcessUrl. A null client or empty key gives null; otherwise the
     * result is a link signed for URL_EXPIRE_SECONDS, with the optional process parameter.
     */
    private String presign(String objectKey, String process) {
        OSS oss = manager.getOss();
        if (oss == null || TextUtils.isEmpty(objectKey)) {
            return null;
        }
        GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest(manager.getBucketName(),
                manager.objectKey(objectKey), URL_EXPIRE_SECONDS);
        if (process != null) {
            request.setProcess(process);
        }
        try {
            // withPort restores the endpoint port that the SDK drops; signing failures are logged
            // and give null.
            return manager.withPort(oss.presignConstrainedObjectURL(request));
        } catch (ClientException e) {
            Log.e(TAG, "presign " + objectKey + " failed", e);
            return null;
        }
    }

    /**
     * 在 OSS 的工作线程把对象读进内存，再到主线程回调 success(objectKey, 内存流)
     */
    void asyncGet(final String objectKey, String process, Range range, final OssDownloadListener listener) {
        // Failures, including the not-initialised case, are posted through postFail, so fail
        // reaches the listener later on the main thread rather than inside this call.
        OSS oss = manager.getOss();
        if (oss == null || TextUtils.isEmpty(objectKey)) {
            postFail(listener);
            return;
        }
        GetObjectRequest get = new GetObjectRequest(manager.getBucketName(), manager.objectKey(objectKey));
        if (process != null) {
            get.setxOssProcess(process);
        }
        if (range != null) {
            get.setRange(range);
        }
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                // The percentage is computed on the worker thread and captured as a final value
                // for the posted Runnable.
                final int progress = percent(currentSize, totalSize);
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.progress(progress);
                        }
                    });
                }
            }
        });
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The object is read fully here, on the SDK's thread, so the main-thread success
                // callback receives a ByteArrayInputStream that needs no network I/O.
                final byte[] data;
                try {
                    data = readAll(result.getObjectContent());
                } catch (IOException e) {
                    // A missing or unreadable body stream counts as a failed download.
                    Log.e(TAG, "get " + objectKey + " failed", e);
                    postFail(listener);
                    return;
                }
                // With no listener, the bytes are read and then dropped.
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.success(objectKey, new ByteArrayInputStream(data));
                        }
                    });
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "get " + objectKey + " failed", clientException != null ? clientException : serviceException);
                postFail(listener);
            }
        });
    }

    /**
     * Null listeners are ignored; otherwise fail runs later on the main thread.
     */
    private void postFail(final OssDownloadListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.fail();
            }
        });
    }

    /**
     * Reads in 8 KB chunks until end of stream and closes the input in the finally block. A null
     * stream raises IOException, so the caller's failure path handles it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no content");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Example: 3 of 4 bytes gives 75. A total of 0 or less gives 0, and the result is capped at
     * 100.
     */
    static int percent(long current, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100, current * 100 / total);
    }
}
