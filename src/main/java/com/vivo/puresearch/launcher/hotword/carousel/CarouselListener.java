/*
 * Callback contract between the hot-word carousel and its host. Every method has a default body,
 * so an implementer overrides only what it needs. The defaults report no word (null), no provider,
 * no remind style and a zero remind background, and the notification methods do nothing.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.content.Context;

public interface CarouselListener {
    default HotWordBean getShowHotWord() {
        return null;
    }


    default boolean isOs2ProviderExist() {
        return false;
    }

    /**
     * 是否展示提醒样式
     */
    default boolean isShowRemindStyle() {
        return false;
    }

    default void onHotWordChange(HotWordBean hotWord, CarouselConfig config) {

    }

    default void onCheckInactive() {

    }


    default void onSpeedUpClick(int warm) {

    }

    default void onSpeedUpCleanWordClick() {

    }

    default void changeHotWordWhenActivityExit() {

    }

    default int getRemindBg() {
        return 0;
    }

    default void onColorChange(String packageName) {

    }
    default void onWidgetWebShortcutShow(Context context, long mTtsStartTimeRecord,long mTtsEndTimeRecord){}
    default void onWidgetWebShortcutHide(Context context, long waitTime){}

}
