/*
 * Contract that every reminder model fulfils. It covers a function type used as the lookup key,
 * the bound reminder bean, browser and desk icons, and hooks for valid times, consumption, dynamic
 * show, icon notification, bean update and reset. TextRemindWordModule forwards its calls to these
 * hooks.
 */
package com.vivo.puresearch.client.textreminderword;

import android.graphics.Bitmap;

import app.model2.ItemRecord;

import java.util.List;

public interface TextRemindWordModel {

    /**
     * TextRemindWordModule picks the first model whose value matches, so a second model returning
     * the same type would never be reached.
     */
    int getFunctionType();
    /**
     * 获取绑定的提醒词
     * */
    TextRemindWordBean getWordBean();

    /**
     * 浏览器内置图标的名称 例如：increase_font_word_icon_browser
     */
    String getBrowserIconName();

    Bitmap getDeskIconOne();

    /**
     * 内置图片 实现get bitmap
     *
     * @param isOsOne 是否为OS1图标
     */
    Bitmap getDeskBuiltBitmap(boolean isOsOne);

    void onBrowserIconNotified(int typeWordReminder, String iconResourceName, String iconDownloadUri);

    void addValidTimeList(List<ItemRecord> itemRecordList);

    void onConsume();

    Bitmap getDeskIconTwo();

    void updateBean(TextRemindWordBean textRemindWordBean);

    void reset();

    void onDynamicShow();
}
