/*
 * Reduced copy of a reminder word that carries its text, jump target and browser icon fields under
 * the same JSON keys as TextRemindWordBean. transToBrowserBean fills all eleven fields from a
 * TextRemindWordBean. Show counts, time windows, desk fields and slogan settings are not carried
 * over.
 */
package com.vivo.puresearch.client.textreminderword;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TextRemindWordBrowserBean{

    @SerializedName("function")
    public int function; // 对应功能

    @SerializedName("remindText")
    public String remindText; // 文案内容

    @SerializedName("browserAddonAfterText")
    public String browserAddonAfterText; // 浏览器执行动作后的附加文字

    @SerializedName("browserClickChangeText")
    public String browserClickChangeText; // 浏览器点击后图标修改后的文字

    @SerializedName("wordJumpTo")
    public int wordJumpTo; //跳转方式

    @SerializedName("internalPage")
    public int internalPage; //跳转的应用内页面, 0 - 热搜列表页;

    @SerializedName("dpLink")
    public String dpLink; //内容为dp地址

    @SerializedName("url")
    public String url; //网址

    @SerializedName("appPackage")
    public String appPackage; // 包名


    @SerializedName("iconBrowserResourceName")
    public String iconBrowserResourceName; // iconBrowser flavor中的bitmap资源名

    @SerializedName("iconBrowserDownloadUri")
    public String iconBrowserDownloadUri; // iconBrowser 下载的uri

    // 从TextRemindWordBean转化为此类bean
    public void transToBrowserBean(TextRemindWordBean bean){
        // A null source leaves every field as it was, so values from any earlier copy remain.
        if(bean==null){
            return;
        }
        function = bean.function;
        remindText = bean.remindText;
        browserAddonAfterText = bean.browserAddonAfterText;
        browserClickChangeText = bean.browserClickChangeText;
        wordJumpTo = bean.wordJumpTo;
        internalPage = bean.internalPage;
        dpLink = bean.dpLink;
        appPackage = bean.appPackage;
        url = bean.url;
        iconBrowserDownloadUri = bean.iconBrowserDownloadUri;
        iconBrowserResourceName = bean.iconBrowserResourceName;
    }
}
