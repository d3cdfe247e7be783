package com.vivo.aisdk.awareness;

import com.vivo.aisdk.awareness.api.ResponseResult;

/**
 * Stand-in for the AI SDK's awareness frame (outside code). The device has no awareness service,
 * so a request gets code 503 and no data.
 */
public class AwarenessFrame {

    public ResponseResult syncRequest(String request) {
        return new ResponseResult(503, null);
    }

    public void unRegisterAll() {
    }
}
