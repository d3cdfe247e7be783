/*
 * Holds one action record: an action id, an OriginOsWidgetStyle data item, a SearchEngineInfo
 * item, a title, a shown flag and extra text. The constructor sets all six values, nothing
 * reassigns them afterwards, and the getters only read them back.
 */
package app.config;

import com.vivo.puresearch.client.browser.SearchEngineInfo;
import widget.OriginOsWidgetStyle;

/**
 * 操作记录
 */
public class ActionRecord {

    //行为id
    private int actionId;
    //item
    private OriginOsWidgetStyle dataItem;
    //搜索引擎item
    private SearchEngineInfo optimizeItem;
    //标题
    private String title;
    //是否展示
    private boolean shown;
    //额外信息
    private String extraInfo;

    /**
     * Every argument is stored as given, with no null checks, so callers of the getters must
     * handle null references themselves.
     */
    public ActionRecord(int actionId, OriginOsWidgetStyle dataItem, SearchEngineInfo optimizeItem, String title, boolean shown, String extraInfo) {
        this.actionId = actionId;
        this.dataItem = dataItem;
        this.optimizeItem = optimizeItem;
        this.title = title;
        this.shown = shown;
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public OriginOsWidgetStyle getDataItem() {
        return dataItem;
    }

    public SearchEngineInfo getOptimizeItem() {
        return optimizeItem;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShown() {
        return shown;
    }
}
