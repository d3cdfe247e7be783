/*
 * Builds Bundles of background, padding, click-area and width parameters for the search box of
 * widgets and pushes them to widgets by id through the inherited notifyStyleWithIds and
 * notifyStyleWithIdsForced. handleStyleRequest routes three request keys to these builders. For
 * the OLD_ORIGIN_VERSION_ONE_STYLE record path, updateSearchContainer calls
 * putSearchBoxBackground, which picks the background resource from the refresh state, a big-font
 * feature flag, a stored pendant config, the widget style name and the color state.
 * updateSearchBoxStyle reruns that same choice for every widget of that style after a color check,
 * on the widget queue.
 */
package com.vivo.puresearch.client.manager;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.browser.WidgetStyleConfig;
import com.vivo.puresearch.client.style.ThemeChecker;
import com.vivo.puresearch.client.style.ThemeResources;
import com.vivo.puresearch.client.utils.ColorSuitManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.SearchBoxBackground;
import com.vivo.puresearch.client.utils.ScreenUtils;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;

import function.icon.PuresearchConfig;
import app.config.HotAreaParam;
import app.config.SimpleActionRecord;
import app.font.RecolorManager;
import widget.ActionType;
import widget.OriginOsWidgetStyle;

/**
 * 搜索框容器信息处理管理类
 */
public class SearchContainerManager extends BaseWidgetStyleManager {

    public SearchContainerManager(WidgetHost host) {
        super(host);
    }

    @Override
    public ActionType getCurrentConfig() {
        // Marks this manager as the one for SEARCH_CONTAINER requests.
        return ActionType.SEARCH_CONTAINER;
    }

