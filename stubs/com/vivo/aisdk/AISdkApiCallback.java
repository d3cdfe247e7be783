package com.vivo.aisdk;

import com.vivo.aisdk.model.ApiStat;

/**
 * Stand-in for the vendor AI SDK's result callback (outside code): the result code (200 on
 * success), a message, the service status, call statistics and extra values.
 */
public interface AISdkApiCallback {
    void onAiResult(int resultCode, String message, int status, ApiStat stat, Object[] args);
}
