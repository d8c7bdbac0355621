// Stands in for OkGo 3 (com.lzy.okgo.OkGo): request entry points and global settings, on OkHttp 3.12.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;

    private OkHttpClient okHttpClient;
    /** 每个请求都带上的公共请求头 */
    private final HttpHeaders commonHeaders = new HttpHeaders();
    /** 已发出、回调还没送达的请求，cancelTag 用 */
    private final List<Call> pendingCalls = new ArrayList<>();

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** 这里没有要随应用保存的东西（Cookie、缓存都不用） */
    public OkGo init(Application app) {
        // The Application is ignored here, whereas OkGo keeps it as its context.
        return this;
    }

    public synchronized OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /** setOkHttpClient 给的客户端，没给时用默认的 */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // This is a plain OkHttp client with OkHttp's default timeouts; OkGo's own default
            // client is built with longer timeouts of its own.
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** 同名的头被新值替换 */
    public synchronized OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public synchronized HttpHeaders getCommonHeaders() {
        // This returns a copy, so changes to it don't reach later requests; OkGo hands back its
        // own instance.
        HttpHeaders copy = new HttpHeaders();
        copy.put(commonHeaders);
        return copy;
    }

    /** 取消带这个 tag 的请求，它们的回调不再送达 */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        List<Call> toCancel = new ArrayList<>();
        synchronized (pendingCalls) {
            Iterator<Call> it = pendingCalls.iterator();
            while (it.hasNext()) {
                Call call = it.next();
                if (tag.equals(call.request().tag())) {
                    toCancel.add(call);
                    it.remove();
                }
            }
        }
        for (Call call : toCancel) {
            call.cancel();
        }
    }

    /** 请求发出时登记 */
    public void addPendingCall(Call call) {
        synchronized (pendingCalls) {
            pendingCalls.add(call);
        }
    }

    /** 回调送达前注销；已被取消的返回 false */
    public boolean removePendingCall(Call call) {
        synchronized (pendingCalls) {
            pendingCalls.remove(call);
        }
        return !call.isCanceled();
    }
}
