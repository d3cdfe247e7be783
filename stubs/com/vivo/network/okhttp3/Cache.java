package com.vivo.network.okhttp3;

import java.io.File;

/**
 * Stand-in for the vendor network SDK, an OkHttp fork under its own package; it hands the work
 * on to OkHttp 3.12.
 */
public final class Cache {
    final okhttp3.Cache cache;

    public Cache(File directory, long maxSize) {
        cache = new okhttp3.Cache(directory, maxSize);
    }
}
