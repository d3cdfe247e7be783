package com.vivo.network.okhttp3;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * Stand-in for the vendor network SDK, an OkHttp fork under its own package; it hands the work
 * on to OkHttp 3.12.
 */
public final class Request {
    final okhttp3.Request request;

    Request(okhttp3.Request request) {
        this.request = request;
    }

    public HttpUrl url() {
        return request.url();
    }

    public String method() {
        return request.method();
    }

    public Headers headers() {
        return request.headers();
    }

    public RequestBody body() {
        return RequestBody.wrap(request.body());
    }

    public Object tag() {
        return request.tag();
    }

    public Builder newBuilder() {
        return new Builder(request.newBuilder());
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder;

        public Builder() {
            this(new okhttp3.Request.Builder());
        }

        Builder(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder headers(Headers headers) {
            builder.headers(headers);
            return this;
        }

        public Builder header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public Builder post(RequestBody body) {
            builder.post(body.body);
            return this;
        }

        public Builder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
