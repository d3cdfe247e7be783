package com.vivo.network.okhttp3;

/**
 * Stand-in for the vendor network SDK, an OkHttp fork under its own package; it hands the work
 * on to OkHttp 3.12.
 */
public final class MediaType {
    final okhttp3.MediaType mediaType;

    MediaType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static MediaType parse(String string) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(string);
        return type == null ? null : new MediaType(type);
    }

    public String subtype() {
        return mediaType.subtype();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
