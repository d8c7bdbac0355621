/*
 * Holds one process-wide OSS client and the endpoint details needed around it. init validates the
 * settings and builds the client with timeouts and retry limits. It then publishes the client,
 * bucket and parsed endpoint together in one synchronized block. OssService and ImageService read
 * these back through getOss, getBucketName, objectKey and withPort. Until init succeeds, getOss
 * returns null, which those services treat as failure.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;

import java.net.URI;

/**
 * 阿里云 OSS 的入口：SplashActivity 拿到 getAppInfo 的 endPoint、bucketName 和密钥后 init，
 * 之后通过 getOssService() 上传下载、生成链接，通过 getmIMGService() 取缩放过的图片。
 * init 之前的调用都按失败处理（链接为 null，回调 fail/finish(false)）。
 */
public class OssManager {
    private static final String TAG = "OssManager";

    /**
     * Volatile because getOss reads it without the lock; it is assigned last inside init's
     * synchronized block.
     */
    private volatile OSS oss;
    private String bucketName;
    private String scheme;
    private String host;
    /**
     * -1 is what URI.getPort returns when there is no explicit port; in that case withPort leaves
     * links untouched.
     */
    private int port = -1;
    /** endpoint 是 IP 时 SDK 的寻址方式不同，见 objectKey() */
    private boolean ipEndpoint;

    private final OssService ossService = new OssService(this);
    private final ImageService imgService = new ImageService(this);

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * it a single instance.
     */
    private static final class Holder {
        private static final OssManager manager = new OssManager();
    }

    private OssManager() {
    }

    public static OssManager getInstance() {
        return Holder.manager;
    }

    /**
     * If any argument is empty, this returns without changing state, so an earlier successful init
     * stays in effect.
     */
    public void init(Context context, String endPoint, String bucketName, String accessKeyId, String accessKeySecret) {
        if (TextUtils.isEmpty(endPoint) || TextUtils.isEmpty(bucketName)
                || TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) {
            Log.e(TAG, "init: missing endpoint, bucket or key");
            return;
        }
        if (!endPoint.startsWith("http://") && !endPoint.startsWith("https://")) {
            endPoint = "http://" + endPoint;
        }
        URI uri = URI.create(endPoint);
        boolean ip;
        try {
            // Any failure in the IP check falls back to treating the host as a name.
            ip = OSSUtils.isValidateIP(uri.getHost());
        } catch (Exception e) {
            ip = false;
        }

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        if (ip) {
            // IP 形式的 endpoint 下 SDK 用这个值做 Host 头，不设会因为 Host 为空而失败
            conf.setIpWithHeader(uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort());
        }
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        OSS client = new OSSClient(context.getApplicationContext(), endPoint, credentialProvider, conf);

        // All fields are written together, so the synchronized getters below see one consistent
        // set of values.
        synchronized (this) {
            this.bucketName = bucketName;
            this.scheme = uri.getScheme();
            this.host = uri.getHost();
            this.port = uri.getPort();
            this.ipEndpoint = ip;
            this.oss = client;
        }
    }

    public OssService getOssService() {
        return ossService;
    }

    public ImageService getmIMGService() {
        return imgService;
    }

    OSS getOss() {
        return oss;
    }

    synchronized String getBucketName() {
        return bucketName;
    }

    /**
     * 对象在 OSS 里的 key。endpoint 是 IP 时 SDK 既不把 bucket 放进域名也不放进路径（请求路径是 //key），
     * 这里把 bucket 作为第一级目录，请求和链接的路径就都是 /bucket/key
     */
    synchronized String objectKey(String key) {
        // Example with bucket "b": key "x.jpg" becomes "b/x.jpg" for an IP endpoint and stays
        // "x.jpg" otherwise.
        return ipEndpoint ? bucketName + "/" + key : key;
    }

    /**
     * SDK 生成签名链接时只用 endpoint 的主机名，丢了端口；endpoint 带端口时补回去
     */
    synchronized String withPort(String url) {
        if (url == null || port == -1) {
            return url;
        }
        String prefix = scheme + "://" + host + "/";
        if (url.startsWith(prefix)) {
            return scheme + "://" + host + ":" + port + "/" + url.substring(prefix.length());
        }
        return url;
    }
}
