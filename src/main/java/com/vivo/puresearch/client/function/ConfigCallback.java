/*
 * Receives a map of string configuration keys and values to apply.
 */
package com.vivo.puresearch.client.function;

import java.util.Map;

public interface ConfigCallback {
    void applyConfig(Map<String, String> configMap);
}
