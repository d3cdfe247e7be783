/*
 * Keeps the current list of non-carousel hot words parsed from a JSON string and removes words as
 * they are consumed. When consuming a word empties the list, it broadcasts the turn-over intent
 * with from_consume set to true. Because the list is a CopyOnWriteArrayList, the list returned by
 * getHotWords can be iterated while setData or consumeHotWord change it.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotCarouselHotWordManager {

    private String lastData;

    private final List<HotWordBean> hotWords = new CopyOnWriteArrayList<>();
    private Context context;

    public NotCarouselHotWordManager(Context context) {
        this.context = context;
    }

    public List<HotWordBean> getHotWords() {
        return hotWords;
    }

    /**
     * Returns early when the word is not present, so the broadcast goes out only when this call
     * removed the last remaining entries. Every duplicate of the word is removed at once, and any
     * exception is reported rather than thrown.
     */
    public void consumeHotWord(final String word) {
        try {
            if (BrowserUtils.isEmpty(hotWords)) return;

            boolean needResetNotCarouselWord = false;
            for (HotWordBean hotWord : hotWords) {
                if (TextUtils.equals(word, hotWord.mHotWord)) {
                    needResetNotCarouselWord = true;
                    break;
                }
            }

            if (!needResetNotCarouselWord) return;

            hotWords.removeIf(hotWordBean -> isSameHotWord(word, hotWordBean));

            if (BrowserUtils.isEmpty(hotWords)) {
                PureSearchLog.logInfo("NotCarouselHotWordManager","sendHotWordConsume");
                if (context != null) {
                    Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.hotwords.turn.over");
                    intent.putExtra("from_consume", true);
                    CommonUtils.sendPureSearchBroadcast(context, intent);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "onConsumeToLandingPage", e);
        }
    }

    private static boolean isSameHotWord(String word, HotWordBean item) {
        return TextUtils.equals(word, item.mHotWord);
    }

    public void setData(String hotWordData) {

        // Empty input and a string equal to the last one are both ignored, so sending the same
        // data again does not bring back consumed words. New data replaces the whole list; if it
        // parses to nothing, the list is left empty and no broadcast is sent.
        if (TextUtils.isEmpty(hotWordData)) {
            return;
        }
        if (TextUtils.equals(hotWordData, lastData)) {
            return;
        }
        lastData = hotWordData;
        hotWords.clear();
        List<HotWordBean> cacheApps = CarouselUtils.parseWords(hotWordData);
        PureSearchLog.logDebug("NotCarouselHotWordManager", "set data parse" + cacheApps.size());

        if (!BrowserUtils.isEmpty(cacheApps)) {
            hotWords.addAll(cacheApps);
        }

    }
}
