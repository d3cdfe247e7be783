package com.vivo.easytransfer.chunk;

/**
 * Stand-in for the phone-clone SDK's progress callback (outside SDK).
 */
public interface ProgressCallBack {
    void onStart(int code);

    void onFinish(int code);
}
