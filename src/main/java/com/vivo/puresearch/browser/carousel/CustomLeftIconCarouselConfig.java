/*
 * Adds a custom left-icon bitmap, its icon id and a show strategy to the big-hotspot config. All
 * hotspot flags and resource selection are inherited unchanged. The bitmap is kept by reference
 * and handed back as is from the getter.
 */
package com.vivo.puresearch.browser.carousel;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

/**
 * 自定义左侧icon配置
 */
@Keep
public class CustomLeftIconCarouselConfig extends BigHotSpotCarouselConfig {

    /**
     * 定义左侧icon
     */
    private Bitmap mCustomLeftIconBitmap;
    /**
     * 定义icon显示轮播的策略
     */
    private int mIconShowStrategy;

    /**
     * 具体哪个自定义icon
     */
    private int mIconId;

    /**
     * The argument order differs from the superclass: iconId, the bitmap and the strategy come
     * second to fourth. The hotspot arguments are then forwarded to the superclass in its own
     * order, so swapping positions here silently mixes the booleans.
     */
    public CustomLeftIconCarouselConfig(boolean showHotWordAnim,
                                        int iconId,
                                        Bitmap customLeftIconBitmap,
                                        int iconShowStrategy,
                                        boolean showBigHotspotAnim,
                                        boolean showBigHotspotIcon,
                                        boolean lastShowBigHotspot,
                                        int iconType) {
        super(showHotWordAnim,showBigHotspotAnim,showBigHotspotIcon,lastShowBigHotspot,iconType);
        mCustomLeftIconBitmap = customLeftIconBitmap;
        mIconShowStrategy = iconShowStrategy;
        mIconId = iconId;
    }

    public Bitmap getCustomLeftIconBitmap() {
        return mCustomLeftIconBitmap;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getIconShowStrategy() {
        return mIconShowStrategy;
    }

    public void setCustomLeftIconBitmap(Bitmap customLeftIconBitmap) {
        mCustomLeftIconBitmap = customLeftIconBitmap;
    }

    public void setIconId(int iconId) {
        mIconId = iconId;
    }

    public void setIconShowStrategy(int iconShowStrategy) {
        mIconShowStrategy = iconShowStrategy;
    }

    /**
     * Lists the bitmap and base style fields only. Icon id, strategy and hotspot flags do not
     * appear in this type's log output.
     */
    @Override
    public String toString() {
        return "CustomLeftIconCarouselConfig{" +
                "mCustomLeftIconBitmap=" + mCustomLeftIconBitmap +
                ", mShowHotWordAnim=" + mShowHotWordAnim +
                ", mIsBlack=" + mIsBlack +
                ", mOriginOsWidgetStyle=" + mOriginOsWidgetStyle +
                ", mWidgetStyle='" + mWidgetStyle + '\'' +
                '}';
    }
}
