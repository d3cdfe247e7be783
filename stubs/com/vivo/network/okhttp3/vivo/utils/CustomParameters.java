package com.vivo.network.okhttp3.vivo.utils;

/**
 * Stand-in for the vendor network SDK's per-call settings.
 */
public class CustomParameters {
    private boolean httpDnsEnable;

    public void setHttpDnsEnable(boolean enable) {
        httpDnsEnable = enable;
    }
}
