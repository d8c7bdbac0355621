// Stands in for OkGo 3's com.lzy.okgo.callback.Callback: converts the raw OkHttp answer and receives the result.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** 在网络线程上调用 */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** 主线程 */
    void onSuccess(Response<T> response);

    /** 主线程：网络错误、非 2xx 应答或转换失败 */
    void onError(Response<T> response);
}