    @Override
    public boolean handleStyleRequest(ActionType type, KeyValue values) {
        // Each of the three handled keys returns true even when nothing is sent, as with a
        // non-SimpleActionRecord value; any other key returns false so the request can be handled
        // elsewhere.
        String key = values.getKey();
        switch (key) {
            case "updateSearchContainer":
                if (values.getValue() instanceof SimpleActionRecord) {
                    SimpleActionRecord record = (SimpleActionRecord) values.getValue();
                    // The record fields are mapped differently per branch: here status is the icon
                    // style, source type the layout and action id the widget id; in the else
                    // branch extra info is the color state, source type the height used for
                    // click-area caps, and isShown the shadow flag.
                    if (record.getDataItem() != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                        updateSearchBoxBg(record.getStatus(), record.getSourceType(),
                                record.getActionId(), record.getDataItem());
                    } else {
                        updateSearchContainer(record.getExtraInfo(), record.getActionId(),
                            record.getDataItem(), record.getSourceType(), record.isShown());
                    }
                }
                return true;
            case "setSearchContainerWidth":
                // The value must be an Integer widget id; the cast and unboxing throw on null or
                // any other type.
                applySearchContainerWidth((Integer) values.getValue());
                return true;
            case "updateSearchBoxStyle":
                updateSearchBoxStyle();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onTabChanged(IntentHolder intentHolder) {

    }

    /**
     * The int is a single widget id, wrapped in a one-element array when sent.
     */
    private void applySearchContainerWidth(int appWidgetIds) {
        boolean supportedScreen = ScreenUtils.isSupportedScreen(
                PureSearchContext.getAppContext());
        // Only runs on API level 31 (S) and above; on older versions nothing is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Bundle containerWidth = new Bundle();
            // Desktop layout 2 on a supported screen sends -1 for both widths; every other case
            // sends dimension resource ids, not pixel sizes, so the receiver has to resolve them.
            if (host.getDynamicConfig() != null
                    && host.getDynamicConfig().getDesktopLayout() == 2
                    && supportedScreen) {
                containerWidth.putInt("searchBoxLayoutWidth", -1);
                containerWidth.putInt("rootLayoutWidth", -1);
            } else {
                containerWidth.putInt("searchBoxLayoutWidth",
                        R.dimen.browser_search_box_container_width);
                containerWidth.putInt("rootLayoutWidth",
                        R.dimen.pure_search_root_layout_width);
            }
            notifyStyleWithIdsForced(RemoteMethod.SET_SEARCH_CONTAINER_WIDTH,
                    containerWidth, new int[]{appWidgetIds},
                    OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
        }
    }

    /**
     * Sends just the icon style and layout for the given style type, through the non-forced
     * notify.
     */
    public void updateSearchBoxBg(int desktopIconStyle, int desktopLayout,
                                  int appWidgetIds, OriginOsWidgetStyle type) {
        Bundle searchBoxBg = new Bundle();
        searchBoxBg.putInt("desktop_icon_style", desktopIconStyle);
        searchBoxBg.putInt("desktop_layout", desktopLayout);
        notifyStyleWithIds(RemoteMethod.UPDATE_SEARCH_BOX_BG, searchBoxBg,
                new int[]{appWidgetIds}, type);
    }

    public void putSearchBoxBackground(Bundle bundle, int appWidgetId,
                                       String appWidgetStyle, String colorState, boolean isBlack,
                                       OriginOsWidgetStyle dispatchStyle, boolean hasShadow) {
        // When the widget is due for refresh, only the theme black or white drawable is set, plus
        // a visible background view for the default transparent style; the early return skips
        // every other path, so visibility stays unset for other styles.
        if (AppWidgetStyleManager.getInstance().shouldRefreshWidget(appWidgetId)) {
            bundle.putInt("searchBoxLayoutBackgroundResource",
                    (isBlack ? R.drawable.global_theme_search_box_bg_black
                            : R.drawable.global_theme_search_box_bg_white));

            if (TextUtils.equals(appWidgetStyle,
                    "app_widget_transparent_style_default")) {
                bundle.putInt("searchBackgroundViewVisible", View.VISIBLE);
            }
            return;
        }

        // Every later path hides the background view before choosing the layout background.
        bundle.putInt("searchBackgroundViewVisible", View.GONE);
        boolean isSearchBoxLessenBigFont = BrowserDataPersistHelper.getInstance()
                .getBoolean("is_pureSearch_big_font_lessen", false);
        // The big-font path is used only when the feature is enabled and the stored lessen flag is
        // false.
        if (CommonUtils.isFeatureEnabled(PureSearchContext.getAppContext())
                && !isSearchBoxLessenBigFont) {
            putAppWidgetBackground(bundle, isBlack, appWidgetStyle, colorState);
        } else {
            // An empty stored config leaves pendantConfig null, which forces the style switch
            // below.
            String searchBoxConfig = BrowserDataPersistHelper.getInstance().getShowSearchBoxConfig();
            WidgetStyleConfig pendantConfig = null;
            if (!TextUtils.isEmpty(searchBoxConfig)) {
                pendantConfig = JsonParserUtils.parseObject(searchBoxConfig,
                        WidgetStyleConfig.class);
            }
            // When the style is not the default transparent one and matches the name derived from
            // the stored pendantStyle, the pendant update is sent separately and this bundle gets
            // no background resource.
            if (!TextUtils.equals(appWidgetStyle, "app_widget_transparent_style_default")
                    && pendantConfig != null
                    && TextUtils.equals(appWidgetStyle,
                    WidgetStyleUtils.getWidgetStyleName(pendantConfig.pendantStyle))) {
                updatePendantBg(isBlack, pendantConfig, appWidgetId, dispatchStyle);
            } else {
                PureSearchLog.logDebug("SearchContainerManager",
                        "updateAppWidgetBackGround: " + appWidgetStyle);
                // Switching on a String throws NullPointerException if appWidgetStyle is null, so
                // the style lookup must return a value.
                switch (appWidgetStyle) {
                    case "app_widget_translucent_style":
                        bundle.putInt("searchBoxLayoutBackgroundResource",
                                getPendantBgResource(true, colorState));
                        break;
                    case "app_widget_half_white_style":
                        bundle.putInt("searchBoxLayoutBackgroundResource",
                                getPendantBgResource(false, colorState));
                        break;
                    case "app_widget_white_background_style":
                        bundle.putInt("searchBoxLayoutBackgroundResource",
                                (ToolsWidgetFunctionManger.getInstance().isModeOne()
                                        ? R.drawable.pendant_white_widget_night_bg
                                        : R.drawable.pendant_white_widget_bg));
                        break;
                    default:
                        // Unlisted styles, including the default transparent one, fall back to the
                        // color-state based drawable.
                        bundle.putInt("searchBoxLayoutBackgroundResource",
                                getBrowserSearchBoxBg(colorState, appWidgetId, hasShadow));
                        break;
                }
            }
        }
    }

    private int getBrowserSearchBoxBg(String colorState, int appWidgetId, boolean hasShadow) {
        int searchBoxBg;
        // In translucent mode the color state maps straight to a drawable, with both black states
        // sharing one and unknown states getting the plain layout background; otherwise
        // SearchBoxBackground chooses by color state, shadow and widget id.
        if (ConfigManager2.isTranslucent()) {
            PureSearchLog.logDebug("SearchContainerManager", "getBrowserSearchBoxBgIdtrue");
            switch (colorState) {
                case "white_no_shadow":
                    searchBoxBg = R.drawable.translucent_back_white;
                    break;
                case "black_no_shadow":
                case "black_have_shadow":
                    searchBoxBg = R.drawable.translucent_back_black;
                    break;
                case "white_have_shadow":
                    searchBoxBg = R.drawable.browser_translucent_search_box_layout_bg_have_shadow;
                    break;
                default:
                    searchBoxBg = R.drawable.browser_search_box_layout_bg;
                    break;
            }
        } else {
            searchBoxBg = SearchBoxBackground.getSearchBoxBackground(
                    colorState, hasShadow, appWidgetId);
        }
        // Whichever id was chosen is passed with the color state to ThemeResources, and its return
        // value is the one used.
        return ThemeResources.getSearchBoxBackground(colorState,
                PureSearchContext.getAppContext(), searchBoxBg);
    }

    private void updateSearchContainer(String colorState, int appWidgetId,
                                       OriginOsWidgetStyle dispatchStyle, int height, boolean hasShadow) {
        Bundle bundle = new Bundle();
        // The color state drives both the black/white choice here and the drawable lookups inside
        // putSearchBoxBackground.
        boolean isBlack = ThemeChecker.isBlackTheme(colorState);
        String appWidgetStyle = AppWidgetStyleManager.getInstance()
                .getWidgetStyle(PureSearchContext.getAppContext(), appWidgetId);
        putSearchBoxBackground(bundle, appWidgetId, appWidgetStyle,
                colorState, isBlack, dispatchStyle, hasShadow);

        // Left and right padding always come from dimensions; top and bottom stay 0 unless the
        // style is translucent.
        float clickParentPaddingLeft = PureSearchContext.getAppContext().getResources()
                .getDimension(R.dimen.browser_search_layout_padding_left);
        float clickParentPaddingRight = PureSearchContext.getAppContext().getResources()
                .getDimension(R.dimen.browser_search_layout_padding_right);

        float clickParentPaddingValue = 0;
        float clickParentPaddingBottom = 0;
        if (ConfigManager2.isTranslucentStyle(appWidgetStyle)) {
            clickParentPaddingValue = PureSearchContext.getAppContext().getResources()
                    .getDimension(R.dimen.browser_search_layout_padding_top_translucent_back);
            clickParentPaddingBottom = PureSearchContext.getAppContext().getResources()
                    .getDimension(R.dimen.browser_search_layout_padding_bottom_translucent_back);
        }

        // The casts truncate fractional pixels, for example 12.7 becomes 12.
        bundle.putInt("paddingLeft",
                (int) clickParentPaddingLeft);
        bundle.putInt("paddingTop",
                (int) clickParentPaddingValue);
        bundle.putInt("paddingRight",
                (int) clickParentPaddingRight);
        bundle.putInt("paddingBottom",
                (int) clickParentPaddingBottom);
        // Tells the receiver to apply the four padding values.
        bundle.putBoolean("updatePadding", true);

        HotAreaParam hotAreaParam = BrowserConfigManager.getInstance().getHotAreaParam();
        double mSystemVersion = PuresearchConfig.getRomVersion();
        // Default click area: system version 13.0 or newer gives height 64.5 with margin 0, older
        // gives 62.8 with margin 10.3.
        float clickHeightValue = mSystemVersion >= 13.0 ? 64.5f : 62.8f;
        float clickTopMarginValue = mSystemVersion >= 13.0 ? 0 : 10.3f;

        // Server hot-area values replace the defaults, with only upper caps: heights 1, 2, 3 and 5
        // cap at 80 and 25, others at 68 and 5; for example 90 and 30 with height 4 become 68 and
        // 5, while smaller values pass unchanged.
        if (hotAreaParam != null) {
            float clickAreaHeight = hotAreaParam.getClickAreaHeight();
            float clickTopMargin = hotAreaParam.getTopMargin();
            switch (height) {
                case 5:
                case 1:
                case 2:
                case 3:
                    if (clickAreaHeight >= 80.0f) {
                        clickAreaHeight = 80.0f;
                    }
                    if (clickTopMargin >= 25.0f) {
                        clickTopMargin = 25.0f;
                    }
                    break;
                default:
                    if (clickAreaHeight >= 68.0f) {
                        clickAreaHeight = 68.0f;
                    }
                    if (clickTopMargin >= 5.0f) {
                        clickTopMargin = 5.0f;
                    }
                    break;
            }
            clickHeightValue = clickAreaHeight;
            clickTopMarginValue = clickTopMargin;
        }

        // Both click-area values are sent as floats, whether they came from the defaults or from
        // the capped hot-area values.
        bundle.putFloat("updateClickHeight",
                clickHeightValue);
        bundle.putFloat("updateTopMargin",
                clickTopMarginValue);

        //搜索框背景设置
        notifyStyleWithIdsForced(RemoteMethod.SET_SEARCH_BOX_LAYOUT_BACKGROUND,
                bundle, new int[]{appWidgetId}, dispatchStyle);

    }

    private void updatePendantBg(boolean isBlack, WidgetStyleConfig pendantConfig,
                                 int appWidgetId, OriginOsWidgetStyle osWidgetStyle) {
        Bundle backgroundStyle = new Bundle();
        // The opacity used follows the theme, black or white, for both the background and the
        // frame.
        backgroundStyle.putInt("bgColorAlpha",
                toAlpha(isBlack ? pendantConfig.mPendantOpacityBlack
                        : pendantConfig.mPendantOpacityWhite));
        backgroundStyle.putFloat("frameWidth",
                pendantConfig.mSearchBoxStyle);
        backgroundStyle.putInt("frameColorAlpha",
                toAlpha(isBlack ? pendantConfig.mSearchBoxOpacityBlack
                        : pendantConfig.mSearchBoxOpacityWhite));
        backgroundStyle.putBoolean("isBlack", isBlack);
        // Logs a color resource id, not a color value.
        PureSearchLog.logDebug("SearchContainerManager",
                "onUpdateSearchBoxBg,color1=" + R.color.pendant_black_bg_color);
        notifyStyleWithIds(RemoteMethod.UPDATE_OLD_VIEW_SEARCH_BOX_BG, backgroundStyle,
                new int[]{appWidgetId}, osWidgetStyle);
    }

    // Converts a 0-100 opacity percentage into a 0-255 alpha value.
    private int toAlpha(int opacity) {
        // Rounds up, for example 50 gives ceil(127.5) = 128, 100 gives 255 and 1 gives 3, so any
        // positive opacity is visible.
        return (int) Math.ceil((2.55 * opacity));
    }

    /**
     * The second argument is a color state string; only the two white states are matched, so black
     * and unknown states get the deep drawable.
     */
    private int getPendantBgResource(boolean isTranslucent, String appWidgetOptions) {
        int pendantResource;
        if (isTranslucent) {
            switch (appWidgetOptions) {
                case "white_no_shadow":
                    pendantResource = R.drawable.pendant_style_two_shallow_bg;
                    break;
                case "white_have_shadow":
                    pendantResource = R.drawable.browser_translucent_search_box_layout_bg_have_shadow;
                    break;
                default:
                    pendantResource = R.drawable.pendant_style_two_deep_bg;
                    break;
            }
        } else {
            switch (appWidgetOptions) {
                case "white_no_shadow":
                    pendantResource = R.drawable.pendant_style_three_shallow_bg;
                    break;
                case "white_have_shadow":
                    pendantResource = R.drawable.browser_translucent_search_box_layout_bg_have_shadow;
                    break;
                default:
                    pendantResource = R.drawable.pendant_style_three_deep_bg;
                    break;
            }
        }
        return pendantResource;
    }

    /**
     * Mirrors the style switch in putSearchBoxBackground, except that the default picks a big-font
     * drawable from isBlack instead of a color-state lookup.
     */
    private void putAppWidgetBackground(Bundle bundle, boolean isBlack,
                                        String appWidgetStyle, String colorState) {
        switch (appWidgetStyle) {
            case "app_widget_translucent_style":
                bundle.putInt("searchBoxLayoutBackgroundResource",
                        getPendantBgResource(true, colorState));
                break;
            case "app_widget_half_white_style":
                bundle.putInt("searchBoxLayoutBackgroundResource",
                        getPendantBgResource(false, colorState));
                break;
            case "app_widget_white_background_style":
                // Mode one selects the night variant of the white drawable.
                bundle.putInt("searchBoxLayoutBackgroundResource",
                        (ToolsWidgetFunctionManger.getInstance().isModeOne()
                                ? R.drawable.pendant_white_widget_night_bg
                                : R.drawable.pendant_white_widget_bg));
                break;
            default:
                bundle.putInt("searchBoxLayoutBackgroundResource",
                        (isBlack ? R.drawable.font_big_style_black_bg
                                : R.drawable.font_big_style_white_bg));
                break;
        }
    }

    private void updateSearchBoxStyle() {
        // The provider's per-widget arrays are captured before the asynchronous callback runs, and
        // the lambda reads these references later.
        final SparseArray<String> blackUITexts
                = PureSearchBaseWidgetProvider.getBlackUITexts();
        final SparseArray<Boolean> blackUIFlags
                = PureSearchBaseWidgetProvider.getBlackUIFlags();
        ColorSuitManager.checkNeedColorSelfInBackground(PureSearchContext.getAppContext(),
                new ColorSuitManager.ColorStateCallback() {
                    @Override
                    public void onColorStateChanged(boolean changed) {
                        // The work is posted to the widget queue, and the ids are read
                        // synchronously inside it, so each pass sees the widgets present when it
                        // runs.
                        AppWidgetIdManager.getInstance().postToWidgetQueue(() -> {
                            int[] ids = AppWidgetIdManager.getInstance()
                                    .getWidgetIdsSync(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);

                            for (int id : ids) {
                                // Color state priority: a reported change uses ColorSuitManager's
                                // per-id state, shadow support uses the stored text, otherwise a
                                // true flag gives black_no_shadow; any gap falls back to
                                // white_no_shadow.
                                String colorState = "white_no_shadow";
                                if (changed) {
                                    colorState = ColorSuitManager.getColorState(id);
                                } else if (RecolorManager.isSupportShadow()) {
                                    colorState = blackUITexts.get
                                            (id, "white_no_shadow");
                                } else {
                                    // The null check keeps a missing entry from being unboxed,
                                    // which would throw.
                                    if (blackUIFlags.get(id) != null
                                            && blackUIFlags.get(id)) {
                                        colorState = "black_no_shadow";
                                    }
                                }
                                boolean isBlack = ThemeChecker.isBlackTheme(colorState);
                                PureSearchLog.logDebug("SearchContainerManager",
                                        "updateSearchBoxStyle isBlack = " + isBlack);
                                String appWidgetStyle = AppWidgetStyleManager.getInstance()
                                        .getWidgetStyle(PureSearchContext.getAppContext(),
                                                id);
                                Bundle bundle = new Bundle();
                                // Shadow is always passed as false here, and each widget gets its
                                // own forced notify with a fresh bundle.
                                putSearchBoxBackground(bundle, id, appWidgetStyle,
                                        colorState, isBlack,
                                        OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE,
                                        false);
                                notifyStyleWithIdsForced(RemoteMethod.SET_SEARCH_BOX_LAYOUT_BACKGROUND,
                                        bundle, new int[]{id},
                                        OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                            }
                        });
                    }
                });
    }

}
