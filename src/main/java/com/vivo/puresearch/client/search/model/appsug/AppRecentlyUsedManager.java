/*
 * Lazily created singleton holding up to two recently used package names, read from persisted JSON
 * in its constructor and written back after each recordUsage.
 */
package com.vivo.puresearch.client.search.model.appsug;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.List;

public class AppRecentlyUsedManager {
    private List<String> recentlyUsed = new ArrayList<>();

    /**
     * The nested holder class is initialized on first call, and class initialization makes that
     * happen once.
     */
    public static AppRecentlyUsedManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Keeps the two most recently used packages, newest first, and persists them.
    public void recordUsage(String packageName) {
        PureSearchLog.logDebug("AppRecentlyUsedManager","recentlyUsedList before:" + recentlyUsed + " packageName:" + packageName);
        // E.g. with [A, B], recording C drops B to give [C, A]; recording B moves it to the front,
        // giving [B, A]. One entry equal to the package changes nothing, and a longer list is left
        // as is.
        int size = recentlyUsed.size();
        if (size == 0) {
            recentlyUsed.add(packageName);
        } else if (size == 1) {
            if (!recentlyUsed.contains(packageName)) {
                recentlyUsed.add(0, packageName);
            }
        } else if (size == 2) {
            if (!recentlyUsed.contains(packageName)) {
                recentlyUsed.remove(1);
            } else {
                recentlyUsed.remove(packageName);
            }
            recentlyUsed.add(0, packageName);
        }
        PureSearchLog.logDebug("AppRecentlyUsedManager","recentlyUsedList after:" + recentlyUsed + " packageName:" + packageName);
        // Saved on every call, even when the list did not change.
        String recentlyUsedStr = JsonParserUtils.toJsonString(recentlyUsed);
        BrowserDataPersistHelper.getInstance().saveString("key_recently_used_two_apps", recentlyUsedStr);
    }

    private static class SingletonHolder {
        private static final AppRecentlyUsedManager INSTANCE = new AppRecentlyUsedManager();
    }

    private AppRecentlyUsedManager() {
        // When the stored value yields no entries, the list starts empty.
        String readValue = BrowserDataPersistHelper.getInstance().getString("key_recently_used_two_apps", "");
        List<String> list = JsonParserUtils.parseObjectByType(readValue,new TypeToken<List<String>>(){}.getType());
        if(!BrowserUtils.isEmpty(list)){
            recentlyUsed.addAll(list);
        }
    }
}
