/*
 * Formats hot-word text with localized tag labels and parses a flat JSON config into a map.
 * buildLabelText resolves the tag through getHotWordTag and then places it before the word in one
 * of two layouts, while buildVideoLabel always uses the fixed video tag. parseCommonConfig does
 * its work later on the LauncherWordThread worker rather than in the caller's thread.
 */
package app.font;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HotWordLabelUtils {

    /**
     * Maps tag types 4, 16, 1 and 2 to their string resources; any other value gives "", which
     * buildLabelText treats as no tag.
     */
    public static String getHotWordTag(Context context, int tagType) {
        String result = "";
        switch (tagType) {
            case 4:
                result = context.getString(R.string.hot_word_boom);
                break;
            case 16:
                result = context.getString(R.string.hot_word_boil);
                break;
            case 1:
                result = context.getString(R.string.hot_word_new);
                break;
            case 2:
                result = context.getString(R.string.hot_word_hot);
                break;
            default:
                result = "";
                break;
        }

        return result;
    }

    /**
     * Puts suffix in front of prefix, so prefix "abc" with suffix "X" gives "Xabc"; a null or
     * empty suffix returns prefix unchanged.
     */
    public static String prefixLabel(String prefix, String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return prefix;
        }
        return suffix + prefix;
    }

    /**
     * With no context or an unknown tag the word is returned as is. Style 0 wraps the tag in the
     * bracket resources before the word, style 1 joins tag and word with the divider resource, and
     * any other style also returns the bare word.
     */
    public static String buildLabelText(Context context, int labelStyle, String hotWordText, int tagType) {
        if (context == null) return hotWordText;
        PureSearchLog.logDebug("HotWordsUtils", "labelStyle: " + labelStyle + " tag: " + tagType);
        String tag = getHotWordTag(context, tagType);
        if (TextUtils.isEmpty(tag)) {
            return hotWordText;
        }
        String hotWordStr = "";
        switch (labelStyle) {
            case 0:
                hotWordStr = context.getString(R.string.brackets_left) + tag +
                        context.getString(R.string.brackets_right) + hotWordText;
                break;
            case 1:
                hotWordStr = tag + context.getString(R.string.label_divider_line)
                        + hotWordText;
                break;
            default:
                hotWordStr = hotWordText;
                break;
        }
        return hotWordStr;
    }

    public static String buildVideoLabel(Context context, String hotWordText) {
        if (context == null) return hotWordText;
        String tag = context.getString(R.string.video_str);
        String hotWordStr = tag + context.getString(R.string.label_divider_line)
                + hotWordText;
        return hotWordStr;
    }



    /**
     * The map is filled later on the worker thread, so it is still unchanged when this returns and
     * is written from that thread. Entries with an empty key or value are skipped; malformed JSON
     * throws and is only logged, and entries put before the failure stay in the map.
     */
    public static void parseCommonConfig(String json, final Map<String, String> result){

        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(result == null){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator<String> it = jsonObject.keys();
                    while(it.hasNext()){
                        String key = it.next();
                        String value  = jsonObject.getString(key);
                        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
                            continue;
                        }
                        result.put(key, value);
                    }
                }catch (Exception e){
                    PureSearchLog.logDebug("HotWordsUtils", "pareCommonConfig error");
                }
            }
        });
    }
}
