package com.vivo.network.okhttp3;

/**
 * Stand-in for the vendor network SDK, an OkHttp fork under its own package; it hands the work
 * on to OkHttp 3.12.
 */
public enum Protocol {
    HTTP_1_1,
    HTTP_2
}
