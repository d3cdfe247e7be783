package com.vivo.puresearch.launcher.ui;

/**
 * Callback that receives a piece of text as a String.
 */
public interface TextListener {
    void onTextReady(String str);
}
