// Stand-in for com.lzy.okgo.model.Response (OkGo library).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body) {
        this(body, null);
    }

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    /** The converted body; for a failed call, the error body, or null when nothing came back. */
    public T body() {
        return body;
    }

    /** Why a failed call failed; null for a successful one. */
    public Throwable getException() {
        return exception;
    }
}
