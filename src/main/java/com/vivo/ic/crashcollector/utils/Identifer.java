package com.vivo.ic.crashcollector.utils;

/**
 * The device ids the app hands to the crash collector for its records.
 */
public interface Identifer {
    String getImei();

    String getGuid();

    String getVaid();

    String getSn();
}
