/*
 * Pairs a string key with a value of type T, both set once by the constructor.
 */
package com.vivo.puresearch.client.browser;

public class KeyValue<T> {

    private String key;
    private T value;

    public KeyValue(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
