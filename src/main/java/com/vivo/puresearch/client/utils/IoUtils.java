package com.vivo.puresearch.client.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * A null closeable is ignored, and a failing close is only logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            PureSearchLog.logErrorWithException("IoUtils", "close error", e);
        }
    }
}
