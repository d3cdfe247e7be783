/*
 * Builds app suggestions from an awareness SDK request, then adds default packages while the list
 * holds fewer than ten. The constructor starts two background tasks. The first replays the cached
 * list through the callback with network false. The second requests fresh data, turns each package
 * into an installed AppItem, saves icons on more tasks, posts the list to the main thread with
 * network true and then overwrites the cache.
 */
package com.vivo.puresearch.client.search.model.appsug;

import android.content.Context;

import app.search.utils.IconUtils;
import app.task2.TaskExecutor;

import com.vivo.aisdk.AISdkManager;
import com.vivo.aisdk.awareness.AwarenessFrame;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.AppItem;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiAppSugModel extends BaseAppSugModel {
    /**
     * Obtained once per instance; release unregisters everything on it.
     */
    private AwarenessFrame awarenessFrame = (AwarenessFrame) AISdkManager.useAwareness();

    public AiAppSugModel(Context context, AppSugCallback callback) {
        super(context, callback);
        TaskExecutor.getInstance().execute(new Runnable(){

            @Override
            public void run() {
                loadCacheData();
            }
        });
        fetchAppSuggestions();
    }

    /**
     * Request body is an ability id plus a params object; an empty string is returned if building
     * the JSON throws.
     */
    private String buildRequestJson() {
        try {
            JSONObject request = new JSONObject();
            request.put("abilityId", "1000-FF000005");
            JSONObject params = new JSONObject();
            params.put("agingType", 1);
            params.put("BUSINESS", "searchwidget");
            request.put("params", params);
            return request.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    private void fetchAppSuggestions() {
        TaskExecutor.getInstance().execute(new Runnable(){

            private static void saveIconForSuggestion(AppItem item) {
                IconUtils.saveBitmap(item.getAppIcon(), item.getIconPath());
            }

            private static void saveIconForFallback(AppItem item) {
                IconUtils.saveBitmap(item.getAppIcon(), item.getIconPath());
            }

            private void notifyCallback(List<AppSugItem> datas) {
                if (callback != null) {
                    callback.onDataLoaded(datas, true);
                }
            }

            @Override
            public void run() {
                List<AppSugItem> ans = new ArrayList<>();
                // Package names already added, so the default fill does not repeat one; the values
                // are unused placeholders.
                Map<String, Integer> mExistMap = new HashMap<>();
                try {
                    ResponseResult result = awarenessFrame.syncRequest(buildRequestJson());
                    PureSearchLog.logDebug("AISugModel","getData ResponseResult : " + result);
                    // Only code 200 is parsed: params.data holds a JSON array string whose entries
                    // carry pkgName; a parse failure stops the loop but keeps items already added.
                    if (result != null && result.getCode() == 200) {
                        String dataJson = JsonParserUtils.getString("data",
                                JsonParserUtils.getJSONObject("params", new JSONObject(result.getData())));
                        JSONArray arrays = new JSONArray(dataJson);
                        for (int i = 0; i < arrays.length(); i++) {
                            JSONObject jsonObject = arrays.getJSONObject(i);
                            String packageName = jsonObject.getString("pkgName");
                            // A failure on one package is logged and skipped; packages that give
                            // no AppItem are left out.
                            try {
                                AppItem currentItem = CommonUtils.getAppItem(PureSearchContext.getAppContext(), packageName);
                                if(currentItem != null){
                                    currentItem.setIconPath(IconUtils.getLocalIconPath(context, packageName));
                                    AppSugItem appSugItem = new AppSugItem(currentItem);
                                    // Position is the item's index in the final list as a string,
                                    // so the first kept item gets "0".
                                    appSugItem.setPosition(String.valueOf(ans.size()));
                                    mExistMap.put(packageName, 0);
                                    ans.add(appSugItem);
                                    // Icon written to its local path on a separate task so this
                                    // loop does not wait on file writes.
                                    TaskExecutor.getInstance().execute(() -> saveIconForSuggestion(currentItem));
                                }
                            } catch (Exception ex) {
                                PureSearchLog.logDebug("AISugModel",ex.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    PureSearchLog.logDebug("AISugModel","getData error!");
                }
                // Defaults are tried in list order, skipping packages already present, until ten
                // are held; e.g. with 7 suggestions the next three resolvable defaults get
                // positions "7", "8" and "9".
                if(ans.size() < 10){
                    for (String packageName : defaultPackages) {
                        if(mExistMap.containsKey(packageName)){
                            continue;
                        }
                        if (ans.size() < 10) {
                            try {
                                AppItem currentItem = CommonUtils.getAppItem(PureSearchContext.getAppContext(), packageName);
                                if(currentItem != null){
                                    currentItem.setIconPath(IconUtils.getLocalIconPath(context, packageName));
                                    AppSugItem appSugItem = new AppSugItem(currentItem);
                                    appSugItem.setPosition(String.valueOf(ans.size()));
                                    ans.add(appSugItem);
                                    mExistMap.put(packageName, 0);
                                    TaskExecutor.getInstance().execute(() -> saveIconForFallback(currentItem));

                                }
                            } catch (Exception ex) {
                                PureSearchLog.logDebug("AISugModel",ex.toString());
                            }
                        } else {
                            break;
                        }
                    }
                }

                // The callback runs on the main thread while the cache write stays here;
                // saveCacheData ignores an empty list, so the old cache is kept.
                TaskExecutor.getInstance().postToMain(() -> notifyCallback(ans));
                saveCacheData(ans);
            }
        });
    }

    /**
     * Nothing to set up; loading starts in the constructor.
     */
    @Override
    public void init() {
    }

    @Override
    public void release() {
        // Guarded because the SDK may have returned no awareness frame.
        if (awarenessFrame != null) {
            awarenessFrame.unRegisterAll();
        }
    }
}
