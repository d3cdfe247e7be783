/*
 * Carries a detailed action record that pairs an action id and an OriginOsWidgetStyle item with an
 * optional HotWordsInfo entry, a title, a source type, a status and extra text. Three constructors
 * fill different subsets of these fields. Any field a constructor skips keeps its Java default:
 * null for references and 0 for ints.
 */
package app.config;

import com.vivo.puresearch.client.browser.HotWordsInfo;
import widget.OriginOsWidgetStyle;

public class DetailedActionRecord {
    //行为类别ID
    private int actionId;

    private OriginOsWidgetStyle dataItem;
    //词条信息
    private HotWordsInfo browserItem;

    //标题
    private String title;

    //来源类型
    private int sourceType;

    //状态
    private int status;

    private String extraInfo;

    public DetailedActionRecord(int actionId, OriginOsWidgetStyle dataItem, String title,
                                HotWordsInfo browserItem, int sourceType, int status, String extraInfo) {
        this.actionId = actionId;
        this.dataItem = dataItem;
        this.title = title;
        this.browserItem = browserItem;
        this.sourceType = sourceType;
        this.status = status;
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public HotWordsInfo getBrowserItem() {
        return browserItem;
    }

    public OriginOsWidgetStyle getDataItem() {
        return dataItem;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Leaves browserItem, title and extraInfo null, and sourceType and status at 0.
     */
    public DetailedActionRecord(int actionId, OriginOsWidgetStyle dataItem) {
        this.actionId = actionId;
        this.dataItem = dataItem;
    }

    /**
     * Like the two-argument form but also stores browserItem; title and extraInfo stay null.
     */
    public DetailedActionRecord(int actionId, OriginOsWidgetStyle dataItem, HotWordsInfo browserItem) {
        this.actionId = actionId;
        this.dataItem = dataItem;
        this.browserItem = browserItem;
    }

}
