// Stand-in for com.lzy.okgo.model.Response (OkGo library).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The converted body; for a failed call, the error body, or null when nothing came back. */
    public T body() {
        return body;
    }
}
