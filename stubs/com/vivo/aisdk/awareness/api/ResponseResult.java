package com.vivo.aisdk.awareness.api;

/**
 * Stand-in for the AI SDK's request answer (outside code): a code (200 is success) and its data.
 */
public class ResponseResult {
    private final int code;
    private final String data;

    public ResponseResult(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseResult{code=" + code + ", data=" + data + "}";
    }
}
