package com.vivo.network.okhttp3;

import java.io.IOException;

/**
 * Stand-in for the vendor network SDK, an OkHttp fork under its own package; it hands the work
 * on to OkHttp 3.12.
 */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
