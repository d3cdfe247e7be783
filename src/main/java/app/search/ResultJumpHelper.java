package app.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.UrlChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ResultJumpHelper {

    /**
     * Returns true when the word is not recognized as any kind of URL.
     */
    public static boolean isSearchKeyword(String word) {
        return !UrlChecker.isUrlWithScheme(word)
                && !UrlChecker.isDirectUrl(word)
                && !UrlChecker.isUrlWithoutScheme(word);
    }

    /**
     * Opens the browser's light search page for the word.
     */
    public static void goSearch(Context context, String word) {
        goSearchResultPage(context, word, word, true);
    }

    /**
     * Opens the browser's light search page for the word, showing realQuery in the edit box.
     */
    public static void goSearchWithQuery(Context context, String word, String realQuery) {
        goSearchResultPage(context, word, realQuery, true);
    }

    /**
     * word must not be null, because smartUrlFilter calls trim before the try block. Errors while
     * building or starting the intent are only logged.
     */
    public static void goSearchResultPage(Context context, String word, String realQuery, boolean isSearchWord) {
        String url = smartUrlFilter(context, word);

        try {
            Intent intent = new Intent("com.vivo.browser.action.pendant.seach.word.for.puresearch");
            intent.setPackage("com.vivo.browser");
            intent.setData(Uri.parse(url));
            intent.setComponent(new ComponentName("com.vivo.browser", "com.vivo.browser.pendant.LightSearchActivity"));
            intent.putExtra("is_search_word", isSearchWord);
            intent.putExtra("key_search_edit_word", realQuery);
            boolean isRealWord = isSearchKeyword(word);
            intent.putExtra("key_real_is_word", isRealWord);
            // A keyword is passed on as typed, while URL input is passed in its normalized form.
            intent.putExtra("key_real_search_word", isRealWord ? word : url);
            intent.putExtra("originTwoStyle", 9);
            // The flag is saved before the launch, so it is recorded even if the launch then
            // throws.
            BrowserDataPersistHelper.getInstance().saveBoolean("key_has_use_web_search", true);
            CommonUtils.startActivityWithCheck(context, intent, false, true);
        } catch (Exception e) {
            PureSearchLog.logDebug("ResultJumpHelper", "goSearchResultPage:" + e.getMessage());
        }
    }

    public static String smartUrlFilter(Context context, String word) {
        String originTrim = word.trim();
        if(UrlChecker.isUrlWithScheme(originTrim)) {
            String tmpt = UrlChecker.fixUrl(originTrim);
            return tmpt.replace(" ","%20");
        } else if(UrlChecker.isDirectUrl(originTrim)){
            return originTrim.replace(" ","%20");
        } else if(UrlChecker.isUrlWithoutScheme(originTrim)) {
            String url = "http://" + originTrim;
            String tmp = UrlChecker.fixUrl(url);
            return  tmp.replace(" ","%20");
        } else {
            // Not a URL: build a search engine URL from the untrimmed word
            try {
                String urlTemplate = "https://m.baidu.com/s?from=PARTNER_ID&word={searchTerms}&ua=baidu_ua_value";
                // URLEncoder uses form encoding, so "red apple" becomes word=red+apple.
                String url = urlTemplate.replace("{searchTerms}", URLEncoder.encode(word, "UTF-8"));
                return url;
            } catch (UnsupportedEncodingException e) {
                PureSearchLog.logErrorWithException("ResultJumpHelper", "smartUrlFilter", e);
            }
        }
        // Reached only when UTF-8 encoding throws; the raw word is returned.
        return word;
    }
}
