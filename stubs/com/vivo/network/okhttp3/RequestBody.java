package com.vivo.network.okhttp3;

/**
 * Stand-in for the vendor network SDK, an OkHttp fork under its own package; it hands the work
 * on to OkHttp 3.12.
 */
public class RequestBody {
    final okhttp3.RequestBody body;

    RequestBody(okhttp3.RequestBody body) {
        this.body = body;
    }

    static RequestBody wrap(okhttp3.RequestBody body) {
        if (body == null) {
            return null;
        }
        return body instanceof okhttp3.FormBody ? new FormBody((okhttp3.FormBody) body) : new RequestBody(body);
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }

    public MediaType contentType() {
        okhttp3.MediaType type = body.contentType();
        return type == null ? null : new MediaType(type);
    }
}
