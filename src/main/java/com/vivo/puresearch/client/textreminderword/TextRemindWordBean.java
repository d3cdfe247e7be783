/*
 * Server-configured reminder word, parsed by Gson from JSON keys given by SerializedName. It
 * extends HotWordBean and fixes the base identity to "text_remind_word", 100002 and 2. Its
 * overrides always report a right icon and hide the word from the browser when takeSlogan is 0.
 * They also request the Ask AI animation only for function 108 and let canPermanent be read and
 * set.
 */
package com.vivo.puresearch.client.textreminderword;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;

import java.util.List;

@Keep
public class TextRemindWordBean extends HotWordBean {

    private static final long serialVersionUID = 1L;

    public long insertTime; // 插入时间

    public static final int YES = 1;

    /**
     * Values overlap across groups: WELFARE_PAGE and JUMP_OUT_PAGE are both 1, and SEARCH_PAGE and
     * JUMP_WEB_URL are both 2. A constant is meaningful only against the field it is compared
     * with.
     */
    public static final int SEARCH_PAGE = 2;
    public static final int WELFARE_PAGE = 1;
    public static final int JUMP_PENDANT_INTERNAL_PAGE = 0;
    public static final int JUMP_OUT_PAGE = 1;
    public static final int JUMP_WEB_URL = 2;

    /**
     * These two match the smartInnerPage codes 0 and 1 described on that field.
     */
    public static final int HOT_LIST_PAGE = 0;
    public static final int SMART_INNER_PAGE_ASK_AI = 1;

    @SerializedName("function")
    public int function; // 对应功能

    @SerializedName("remindText")
    public String remindText; // 文案内容

    /**
     * The JSON key totalMaxShowTimes differs from the Java field name. Renaming the field is
     * harmless, but changing the annotation breaks parsing.
     */
    @SerializedName("totalMaxShowTimes")
    public int notConsumeTotalMaxShowTimes; // 全部最大展示次数

    /**
     * Mapped from the JSON key haveTotalMaxShowTimes.
     */
    @SerializedName("haveTotalMaxShowTimes")
    public int haveNotConsumeTotalMaxShowTimes;

    @SerializedName("todayShowTimes")
    public int todayShowTimes; // 当天展示次数

    @SerializedName("showTimeAndLimit")
    public List<ShowTimeAndLimitBean> showTimeAndLimit; // 展示时间段/次数

    @SerializedName("browserAddonAfterText")
    public String browserAddonAfterText; // 浏览器执行动作后的附加文字

    @SerializedName("browserClickChangeText")
    public String browserClickChangeText; // 浏览器点击后图标修改后的文字

    @SerializedName("browserBeforeTopWordIcon")
    public String browserBeforeTopWordIcon; // 浏览器前面展示的icon

    @SerializedName("takeSlogan")
    public int takeSlogan; // 执行后是否带slogan, 0不带，1带

    @SerializedName("deskRightButtonText")
    public String deskRightButtonText; // 右侧图标下面文字

    @SerializedName("deskRightButtonIconOS1")
    public String deskRightButtonIconOsOne;

    @SerializedName("deskRightButtonIconOS2")
    public String deskRightButtonIconOsTwo;

    /**
     * Gson builds this object through the no-argument constructor, so when the JSON omits
     * canPermanent the default true stays in place.
     */
    @SerializedName("canPermanent")
    public boolean canPermanent = true; // 是否可点击终身不提醒 true可以 false 不可以 默认为true

    @SerializedName("iconBrowserResourceName")
    public String iconBrowserResourceName; // iconBrowser flavor中的bitmap资源名

    @SerializedName("iconBrowserDownloadUri")
    public String iconBrowserDownloadUri; // iconBrowser 下载的uri

    @SerializedName("wordJumpTo")
    public int wordJumpTo; // 跳转方式

    @SerializedName("clickReplacementTool")
    public int clickReplacementTool; // 点击置换工具代码

    @SerializedName("internalPage")
    public int internalPage; //跳转的应用内页面, 0 - 热搜列表页

    @SerializedName("dpLink")
    public String dpLink; //内容为dp地址

    @SerializedName("url")
    public String url; //网址

    @SerializedName("appPackage")
    public String appPackage; // 包名

    @SerializedName("replacementTool")
    public int replacementTool; //置换工具

    /**
     * The default -1 stays when the key is absent, and it matches neither 0 nor 1.
     */
    @SerializedName("smartInnerPage")
    public int smartInnerPage = -1; //AI 事件跳转内页代码; 0：打开今日热榜页面；1: ai 问答

    @Override
    public boolean hasRightIcon() {
        // Every reminder word reports a right icon, whatever its function.
        return true;
    }

    @Override
    public boolean canPermanent() {
        return canPermanent;
    }

    public TextRemindWordBean() {
        // Every reminder word passes the same identity to HotWordBean, so the function field is
        // what tells them apart.
        super("text_remind_word", 100002, 2);
    }

    @Override
    public boolean canShowInBrowser() {
        // A takeSlogan of 0 hides the word from the browser regardless of the base rule; any other
        // value defers to HotWordBean.
        if (takeSlogan == 0) {
            return false;
        }
        return super.canShowInBrowser();
    }

    @Override
    public boolean isAskAiAnim() {
        // 108 is the function type that AskAiWordModel reports.
        return function == 108;
    }

    @Override
    public void setCanPermanent(boolean canPermanent) {
        this.canPermanent = canPermanent;
    }
}
