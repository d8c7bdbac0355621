// Stands in for OkGo 3's com.lzy.okgo.request.base.Request: url, tag, params, common headers, and the asynchronous execute.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {
    /** 设了这个系统属性（如 http://127.0.0.1:8123）时，请求改发到它的 scheme、host 和端口，路径和查询不变 */
    public static final String SERVER_PROPERTY = "mengbao.server";

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    /** GET 时为 null */
    protected abstract RequestBody createBody();

    protected abstract String method();

    /** 异步执行，回调在主线程 */
    public void execute(final Callback<T> callback) {
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (final RuntimeException e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Response.<T>error(null, -1, e));
                }
            });
            return;
        }
        final OkGo okGo = OkGo.getInstance();
        Call call = okGo.getOkHttpClient().newCall(request);
        okGo.addPendingCall(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, Response.<T>error(null, -1, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    T body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        deliver(call, callback, Response.<T>error(null, response.code(), t), false);
                        return;
                    }
                    // Here every non-2xx code goes to onError, after conversion has run. OkGo
                    // itself sends only 404 and 5xx to onError, without converting the body, and
                    // converts other codes and reports them as success.
                    if (response.isSuccessful()) {
                        deliver(call, callback, Response.success(body, response.code()), true);
                    } else {
                        IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                        deliver(call, callback, Response.error(body, response.code(), e), false);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final Response<T> result, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 被 cancelTag 取消的请求不回调
                if (!OkGo.getInstance().removePendingCall(call)) return;
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        });
    }

    private okhttp3.Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.parse(redirect(url));
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        RequestBody body = createBody();
        if (body == null && !params.isEmpty()) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
            httpUrl = builder.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl);
        // Common headers are read here, when execute builds the request; OkGo copies them into
        // each request when the request is created.
        HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
        for (String name : headers.getNames()) {
            builder.header(name, headers.get(name));
        }
        builder.method(method(), body);
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /** 按 mengbao.server 换掉 scheme、host 和端口，原样保留其后的路径（包括 //）和查询 */
    static String redirect(String url) {
        // OkGo has no such redirect. The part of url from the first '/', '?' or '#' after "://" is
        // kept unchanged. An IPv6 host is wrapped in brackets, and the port is always written,
        // even when it is the scheme's default.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty() || url == null) return url;
        HttpUrl target = HttpUrl.parse(server.trim());
        int schemeEnd = url.indexOf("://");
        if (target == null || schemeEnd < 0) return url;
        int restStart = url.length();
        for (int i = schemeEnd + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                restStart = i;
                break;
            }
        }
        String host = target.host();
        if (host.indexOf(':') >= 0) host = "[" + host + "]";
        return target.scheme() + "://" + host + ":" + target.port() + url.substring(restStart);
    }
}
