/*
 * Mutable holder with public fields for a click count, a sort rank, a HotWordsInfo entry and a
 * SearchEngineInfo entry.
 */
package app.config;

import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.SearchEngineInfo;

/**
 * item类
 */
public class ReportItemHolder {
    public int clickCount;

    public int sortRank;

    public HotWordsInfo browserItem;

    public SearchEngineInfo reportItem;
}
