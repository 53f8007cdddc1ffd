// Stand-in for OkGo (com.lzy.okgo): the result a callback gets, its body or the failure.
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** The failure's message, else the HTTP message. */
    public String message() {
        if (exception != null) {
            return exception.getMessage();
        }
        return rawResponse == null ? null : rawResponse.message();
    }
}
