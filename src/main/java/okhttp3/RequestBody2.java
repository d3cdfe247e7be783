/*
 * Abstract request body with factories that build a body from a file, a string, a whole byte array
 * or a slice of one. Each factory returns an anonymous subclass that reports its media type and
 * length and writes its content to an okio sink. The string form encodes its text to bytes and
 * then delegates to the byte factories.
 */
package okhttp3;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class RequestBody2 {
    public abstract @Nullable
    MediaType contentType();

    public abstract long contentLength();

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody2 createFromFile(
            final @Nullable MediaType contentType,
            final File file) {
        if (file == null) throw new NullPointerException("file == null");

        // The file's length is read on each contentLength call, and each writeTo opens a fresh
        // source and closes it even when writing fails.
        return new RequestBody2() {
            public @Nullable
            MediaType contentType() {
                return contentType;
            }

            public long contentLength() {
                return file.length();
            }

            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }

    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody2 createFromString(@Nullable MediaType contentType, String content) {
        Charset charset = Util.UTF_8;
        // A media type without a charset gets UTF-8 and has it added, so text/plain becomes
        // text/plain; charset=utf-8; a null type stays null and UTF-8 is used.
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return createFromBytes(contentType, bytes);
    }

    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody2 createFromBytes(final @Nullable MediaType contentType, final byte[] content) {
        return createFromBytesRange(contentType, content, 0, content.length);
    }

    /**
     * Returns a new request body that transmits {@code byteCount} bytes of {@code content} starting
     * at {@code offset}.
     */
    public static RequestBody2 createFromBytesRange(
            final @Nullable MediaType contentType,
            final byte[] content,
            final int offset,
            final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        // Throws when offset or byteCount fall outside the array; for a 10-byte array, offset 8
        // with count 5 is rejected.
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        // The body keeps a reference to the array, so changes made to it after creation appear in
        // what writeTo sends.
        return new RequestBody2() {
            @Nullable
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return byteCount;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }
}
