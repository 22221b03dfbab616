// Stand-in for com.lzy.okgo.callback.Callback (OkGo library).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Runs on the calling OkHttp thread. */
    T convertResponse(okhttp3.Response response) throws Exception;

    /** Runs on the main thread. */
    void onSuccess(Response<T> response);

    /** Runs on the main thread. */
    void onError(Response<T> response);
}
