/*
 * Tracks whether left-side icons may appear on launcher hot words today, and caches the bitmaps
 * those icons need. Update methods receive Bundles and write shared state: two daily flags, a map
 * of per-word permissions, and separate bitmap maps for white, black and guide icons.
 * canShowLeftIcon reads that state. It applies the daily and per-word limits only to icons counted
 * in statistics, and then checks that the right bitmaps are available. The getters return bitmaps
 * from the same maps. resetLeftCustomIconLimit clears the limits but keeps the cached bitmaps.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.bean.GuideWordBean;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LauncherIconManager {
    /**
     * Both daily flags start true, so icons are allowed until an update bundle says otherwise;
     * resetLeftCustomIconLimit returns them to this state.
     */
    private boolean todayCanShowIcon = true;
    private boolean todayCanShowLeftIcon = true;
    /**
     * Per-word permission keyed by hot word id; only an explicit false blocks a word, while an id
     * that is absent from the map places no restriction.
     */
    private final Map<String, Boolean> hotWordCanShowMap = new ConcurrentHashMap<>();
    /**
     * White and black variants use the same icon id as key, and a non-built-in icon needs both
     * entries present before it can be shown.
     */
    private final Map<Integer, Bitmap> whiteIconBitmaps = new ConcurrentHashMap<>();
    private final Map<Integer, Bitmap> blackIconBitmaps = new ConcurrentHashMap<>();
    /**
     * Keyed by the guide word's mFeatureId rather than by a left icon config id.
     */
    private final Map<Integer, Bitmap> guideIconBitmaps = new ConcurrentHashMap<>();
    private boolean showFireOrFlowerGif;

    public boolean canShowLeftIcon(HotWordBean hotWordBean) {
        if (hotWordBean == null) {
            PureSearchLog.logDebug("LauncherIconManager", "icon- canShowLeftIcon hotWordBean == null");
            return false;
        }
        PureSearchLog.logDebug("LauncherIconManager", "icon- canShowLeftIcon rank:"
                + hotWordBean.mId + " title:" + hotWordBean.mHotWord);
        LeftCustomIconConfig leftCustomIconConfig = hotWordBean.getLeftCustomIconConfig();
        if (leftCustomIconConfig == null) {
            PureSearchLog.logDebug("LauncherIconManager", "icon- canShowLeftIcon leftIconConfig == null");
            return false;
        }
        // Only icons that count toward statistics are held to the daily and per-word limits; other
        // icons go straight to the availability checks below.
        if (leftCustomIconConfig.hasIncludedStatistics()) {
            PureSearchLog.logDebug("LauncherIconManager", "icon- canShowLeftIcon isMTIcon not count");
            if (!getTodayCanShowIcon()) {
                PureSearchLog.logDebug("LauncherIconManager", "icon- canShowLeftIcon over todayCanShowIcon");
                return false;
            }
            if (!getTodayCanShowLeftIcon()) {
                PureSearchLog.logDebug("LauncherIconManager",
                        "icon- canShowLeftIcon over todayCanShowLeftIcon");
                return false;
            }
            // Stays null when the word has no id, and the next check treats null as an unrecorded
            // word and lets it through.
            Boolean canCurWordShow = null;
            if (!TextUtils.isEmpty(hotWordBean.getHotWordId())) {
                canCurWordShow = hotWordCanShowMap.get(hotWordBean.getHotWordId());
            }
            if (canCurWordShow != null && !canCurWordShow) {
                PureSearchLog.logDebug("LauncherIconManager", "icon- canShowLeftIcon over canCurWordShow");
                return false;
            }
        }
        // MT words return true without any bitmap check, once the limits above have passed where
        // they apply.
        if (hotWordBean.isMTWord()) {
            PureSearchLog.logDebug("LauncherIconManager", "icon- canShowLeftIcon isMTIcon below count");
            return true;
        }
        // Built-in icon ids need no cached bitmap, so they are accepted here.
        if (LeftCustomIconConfig.isBuiltInCustomIcon(leftCustomIconConfig.getIconId())) {
            PureSearchLog.logDebug("LauncherIconManager",
                    "icon- isBuiltInCustomIcon iconId = " + leftCustomIconConfig.getIconId());
            return true;
        } else if (hotWordBean instanceof GuideWordBean) {
            GuideWordBean guideWordBean = (GuideWordBean) hotWordBean;
            // Guide words need showIcon equal to 1 and a cached guide bitmap for their feature id;
            // the white and black maps are never consulted for them.
            boolean canShowGuideIcon = guideWordBean.showIcon == 1
                    && guideIconBitmaps.get(guideWordBean.mFeatureId) != null;
            PureSearchLog.logDebug("LauncherIconManager",
                    "icon- canShowLeftIcon isGuideWord below count guideWordBean = "
                            + guideWordBean);
            PureSearchLog.logDebug("LauncherIconManager",
                    "icon- canShowLeftIcon isGuideWord below count canShowGuideIcon = "
                            + canShowGuideIcon);
            return canShowGuideIcon;
        }
        // Example: if icon id 7 has only a white bitmap cached, this returns false until
        // updateCustomLeftIconBitmap supplies the black one for id 7.
        boolean hasWhiteBitmap = whiteIconBitmaps.get(leftCustomIconConfig.getIconId()) != null;
        boolean hasBlackBitmap = blackIconBitmaps.get(leftCustomIconConfig.getIconId()) != null;
        PureSearchLog.logDebug("LauncherIconManager",
                "icon- hasWhiteBitmap = " + hasWhiteBitmap + " hasBlackBitmap = " + hasBlackBitmap);
        return hasWhiteBitmap && hasBlackBitmap;
    }

    public Bitmap getGuideIconBitmap(HotWordBean hotWordBean) {
        // Returns null unless the bean reports that it can show a guide icon; in that case the
        // bean is cast to GuideWordBean and looked up by feature id.
        if (hotWordBean.canShowGuideIcon()) {
            return guideIconBitmaps.get(((GuideWordBean) hotWordBean).mFeatureId);
        }
        return null;
    }

    public Bitmap getLeftBlackBitmap(HotWordBean hotWordBean) {
        LeftCustomIconConfig leftCustomIconConfig = hotWordBean.getLeftCustomIconConfig();
        if (leftCustomIconConfig == null) {
            PureSearchLog.logDebug("LauncherIconManager", "icon- getLeftBitmap leftIconConfig = null");
            return null;
        }
        // Null when no black bitmap has been cached for this icon id yet.
        return blackIconBitmaps.get(leftCustomIconConfig.getIconId());
    }

    public Bitmap getLeftWhiteBitmap(HotWordBean hotWordBean) {
        LeftCustomIconConfig leftCustomIconConfig = hotWordBean.getLeftCustomIconConfig();
        if (leftCustomIconConfig == null) {
            PureSearchLog.logDebug("LauncherIconManager", "icon- getLeftBitmap leftIconConfig = null");
            return null;
        }
        return whiteIconBitmaps.get(leftCustomIconConfig.getIconId());
    }

    public boolean getShowFireOrFlowerGif() {
        return showFireOrFlowerGif;
    }

    public void updateSingleHotWordCanShowLeftIcon(Bundle bundle) {
        if (bundle == null) {
            PureSearchLog.logDebug("LauncherIconManager", "icon- onUpdateSingleHotWordCanShowLeftIcon"
                    + "  bundle == null");
            return;
        }
        // Bundle.getBoolean returns false for a missing key, so a bundle without these flags
        // blocks both this word and today's left icons.
        String hotWordId = bundle.getString("custom_left_icon_hotword_id");
        boolean canWordShow = bundle.getBoolean("can_word_custom_left_icon_show");
        boolean canTodayShowLeftIcon = bundle.getBoolean(
                "can_custom_left_icon_show");
        PureSearchLog.logDebug("LauncherIconManager",
                "icon- onUpdateSingleHotWordCanShowLeftIcon  canTodayShowLeftIcon:"
                        + canTodayShowLeftIcon + " hotWordId:"
                        + hotWordId + " canWordShow:" + canWordShow);
        // The daily flag is written before the id check, so it still updates when no word id is
        // sent.
        todayCanShowLeftIcon = canTodayShowLeftIcon;
        if (TextUtils.isEmpty(hotWordId)) {
            return;
        }
        hotWordCanShowMap.put(hotWordId, canWordShow);
    }

    public void updateCustomLeftIconBitmap(Bundle bundle) {
        if (bundle == null) {
            PureSearchLog.logDebug("LauncherIconManager", "icon- updateCustomLeftIconBitmap"
                    + "  bundle == null");
            return;
        }
        // A guide icon bundle only fills the guide cache and returns early, leaving the daily left
        // icon flag unchanged.
        if (bundle.containsKey("guideLeftIconId")) {
            int guideIconId = bundle.getInt("guideLeftIconId");
            Bitmap guideIconBitmap = bundle.getParcelable("guideLeftIconBitmap");
            if (guideIconBitmap != null) {
                guideIconBitmaps.put(guideIconId, guideIconBitmap);
            }
            PureSearchLog.logDebug("LauncherIconManager",
                    "onUpdateLeftCustomIconIdBitmap guideIconId = " + guideIconId);
            return;
        }
        // Bundle.getInt returns 0 for an absent key, so a bundle without an id would store its
        // bitmaps under id 0.
        int iconId = bundle.getInt("customLeftIconId");
        Bitmap whiteBitmap = bundle.getParcelable("customLeftIconBitmap");
        Bitmap blackBitmap = bundle.getParcelable("customLeftIconBlackBitmap");
        boolean canTodayShowLeftIcon = bundle.getBoolean(
                "can_custom_left_icon_show");
        PureSearchLog.logDebug("LauncherIconManager",
                "icon- onUpdateLeftCustomIconIdBitmap iconId " + iconId
                        + " canTodayShowLeftIcon:" + canTodayShowLeftIcon + " size:"
                        + hotWordCanShowMap.size());
        // Every non-guide bitmap update also overwrites the daily left icon flag, which reads as
        // false if the key is missing.
        todayCanShowLeftIcon = canTodayShowLeftIcon;
        // A null bitmap is skipped rather than removing the existing entry, so a partial update
        // keeps the variant cached earlier.
        if (whiteBitmap != null) {
            whiteIconBitmaps.put(iconId, whiteBitmap);
        }
        if (blackBitmap != null) {
            blackIconBitmaps.put(iconId, blackBitmap);
        }
        PureSearchLog.logDebug("LauncherIconManager",
                "updateCustomLeftIconBitmap mCanTodayShowCustomLeftIcon iconId "
                        + iconId + " " + whiteIconBitmaps.get(iconId)
                        + " mCanTodayShowCustomLeftIcon:" + todayCanShowLeftIcon
                        + " blackBitmap:" + blackIconBitmaps.get(iconId));
    }


    /**
     * Only limits are cleared; cached bitmaps remain, so icons whose bitmaps are present can show
     * again right after a reset.
     */
    public void resetLeftCustomIconLimit() {
        PureSearchLog.logDebug("LauncherIconManager", "icon- resetLeftCustomIconLimit");
        todayCanShowIcon = true;
        todayCanShowLeftIcon = true;
        hotWordCanShowMap.clear();
    }

    public void setShowFireOrFlowerGif(boolean showFireOrFlowerGif) {
        PureSearchLog.logDebug("LauncherIconManager",
                "icon- setShowFireOrFlowerGif showFireOrFlowerGif = " + showFireOrFlowerGif);
        this.showFireOrFlowerGif = showFireOrFlowerGif;
    }

    public boolean getTodayCanShowIcon() {
        return todayCanShowIcon;
    }

    public boolean getTodayCanShowLeftIcon() {
        return todayCanShowLeftIcon;
    }

    public void updateIconLimit(Bundle bundle) {
        if (bundle == null) {
            PureSearchLog.logDebug("LauncherIconManager", "icon- updateIconLimit"
                    + " bundle == null");
            return;
        }
        // Overwrites the general daily flag, which canShowLeftIcon checks first for
        // statistics-counted icons; a missing key reads as false.
        todayCanShowIcon = bundle.getBoolean("icon_can_show");
        PureSearchLog.logDebug("LauncherIconManager", "icon- updateIconLimit mTodayCanShowIcon:"
                + todayCanShowIcon);
    }
}
