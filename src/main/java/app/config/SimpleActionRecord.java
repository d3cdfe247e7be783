/*
 * Holds one action record without a title or search-engine item: an action id, an
 * OriginOsWidgetStyle item, a source type, a status, extra text and a shown flag. The constructor
 * sets all six, no field changes afterwards, and the getters only read them.
 */
package app.config;

import widget.OriginOsWidgetStyle;

public class SimpleActionRecord {
    //行为id
    private int actionId;
    //words item
    private OriginOsWidgetStyle dataItem;
    //词条来源type
    private int sourceType;
    //状态
    private int status;
    //额外信息
    private String extraInfo;
    //是否展示
    private boolean shown;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public SimpleActionRecord(int actionId, OriginOsWidgetStyle dataItem, int sourceType, int status, String extraInfo, boolean shown) {
        this.actionId = actionId;
        this.dataItem = dataItem;
        this.sourceType = sourceType;
        this.status = status;
        this.extraInfo = extraInfo;
        this.shown = shown;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getStatus() {
        return status;
    }

    public int getSourceType() {
        return sourceType;
    }

    public OriginOsWidgetStyle getDataItem() {
        return dataItem;
    }

    public int getActionId() {
        return actionId;
    }

    public boolean isShown() {
        return shown;
    }
}
