package com.vivo.network.okhttp3;

import java.io.Closeable;

/**
 * Stand-in for the vendor network SDK, an OkHttp fork under its own package; it hands the work
 * on to OkHttp 3.12.
 */
public final class Response implements Closeable {
    final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public Request request() {
        return new Request(response.request());
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public String header(String name) {
        return response.header(name);
    }

    public ResponseBody body() {
        return response.body() == null ? null : new ResponseBody(response.body());
    }

    @Override
    public void close() {
        response.close();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
