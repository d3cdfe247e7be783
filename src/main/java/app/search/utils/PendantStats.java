/*
 * Sends analytics events through AnalyticsReporter.sendTraceDelayedDefault, each as an event id
 * plus a string map. Nearly every method first returns on a null context. It then puts
 * pendant_version from CommonUtils.getWidgetFlag and search_pendant_version from
 * CommonUtils.getSelfVersionCode, and adds its own fields. Some methods take the event id from the
 * caller, while others pass a fixed one. reportVersionEvent alone skips both the null check and
 * the pendant_version field.
 */
package app.search.utils;

import android.content.Context;
import android.text.TextUtils;

import app.report.AnalyticsReporter;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.appsug.AppSugItem;
import com.vivo.puresearch.client.search.model.localapp.LocalAppItem;
import com.vivo.puresearch.client.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendantStats {

    //应用推荐统计
    public static void reportAppSug(String id, Context context, AppSugItem item) {
        // Also skipped when the item or its app item is null, because the package and app name are
        // read from it. Position is sent exactly as the item supplies it.
        if(context == null || item == null || item.getAppItem() == null){
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("pendant_version", String.valueOf(CommonUtils.getWidgetFlag(context)));
        hashMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        hashMap.put("package",item.getAppItem().getPackageName());
        hashMap.put("package_name",item.getAppItem().getAppName());
        hashMap.put("position", item.getPosition());
        AnalyticsReporter.sendTraceDelayedDefault(id, hashMap);
    }

    //圆圈搜索关键词统计
    public static void reportSearchKeyword(String id, Context context,String key,String automatedKey,int cardType){
        // The keyword and the automated keyword are sent even when null or empty. The card type
        // goes under the position key as text.
        if(context == null){
            return;
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("pendant_version",String.valueOf(CommonUtils.getWidgetFlag(context)));
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        stringStringMap.put("position",String.valueOf(cardType));
        stringStringMap.put("automated_keyword",automatedKey);
        stringStringMap.put("keyword",key);
        AnalyticsReporter.sendTraceDelayedDefault(id, stringStringMap);
    }

    //圆圈关键词曝光
    public static void reportKeywordClick(Context context,String keyword){
        // An empty keyword sends nothing. The event id is fixed in this method.
        if(context == null || TextUtils.isEmpty(keyword)){
            return;
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("pendant_version",String.valueOf(CommonUtils.getWidgetFlag(context)));
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        stringStringMap.put("keyword",keyword);
        AnalyticsReporter.sendTraceDelayedDefault("522|002|01|006", stringStringMap);
    }

    //圆圈关键词点击
    public static void reportKeywordSearch(Context context,String keyword){
        // Sends the same fields as reportKeywordClick but under a different fixed event id, so the
        // two must not be swapped.
        if(context == null || TextUtils.isEmpty(keyword)){
            return;
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("pendant_version",String.valueOf(CommonUtils.getWidgetFlag(context)));
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        stringStringMap.put("keyword",keyword);
        AnalyticsReporter.sendTraceDelayedDefault("522|002|02|006", stringStringMap);
    }

    //各事件统计不带自定义参数
    public static void reportEvent(String id,Context context){
        // Only the two version fields are sent. reportToggle builds on this method.
        if(context == null){
            return;
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("pendant_version",String.valueOf(CommonUtils.getWidgetFlag(context)));
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        AnalyticsReporter.sendTraceDelayedDefault(id, stringStringMap);
    }

    //Toggle展示切换行为统计
    public static void reportToggle(Context context,boolean isChecked){
        // The checked and unchecked states map to two different fixed ids. The null-context check
        // happens inside reportEvent.
        reportEvent(isChecked?"522|004|01|006":"522|005|01|006",context);
    }

    //圆圈更多页面历史词点击
    public static void reportHistoryKeywordClick(Context context, String keyword,int position,int cardType){
        // The keyword is sent as given, even when null or empty, and the position is sent as text.
        if(context == null){
            return;
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("pendant_version",String.valueOf(CommonUtils.getWidgetFlag(context)));
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        stringStringMap.put("position", String.valueOf(position));
        stringStringMap.put("history_keyword",keyword);
        stringStringMap.put("history_keyword_type","history_keyword_type");
        AnalyticsReporter.sendTraceDelayedDefault("522|003|01|006", stringStringMap);
    }

    //圆圈更多页面历史词曝光
    public static void reportHistoryKeywordExposure(Context context, String keyword,int position){
        // The exposure counterpart of reportHistoryKeywordClick: it uses a sibling fixed id and
        // sends no type field.
        if(context == null){
            return;
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("pendant_version",String.valueOf(CommonUtils.getWidgetFlag(context)));
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        stringStringMap.put("position",String.valueOf(position));
        stringStringMap.put("history_keyword",keyword);
        AnalyticsReporter.sendTraceDelayedDefault("522|003|02|006", stringStringMap);
    }

    //只带搜索挂件版本号的事件统计
    public static void reportVersionEvent(String id, Context context){
        // There is no null check here, so context goes straight to getSelfVersionCode, and only
        // the version code field is sent.
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        AnalyticsReporter.sendTraceDelayedDefault(id, stringStringMap);
    }

    //圆圈应用推荐统计
    public static void reportLocalApps(String id, Context context, List<LocalAppItem> localAppItemList) {
        // Returns on a null context or on a list that BrowserUtils.isEmpty reports as empty.
        if (context == null || BrowserUtils.isEmpty(localAppItemList)) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("pendant_version", String.valueOf(CommonUtils.getWidgetFlag(context)));
        hashMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        StringBuilder appNamesb = new StringBuilder();
        StringBuilder packageSb = new StringBuilder();
        // Builds comma-joined name and package lists, skipping null items and empty values. A
        // comma follows every kept value except one at the last index. So names A, empty, C give
        // A,C, while A, B, empty give A,B, with a trailing comma.
        for (int position = 0; position < localAppItemList.size(); position++) {
            LocalAppItem localAppItem = localAppItemList.get(position);
            if (localAppItem != null) {
                String name = localAppItem.getName();
                String packageName = localAppItem.getPackageName();
                if(!TextUtils.isEmpty(name)){
                    appNamesb.append(name);
                    if(position != localAppItemList.size() - 1){
                        appNamesb.append(",");
                    }
                }
                if(!TextUtils.isEmpty(packageName)){
                    packageSb.append(packageName);
                    if(position != localAppItemList.size() - 1){
                        packageSb.append(",");
                    }
                }
            }
        }
        hashMap.put("package",packageSb.toString());
        hashMap.put("package_name",appNamesb.toString());
        // The keyword comes from the first list element only.
        hashMap.put("keyword", localAppItemList.get(0).getKeyWord());
        AnalyticsReporter.sendTraceDelayedDefault(id, hashMap);
    }

    //应用推荐位置统计
    public static void reportPosition(String id, Context context, int position){
        // Adds only the position to the version fields, and the caller chooses the event id.
        if(context == null){
            return;
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("pendant_version",String.valueOf(CommonUtils.getWidgetFlag(context)));
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        stringStringMap.put("position", String.valueOf(position));
        AnalyticsReporter.sendTraceDelayedDefault(id, stringStringMap);
    }

    //“更多应用”点击
    public static void reportClick007(Context context) {
        // Uses a fixed event id and adds no fields beyond the two versions.
        if (context == null) {
            return;
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("pendant_version", String.valueOf(CommonUtils.getWidgetFlag(context)));
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        AnalyticsReporter.sendTraceDelayedDefault("522|007|01|006", stringStringMap);
    }

    /**
     * 「搜索框输入」曝光&点击
     * @param click 传参说明：
     *              不传递该参数时，代表曝光；
     *              传参click 代表点击“搜索框输入”；
     *              传参history_word 代表点击“历史词”。
     */
    public static void reportClickPos(Context context, String click) {
        if (context == null) {
            return;
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("pendant_version", String.valueOf(CommonUtils.getWidgetFlag(context)));
        stringStringMap.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        // The value is stored as given, null included, since HashMap accepts null values.
        stringStringMap.put("clickpos",click);
        AnalyticsReporter.sendTraceDelayedDefault("522|008|01|006", stringStringMap);
    }
}
