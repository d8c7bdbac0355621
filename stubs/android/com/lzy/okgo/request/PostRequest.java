// Stands in for OkGo 3's com.lzy.okgo.request.PostRequest: a POST with the body given by upRequestBody (else params as a form, else empty).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }

    @Override
    protected RequestBody createBody() {
        if (requestBody != null) return requestBody;
        if (!params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        return RequestBody.create(null, new byte[0]);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
