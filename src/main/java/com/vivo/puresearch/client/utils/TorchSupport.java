/*
 * Decides whether a search text counts as a hot-spot word. Empty or null text never does; text
 * that starts with "IW", or that BigHotSpotManger marks as a force-insert word, does.
 */
package com.vivo.puresearch.client.utils;

import android.text.TextUtils;

import com.vivo.puresearch.client.manager.BigHotSpotManger;

public class TorchSupport {
    /**
     * 判断是否 是热词.
     */
    public static boolean isHotSpotWord(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (text.startsWith("IW") || BigHotSpotManger.getInstance().isForceInsertWord(text)) {
            return true;
        }
        return false;
    }
}
