package com.vivo.puresearch.client.search.model.appsug;

import java.util.List;

/**
 * In both models shown, each call is posted to the main thread.
 */
public interface AppSugCallback {
    /**
     * May be called more than once: first with cached data, then with freshly loaded data.
     *
     * @param datas   the suggested apps.
     * @param network false for cached data, true for freshly loaded data.
     */
    void onDataLoaded(List<AppSugItem> datas, boolean network);
}
