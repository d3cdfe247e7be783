/*
 * Abstract response body exposing a media type, a length and an okio source, with factories that
 * wrap a source, a string or bytes. string() decodes the whole source and then closes it, so the
 * body can be read only once.
 */
package okhttp3;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

public abstract class ResponseBody2 implements Closeable {

    public abstract @Nullable
    MediaType contentType();

    public abstract long contentLength();

    public abstract BufferedSource source();

    private Charset charset() {
        MediaType contentType = contentType();
        // Uses the charset named by the media type, or UTF-8 when there is no type or no charset.
        return contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
    }

    public final String string() throws IOException {
        BufferedSource source = source();
        try {
            // A byte-order mark at the start of the source overrides the declared charset.
            String res = source.readString(Util.bomAwareCharset(source, charset()));
            return res;
        } finally {
            Util.closeQuietly(source);
        }
    }

    @Override
    public void close() {
        Util.closeQuietly(source());
    }

    public static ResponseBody2 create(@Nullable final MediaType contentType, final long contentLength, final BufferedSource source) {
        if (source == null) throw new NullPointerException("source == null");
        return new ResponseBody2() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        };
    }

    /**
     * Returns a new response body that transmits {@code content}.
     */
    public static ResponseBody2 createFromString(@Nullable MediaType contentType, String string) {
        // Same charset rule as the request factory: a type lacking a charset gets ; charset=utf-8
        // appended. The length is the encoded byte count, so a character encoded in two bytes adds
        // two.
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        Buffer body = new Buffer().writeString(string, charset);
        return create(contentType, body.size(), body);
    }

    public static ResponseBody2 createFromBytes(@Nullable MediaType contentType, byte[] bytes) {
        Buffer body = new Buffer().write(bytes);
        return create(contentType, bytes.length, body);
    }

}
