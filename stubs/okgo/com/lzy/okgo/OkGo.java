// Stand-in for com.lzy.okgo.OkGo (OkGo library): entry point for requests sent with OkHttp 3.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
