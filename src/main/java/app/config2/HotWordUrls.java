/*
 * Endpoint constants for a hot-word service, plus Uris of browser content providers. Each of the
 * four endpoint paths comes in pre, test and production variants that differ only in host, and
 * toHttpsUrl joins them at class initialization. hotwordsUri and the nested BrowserContract Uris
 * are plain content Uris.
 */
package app.config2;

import android.annotation.SuppressLint;
import android.net.Uri;

public class HotWordUrls {
    @SuppressLint({"WrongConstant"})
    public static final String buriedPointPreUrl = toHttpsUrl("hotword-api-pre.example") + "/pendant/hotWord/buried/point.do";
    @SuppressLint({"WrongConstant"})
    public static final String buriedPointTestUrl = toHttpsUrl("hotword-api-test.example") + "/pendant/hotWord/buried/point.do";
    @SuppressLint({"WrongConstant"})
    public static final String buriedPointUrl = toHttpsUrl("hotword-api.example") + "/pendant/hotWord/buried/point.do";
    @SuppressLint({"WrongConstant"})
    public static final String configsPreUrl = toHttpsUrl("hotword-api-pre.example") + "/pendant/hotWord/configs.do";
    @SuppressLint({"WrongConstant"})
    public static final String configsTestUrl = toHttpsUrl("hotword-api-test.example") + "/pendant/hotWord/configs.do";
    @SuppressLint({"WrongConstant"})
    public static final String configsUrl = toHttpsUrl("hotword-api.example") + "/pendant/hotWord/configs.do";
    public static final Uri hotwordsUri = Uri.parse("content://com.vivo.browser.pendant/db_table_hotwords");
    @SuppressLint({"WrongConstant"})
    public static final String newsPreUrl = toHttpsUrl("hotword-api-pre.example") + "/http2/pendant/hotWord/news.do";
    @SuppressLint({"WrongConstant"})
    public static final String newsTestUrl = toHttpsUrl("hotword-api-test.example") + "/http2/pendant/hotWord/news.do";
    @SuppressLint({"WrongConstant"})
    public static final String newsUrl = toHttpsUrl("hotword-api.example") + "/http2/pendant/hotWord/news.do";
    @SuppressLint({"WrongConstant"})
    public static final String removePushPreUrl = toHttpsUrl("hotword-api-pre.example") + "/pendant/remove/push.do";
    @SuppressLint({"WrongConstant"})
    public static final String removePushTestUrl = toHttpsUrl("hotword-api-test.example") + "/pendant/remove/push.do";
    @SuppressLint({"WrongConstant"})
    public static final String removePushUrl = toHttpsUrl("hotword-api.example") + "/pendant/remove/push.do";

    /**
     * Only prepends the scheme and adds no slash, so every path joined to it must begin with '/'.
     */
    private static String toHttpsUrl(String host) {
        return "https://" + host;
    }

    public static final class BrowserContract {
        public static final Uri browserUri = Uri.parse("content://com.vivo.browser");
        public static final Uri searchesUri = Uri.withAppendedPath(BrowserContract.browserUri, "searches");
    }
}
