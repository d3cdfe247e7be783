/*
 * Keeps the search-engine data shown in the left area of the search widget and turns it into icon
 * update bundles for the widget host. Three engine records are held: a plain one used when the AI
 * home page is off, and two used when it is on, chosen by whether the current tab is the AI one.
 * handleStyleRequest and the onHomeOpened and onTabStopped callbacks load these records from
 * BrowserDataPersistHelper or from incoming intents and persist changes. They post bitmap loading
 * to the VHandlerThread worker, and some of those tasks then dispatch updateAllRemoteViews.
 * updateSearchEngineIcon picks a bitmap, URI or drawable id for each widget style and theme and
 * sends it with notifyStyleWithIds.
 */
package com.vivo.puresearch.client.manager;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserApiAdapter;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.EngineIconHelper;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.PendantUris;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.browser.SearchEngineInfo;
import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.style.ThemeChecker;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.BitmapUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.DefaultEngineIconUtils;
import com.vivo.puresearch.client.utils.IntentUtils;

import app.action.AiHomePageStyleHelper;
import app.config.ActionRecord;
import app.provider.UnstableProviderChecker;
import app.task2.VHandlerThread;
import widget.ActionType;
import widget.OriginOsWidgetStyle;

import org.json.JSONObject;

public class LeftAreaManager extends BaseWidgetStyleManager {
    private static final String TAG = "LeftAreaManager";
    /**
     * Engine used when the AI home page is disabled; set through setSearchEngineInfo, which also
     * sets its icon size and signals engineChange. Volatile because several runnables posted to
     * VHandlerThread read these fields when they run, not when they are posted.
     */
    private volatile SearchEngineInfo searchEngineInfo;
    /**
     * Engine for the AI tab; resolveAutoMatchEngine may replace it with a fresh record that
     * carries only a matched id.
     */
    private volatile SearchEngineInfo aiEngineInfo;
    /**
     * Engine for the non-AI tab while the AI home page is enabled; filled from persisted data or
     * from the intent in onTabStopped.
     */
    private volatile SearchEngineInfo aiBaiduEngineInfo;

    public LeftAreaManager(BaseWidgetStyleManager.WidgetHost widgetHost) {
        super(widgetHost);
    }

    /**
     * A null engine is dropped with a log. Otherwise the work runs on the VHandlerThread worker:
     * thumbnails are created first, then default bitmaps are loaded, and only after both does it
     * dispatch updateAllRemoteViews so the host redraws with the new bitmaps. The runnable uses
     * the engineInfo passed in, not a field, so a later field change does not alter which record
     * is processed.
     */
    private void copyAndLoadEngineBitmap(final SearchEngineInfo engineInfo) {
        if (engineInfo == null) {
            PureSearchLog.logDebug(TAG, "copyAndLoadAllEngineBitmap,but getSearchEngineInfo return null,so" +
                    " we ignore,and return");
            return;
        }
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                PureSearchLog.logDebug(TAG, "copyAndLoadAllEngineBitmap START");
                EngineIconHelper.createAllThumbPictures(PureSearchContext.getAppContext(), engineInfo);
                EngineIconHelper.loadDefaultBitmaps(PureSearchContext.getAppContext(), engineInfo);
                dispatchToHost(new KeyValue<>(
                        "updateAllRemoteViews", null));
                PureSearchLog.logDebug(TAG, "copyAndLoadAllEngineBitmap END , cost : " +
                        (System.currentTimeMillis() - startTime));
            }
        }, "load_engine_all_bitmap");
    }

    /**
     * Fetches the engine label list from the browser provider only while none is stored: a
     * non-empty persisted list returns at once, so the provider is asked again on each call until
     * a non-empty answer has been saved.
     */
    private void fetchEngineLabelList() {
        final String labelList = BrowserDataPersistHelper.getInstance().getString(
                "pendant_engine_label_list", "");
        if (!TextUtils.isEmpty(labelList)) {
            return;
        }
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                // Skips the query when the browser should not be pulled up or has not been used,
                // leaving the list empty so a later call tries again.
                if (!CommonUtils.shouldPullUpBrowser()
                        || !BrowserConfigManager.getInstance().isBrowserUsed()) {
                    return;
                }
                try {
                    ContentResolver cr = PureSearchContext.getAppContext().getContentResolver();
                    // Returns without querying when UnstableProviderChecker reports the pendant
                    // provider unavailable, so the call below is only made against a provider it
                    // accepts.
                    if (UnstableProviderChecker.isUnstableProviderUnavailable(cr,
                            PendantUris.pendantUri)) {
                        return;
                    }
                    Bundle bundle = PureSearchContext.getAppContext().getContentResolver()
                            .call(PendantUris.pendantUri, "method_get_all_engine_label", null, null);
                    if (bundle != null) {
                        final String engineAll = bundle.getString("pendant_engine_label_list", "");
                        // An empty reply is not saved, so the early-return check at the top still
                        // lets the next call retry.
                        if (!TextUtils.isEmpty(engineAll)) {
                            BrowserDataPersistHelper.getInstance().saveString("pendant_engine_label_list", engineAll);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including the provider call throwing, is logged and swallowed,
                    // and nothing is persisted.
                    PureSearchLog.logErrorWithException(TAG, "send_server_distribute_high_machine_res_error", e);
                }
            }
        }, "GET_ENGINE_ALL");
    }

    /**
     * Restores the non-AI-tab engine from storage or starts with an empty record, so the field is
     * non-null once this returns; getSearchEngineInfo relies on that before calling logFields. The
     * icon size is set synchronously, while the default bitmaps are loaded on the worker, and that
     * load does not trigger a redraw.
     */
    private void initAiBaiduEngineInfo() {
        aiBaiduEngineInfo = BrowserDataPersistHelper.getInstance().getAiBaiduEngineInfo();
        if (aiBaiduEngineInfo == null) {
            aiBaiduEngineInfo = new SearchEngineInfo();
        }
        EngineIconHelper.setDefaultIconSize(PureSearchContext.getAppContext(), aiBaiduEngineInfo);
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                PureSearchLog.logDebug(TAG, "initAiBaiduEngineInfo , initAiBaiduEngineInfo loadAllBitmap start");
                EngineIconHelper.loadDefaultBitmaps(PureSearchContext.getAppContext(), aiBaiduEngineInfo);
                PureSearchLog.logDebug(TAG, "initAiBaiduEngineInfo , initAiBaiduEngineInfo loadAllBitmap end");
            }
        }, "load_engine_all_bitmap");
    }

    /**
     * Chooses the AI-tab engine. A persisted record goes through resolveAutoMatchEngine. Without
     * one and with auto-match on, the stored choice picks the id: 0 gives the engine_match
     * resource, 2 and 3 each give a specific engine resource, and any other value leaves the id as
     * a fresh SearchEngineInfo has it. Without auto-match the id is the same resource that choice
     * 3 selects.
     */
    private void initAiEngineInfo() {
        int autoChooseEngine = BrowserDataPersistHelper.getInstance().getInt("ai_home_style_auto_match_engine", 0);
        SearchEngineInfo savedEngineInfo = BrowserDataPersistHelper.getInstance().getAiEngineInfo();
        if (savedEngineInfo != null) {
            resolveAutoMatchEngine(savedEngineInfo, autoChooseEngine);
        } else {
            aiEngineInfo = new SearchEngineInfo();
            if (BrowserConfigManager.getInstance().isAiHomeAutoMatch()) {
                aiEngineInfo = new SearchEngineInfo();
                switch (autoChooseEngine) {
                    case 0: {
                        aiEngineInfo.id = PureSearchContext.getAppContext().getString(R.string.engine_match);
                        break;
                    }
                    case 2: {
                        aiEngineInfo.id = PureSearchContext.getAppContext().getString(R.string.doubao);
                        break;
                    }
                    case 3: {
                        aiEngineInfo.id = PureSearchContext.getAppContext().getString(R.string.deepseek_us);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {
                aiEngineInfo.id = PureSearchContext.getAppContext().getString(R.string.deepseek_us);
            }
        }
        // The icon size is set before the bitmap load is posted. loadBitmaps reads the
        // aiEngineInfo field when the runnable runs, so it works on whichever record the field
        // holds at that time.
        EngineIconHelper.setDefaultIconSize(PureSearchContext.getAppContext(), aiEngineInfo);
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                PureSearchLog.logDebug(TAG, "initAiEngineInfo , aiEngineInfo loadAllBitmap start");
                EngineIconHelper.loadBitmaps(PureSearchContext.getAppContext(), aiEngineInfo, true);
                PureSearchLog.logDebug(TAG, "initAiEngineInfo , aiEngineInfo loadAllBitmap end");
            }
        }, "load_engine_all_bitmap");
    }

    /**
     * Parses a JSON config of AI engine image URLs into a new record and adopts it only when
     * isChanged reports a difference from the current one, so a repeated identical config does no
     * further work. An empty or null string returns early, and malformed JSON is caught and
     * logged.
     */
    private void updateAiPicConfig(String aiBirdConfig) {
        if (TextUtils.isEmpty(aiBirdConfig)) {
            return;
        }
        // Gives isChanged below a receiver when no AI engine has been initialised yet.
        if (aiEngineInfo == null) {
            aiEngineInfo = new SearchEngineInfo();
        }
        try {
            JSONObject jsonObject = new JSONObject(aiBirdConfig);
            // The temporary record is fully built before any comparison, so a parse error part way
            // through leaves aiEngineInfo as it was.
            SearchEngineInfo tempEngineInfo = new SearchEngineInfo();
            tempEngineInfo.id = JsonParserUtils.getString("partnerAlias", jsonObject);
            tempEngineInfo.logoWhitePath = JsonParserUtils.getString("desktopImageUrl", jsonObject);
            tempEngineInfo.logoBlackPath = JsonParserUtils.getString("desktopImageUrlNightMode",
                    jsonObject);
            tempEngineInfo.iconOsVersion2Path = JsonParserUtils.getString("osTwoDeskTopImageUrl", jsonObject);
            tempEngineInfo.iconWhiteOs1Translucent = JsonParserUtils.getString("translucentStyleDeskIcon", jsonObject);
            tempEngineInfo.iconBlackOs1Translucent = JsonParserUtils.getString("translucentStyleDeskIconNightMode", jsonObject);
            tempEngineInfo.iconWhiteGroundOs2Path = JsonParserUtils.getString("osTwoWhiteBackgroundStyleDeskIcon", jsonObject);
            tempEngineInfo.iconWhiteGroundOs2PathNight = JsonParserUtils.getString("osTwoWhiteBackgroundStyleDeskIconNightMode", jsonObject);
            tempEngineInfo.iconToolsWidgetIcon = JsonParserUtils.getString("bigSquareDeskIcon", jsonObject);
            tempEngineInfo.iconToolsWidgetIconNight = JsonParserUtils.getString("bigSquareDeskIconNightMode", jsonObject);
            tempEngineInfo.iconWhiteGroundLeftImage = JsonParserUtils.getString("whiteBackgroundStyleDeskIcon", jsonObject);
            tempEngineInfo.iconWhiteGroundOs1Night = JsonParserUtils.getString("whiteBackgroundStyleDeskIconNightMode", jsonObject);
            tempEngineInfo.newStyle42A = JsonParserUtils.getString("deskIcon42A", jsonObject);
            tempEngineInfo.newStyle42ANight = JsonParserUtils.getString("deskIcon42ANightMode", jsonObject);
            tempEngineInfo.newStyle41 = JsonParserUtils.getString("longStripDeskIcon", jsonObject);
            if (!aiEngineInfo.isChanged(tempEngineInfo)) {
                return;
            }
            // The parsed record replaces the field before the download is posted; the runnable
            // reads the aiEngineInfo field at run time rather than capturing this record.
            aiEngineInfo = tempEngineInfo;
            EngineIconHelper.setDefaultIconSize(PureSearchContext.getAppContext(), aiEngineInfo);
            VHandlerThread.getInstance().postToThread(new Runnable() {
                @Override
                public void run() {
                    EngineIconHelper.downloadAllEngineIcons(PureSearchContext.getAppContext(), aiEngineInfo);
                }
            }, "load_engine_all_bitmap");
            // The parsed record is persisted before auto-match resolution, so storage keeps the
            // config's own id while the field may be swapped for a matched-engine record.
            BrowserDataPersistHelper.getInstance().saveAiEngineInfo(aiEngineInfo);
            int autoChooseEngine = BrowserDataPersistHelper.getInstance().getInt("ai_home_style_auto_match_engine", 0);
            resolveAutoMatchEngine(aiEngineInfo, autoChooseEngine);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "initAiEngineInfo", e);
        }
    }

    /**
     * Initialises only the record that getSearchEngineInfo would return in the current mode: the
     * non-AI-tab or AI record when the AI home page is on, otherwise the plain record. The other
     * records are left as they are.
     */
    private void initEngineInfoByMode() {
        if (AiHomePageStyleHelper.getInstance().isAiHomePageEnabled()) {
            if (!AiHomePageStyleHelper.getInstance().isCurrentTabAi()) {
                initAiBaiduEngineInfo();
            } else {
                initAiEngineInfo();
            }
        } else {
            initEngineInfo();
        }
    }

    /**
     * Restores the plain engine from storage, or uses an empty record, through setSearchEngineInfo
     * so the icon size and engineChange notification happen as well. Default bitmaps load on the
     * worker without a redraw, then the label list fetch starts; that fetch returns at once if a
     * list is already saved.
     */
    private void initEngineInfo() {
        SearchEngineInfo savedEngineInfo = BrowserDataPersistHelper.getInstance().getSearchEngineInfo();
        setSearchEngineInfo(savedEngineInfo == null ? new SearchEngineInfo() : savedEngineInfo);
        searchEngineInfo.logFields();
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                PureSearchLog.logDebug(TAG, "initEngineInfo , loadAllBitmap start");
                EngineIconHelper.loadDefaultBitmaps(PureSearchContext.getAppContext(), searchEngineInfo);
                PureSearchLog.logDebug(TAG, "initEngineInfo , loadAllBitmap end");
            }
        }, "load_engine_all_bitmap");

        fetchEngineLabelList();
    }

    /**
     * True only for the two one-line styles ONE_LN_FIVE_COL and ONE_LN_FOUR_COL combined with the
     * white background color type; other styles with that color type fall through to later
     * branches in updateSearchEngineIcon.
     */
    private boolean isWhiteBackgroundStyle(OriginOsWidgetStyle style, String colorType) {
        return (style == OriginOsWidgetStyle.ONE_LN_FIVE_COL
                || style == OriginOsWidgetStyle.ONE_LN_FOUR_COL)
                && TextUtils.equals("app_widget_white_background_style",
                colorType);
    }

    /**
     * Replaces a saved auto-match placeholder with a concrete engine. When auto-match is on, the
     * source id equals the engine_match resource and the stored choice is nonzero, aiEngineInfo
     * becomes a fresh record whose id is set only for choice 2 or 3. Otherwise the source record
     * itself becomes aiEngineInfo. Example: a saved engine_match record with choice 3 yields a new
     * record with the same id that initAiEngineInfo uses when auto-match is off.
     */
    private void resolveAutoMatchEngine(SearchEngineInfo srcEngineInfo, int autoChooseEngine) {
        if (BrowserConfigManager.getInstance().isAiHomeAutoMatch()
                && TextUtils.equals(srcEngineInfo.id, PureSearchContext.getAppContext().getString(R.string.engine_match))
                && autoChooseEngine != 0) {
            aiEngineInfo = new SearchEngineInfo();
            switch (autoChooseEngine) {
                case 2: {
                    aiEngineInfo.id = PureSearchContext.getAppContext().getString(R.string.doubao);
                    break;
                }
                case 3: {
                    aiEngineInfo.id = PureSearchContext.getAppContext().getString(R.string.deepseek_us);
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            aiEngineInfo = srcEngineInfo;
        }
    }

    /**
     * Builds the left-area icon bundle for one widget from the ActionRecord: isShown selects the
     * default-theme path, getDataItem gives the widget style, getExtraInfo the color type,
     * getTitle the theme id, and getOptimizeItem the engine. The engine falls back to the
     * persisted one, then to an empty record. Up to three sources are filled (a bitmap, a URI and
     * a drawable id), and the host receives whichever are set.
     */
    private void updateSearchEngineIcon(ActionRecord actionRecord) {
        boolean isDefaultTheme = actionRecord.isShown();
        OriginOsWidgetStyle style = actionRecord.getDataItem();
        String colorType = actionRecord.getExtraInfo();
        SearchEngineInfo engineInfo = actionRecord.getOptimizeItem();
        if (engineInfo == null) {
            engineInfo = BrowserDataPersistHelper.getInstance().getSearchEngineInfo();
            if (engineInfo == null) {
                engineInfo = new SearchEngineInfo();
            }
        }
        String themeId = actionRecord.getTitle();
        Bitmap bitmapIcon = null;
        String imagePath = "";
        Uri uri = null;
        // Set only for a non-default theme on a style other than the old OS1 one; the two-line
        // block below clears it again.
        boolean isGetLeftAreaUriInDesk = false;
        // Starts true, but is cleared near the end unless the AI style is active and
        // supportDesktopColorOverride is stored as something other than 1.
        boolean isShowAiSpecialIcon = true;
        int idRes = 0;
        boolean isSwitchMode = ToolsWidgetFunctionManger.getInstance().isModeOne();
        // With a non-default theme only a theme drawable id is chosen: from the engine id for
        // styles other than the old OS1 one, or from the engine and theme id for the old OS1
        // style. Bitmap and URI stay unset unless the two-line block below sets them.
        if (!isDefaultTheme) {
            if (style != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                idRes = DefaultEngineIconUtils.getEngineGlobalThemeForOs2(PureSearchContext.getAppContext(),
                        engineInfo.getId(), "");
                isGetLeftAreaUriInDesk = true;
            } else {
                idRes = DefaultEngineIconUtils.getEngineGlobalThemeForOs1(PureSearchContext.getAppContext(),
                        engineInfo, themeId);
                PureSearchLog.logDebug(TAG, "updateSearchEngineIcon global theme normal icon");
            }
        } else if (style == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            // Old OS1 style with the default theme: the source depends on the color type, with
            // white background, translucent and plain logo cases; isBlack chooses the night
            // variants.
            boolean isBlack = ThemeChecker.isBlackTheme(themeId);
            if (TextUtils.equals("app_widget_white_background_style",
                    colorType)) {
                // In switch mode a dedicated night white-ground icon is preferred, as a URI when
                // the AI style is off or as the preloaded bitmap when it is on. Without that icon,
                // the auto-match new style uses the white-ground bitmap, and otherwise the white
                // logo is converted into a night bitmap.
                if (isSwitchMode) {
                    if (!TextUtils.isEmpty(engineInfo.iconWhiteGroundOs1Night)) {
                        if (!AiHomePageStyleHelper.getInstance().isAiStyleActive()) {
                            imagePath = engineInfo.iconWhiteGroundOs1Night;
                            uri = Uri.parse(imagePath);
                        } else {
                            bitmapIcon = engineInfo.iconWhiteGroundOs1NightBitmap;
                        }
                    } else {
                        if (AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch()) {
                            bitmapIcon = engineInfo.iconWhiteGroundLeftImageBitmap;
                            imagePath = engineInfo.iconWhiteGroundLeftImage;
                        } else {
                            bitmapIcon = BitmapUtils.getNightBitmap(engineInfo.logoWhiteBitmap,
                                    PureSearchContext.getAppContext());
                            imagePath = engineInfo.logoWhitePath;
                        }
                    }
                } else {
                    bitmapIcon = engineInfo.iconWhiteGroundLeftImageBitmap;
                    imagePath = engineInfo.iconWhiteGroundLeftImage;
                }
            } else if (ConfigManager2.isTranslucentStyle(colorType)) {
                // Translucent colors use the preloaded bitmap under the AI style, and otherwise a
                // URI that is parsed only when the path is non-empty.
                if (AiHomePageStyleHelper.getInstance().isAiStyleActive()) {
                    bitmapIcon = isBlack ?
                            engineInfo.iconBlackOs1TranslucentBitmap :
                            engineInfo.iconWhiteOs1TranslucentBitmap;
                } else {
                    imagePath = isBlack ?
                            engineInfo.iconBlackOs1Translucent :
                            engineInfo.iconWhiteOs1Translucent;
                    if (!TextUtils.isEmpty(imagePath)) {
                        uri = Uri.parse(imagePath);
                    }
                }
            } else {
                bitmapIcon = isBlack ?
                        engineInfo.logoBlackBitmap :
                        engineInfo.logoWhiteBitmap;
                imagePath = isBlack ?
                        engineInfo.logoBlackPath :
                        engineInfo.logoWhitePath;
            }
            // Icons that are not white background go through createIconLogoBitmap, except when the
            // AI style and the auto-match new style are both active.
            if (!TextUtils.equals("app_widget_white_background_style", colorType)
                    && !(AiHomePageStyleHelper.getInstance().isAiStyleActive()
                    && AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch())) {
                bitmapIcon = BitmapUtils.createIconLogoBitmap(PureSearchContext.getAppContext(), bitmapIcon);
            }
            // With neither a bitmap nor a URI, a drawable id is the fallback. Translucent styles
            // use global_search_wright for either sousuodaquan label and a translucent back
            // resource otherwise. The switch-mode white background turns the OS1 vector drawable
            // into a night bitmap and uses its id if that gives null. Everything else uses the
            // black or normal OS1 drawable, by theme.
            if (bitmapIcon == null && uri == null) {
                PureSearchLog.logDebug(TAG, "bitmapIcon is null");
                if (ConfigManager2.isTranslucentStyle(colorType)) {
                    String engineLabel = engineInfo.getId();
                    PureSearchLog.logDebug(TAG, "isTranslucentStyle  engineLabel : " + engineLabel);
                    String sousuoUs = PureSearchContext.getAppContext().getString(R.string.sousuodaquan_us);
                    String sousuoCn = PureSearchContext.getAppContext().getString(R.string.sousuodaquan_cn);
                    if (TextUtils.equals(engineLabel, sousuoUs)
                            || TextUtils.equals(engineLabel, sousuoCn)) {
                        idRes = R.drawable.global_search_wright;
                    } else {
                        idRes = EngineIconHelper.getTranslucentBackResId(PureSearchContext.getAppContext(), engineInfo, isBlack);
                    }
                } else {
                    if (TextUtils.equals("app_widget_white_background_style", colorType) && isSwitchMode) {
                        Bitmap bitmap = BitmapUtils.getVectorBitmap(PureSearchContext.getAppContext(), R.drawable.ic_baidu_engine_os1);
                        bitmapIcon = BitmapUtils.getNightBitmap(bitmap, PureSearchContext.getAppContext());
                        if (bitmapIcon == null) {
                            idRes = isBlack ?
                                    R.drawable.ic_baidu_engine_black_os1 :
                                    R.drawable.ic_baidu_engine_os1;
                        }
                        // imagePath holds this literal text rather than a file path; it is only
                        // sent when bitmapIcon is set.
                        imagePath = "R.drawable.ic_baidu_engine_os1";
                    } else {
                        idRes = isBlack ?
                                R.drawable.ic_baidu_engine_black_os1 :
                                R.drawable.ic_baidu_engine_os1;
                    }
                }
            }
            PureSearchLog.logDebug(TAG, "updateSearchEngineIcon normal icon:" + bitmapIcon);
        } else if (isWhiteBackgroundStyle(style, colorType)
                && engineInfo.iconHeight != 0) {
            // One-line white-background styles with a nonzero iconHeight: the night OS2
            // white-ground icon is used in switch mode when present, else the day one. The AI
            // style takes the preloaded bitmap; otherwise the path becomes a URI.
            if (isSwitchMode && !TextUtils.isEmpty(engineInfo.iconWhiteGroundOs2PathNight)) {
                if (!AiHomePageStyleHelper.getInstance().isAiStyleActive()) {
                    imagePath = engineInfo.iconWhiteGroundOs2PathNight;
                } else {
                    bitmapIcon = engineInfo.iconWhiteGroundOs2PathNightBitmap;
                }
            } else {
                if (!AiHomePageStyleHelper.getInstance().isAiStyleActive()) {
                    imagePath = engineInfo.iconWhiteGroundOs2Path;
                } else {
                    bitmapIcon = engineInfo.iconWhiteGroundOs2Bitmap;
                }
            }
            if (!TextUtils.isEmpty(imagePath)) {
                uri = Uri.parse(imagePath);
            }
            // On this branch the drawable id is taken from engineInfo.iconHeight, which the branch
            // condition guarantees is nonzero.
            idRes = engineInfo.iconHeight;
        } else if (!TextUtils.isEmpty(engineInfo.iconOsVersion2Path)) {
            // Engines with an OS2 icon path: the AI style uses a preloaded bitmap, choosing
            // newStyle41Bitmap under auto-match unless the style is ONE_LN_TWO_COL or newStyle41
            // is empty; otherwise the path is sent as a URI. A default OS2 drawable id is added on
            // this branch as well.
            if (AiHomePageStyleHelper.getInstance().isAiStyleActive()) {
                if (AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch()) {
                    if ((style == OriginOsWidgetStyle.ONE_LN_TWO_COL)
                            || TextUtils.isEmpty(engineInfo.newStyle41)) {
                        bitmapIcon = engineInfo.iconOsVersion2Bitmap;
                    } else {
                        bitmapIcon = engineInfo.newStyle41Bitmap;
                    }
                } else {
                    bitmapIcon = engineInfo.iconOsVersion2Bitmap;
                }
            } else {
                uri = Uri.parse(engineInfo.iconOsVersion2Path);
            }
            idRes = DefaultEngineIconUtils.getDefaultOsVer2EngineRes(PureSearchContext.getAppContext(), engineInfo, style);
        } else {
            // No OS2 icon path, so only the default OS2 drawable id for this engine and style is
            // provided.
            idRes = DefaultEngineIconUtils.getDefaultOsVer2EngineRes(PureSearchContext.getAppContext(), engineInfo, style);
        }
        // Two-line styles override what the branches above chose: bitmap, URI, drawable id and
        // path are all reassigned here, and the desk URI flag is cleared. Switch mode with a night
        // white-ground OS2 path picks night tool-widget icons, otherwise day ones. Without the AI
        // style a path becomes the URI and the bitmap is dropped. With it the URI is null and a
        // bitmap is used, taking the 42A bitmaps for the two TWO_LN_FOUR_COL_A styles under
        // auto-match when their paths are set.
        if (CommonUtils.isTwoLineStyle(style)) {
            String twoLinePath = "";
            if (isSwitchMode && !TextUtils.isEmpty(engineInfo.iconWhiteGroundOs2PathNight)) {
                if (!AiHomePageStyleHelper.getInstance().isAiStyleActive()) {
                    twoLinePath = engineInfo.iconToolsWidgetIconNight;
                    bitmapIcon = null;
                } else {
                    if (AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch() &&
                            (style == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A
                                    || style == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2)) {
                        if (!TextUtils.isEmpty(engineInfo.newStyle42ANight)) {
                            bitmapIcon = engineInfo.newStyle42ANightBitmap;
                        } else {
                            bitmapIcon = null;
                        }
                    } else {
                        bitmapIcon = engineInfo.iconToolsWidgetIconNightBitmap;
                    }
                }
            } else {
                if (!AiHomePageStyleHelper.getInstance().isAiStyleActive()) {
                    twoLinePath = engineInfo.iconToolsWidgetIcon;
                    bitmapIcon = null;
                } else {
                    if (AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch() &&
                            (style == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A
                                    || style == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2)) {
                        if (!TextUtils.isEmpty(engineInfo.newStyle42A)) {
                            bitmapIcon = engineInfo.newStyle42ABitmap;
                        } else {
                            bitmapIcon = null;
                        }
                    } else {
                        bitmapIcon = engineInfo.iconToolsWidgetIconBitmap;
                    }
                }
            }
            uri = !TextUtils.isEmpty(twoLinePath) ? Uri.parse(twoLinePath) : null;
            // Under auto-match the two TWO_LN_FOUR_COL_A styles get a fixed auto-match drawable;
            // all other two-line cases take engineInfo.iconWidth as the id.
            idRes = AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch() &&
                    ((style == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A
                            || style == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2)) ?
                    R.drawable.ai_auto_match_new_style_icon_42a : engineInfo.iconWidth;
            imagePath = twoLinePath;
            isGetLeftAreaUriInDesk = false;
        }

        // Bitmap and path are sent together and only when a bitmap exists. The resource id and
        // desk flag are always written, so 0 is sent when no branch set an id.
        Bundle bundle = new Bundle();
        if (bitmapIcon != null) {
            bundle.putParcelable("leftAreaBitmap", bitmapIcon);
            bundle.putString("leftAreaPath", imagePath);
        }
        bundle.putInt("leftAreaResId", idRes);
        if (uri != null) {
            bundle.putParcelable("leftAreaUri", uri);
        }
        bundle.putBoolean("GetLeftAreaUriInDesk", isGetLeftAreaUriInDesk);
        // A missing supportDesktopColorOverride key reads as 1, which hides the AI special icon.
        if (!AiHomePageStyleHelper.getInstance().isAiStyleActive()
                || BrowserDataPersistHelper.getInstance().getInt("supportDesktopColorOverride", 1) == 1) {
            isShowAiSpecialIcon = false;
        }
        bundle.putBoolean("isShowAiSpecialIcon", isShowAiSpecialIcon);
        bundle.putString("aiHomeAutoMatchDefaultWord", AiHomePageStyleHelper.getInstance().getHotwordText());
        bundle.putBoolean("aiHomeIconSizeStyle", AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch());
        PureSearchLog.logDebug(TAG, "loadOs2EngineIcon colorType:" + themeId + " bundle:" + bundle.toString() + " " + style
                + " | isNewIconStyle = " + AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch());

        // Targets only this record's widget id and style.
        notifyStyleWithIds(RemoteMethod.ON_UPDATE_SEARCH_ICON, bundle,
                new int[]{actionRecord.getActionId()}, actionRecord.getDataItem());
    }

    /**
     * Sends the engine label to one widget; a null engine sends an empty label rather than
     * skipping the notification.
     */
    private void notifyEngineUpdate(int widgetId, OriginOsWidgetStyle style, SearchEngineInfo engineInfo) {
        Bundle bundle = new Bundle();
        String engineLabel = engineInfo != null ? engineInfo.getId() : "";
        bundle.putString("engineLabel", engineLabel);
        notifyStyleWithIds(RemoteMethod.ON_UPDATE_ENGINE, bundle, new int[]{widgetId}, style);
    }

    /**
     * Updates memory first, which also sets the icon size and notifies engineChange, then persists
     * the same record.
     */
    private void saveAndSetSearchEngine(SearchEngineInfo engineInfo) {
        setSearchEngineInfo(engineInfo);
        BrowserDataPersistHelper.getInstance().saveSearchEngineInfo(engineInfo);
    }

    @Override
    public boolean handleStyleRequest(ActionType actionType, final KeyValue keyValue) {
        String key = (String) keyValue.getKey();
        switch (key) {
            case "searchIconUpdate": {
                if (keyValue.getValue() instanceof ActionRecord) {
                    ActionRecord actionRecord = (ActionRecord) keyValue.getValue();
                    // The engine label update goes out before the icon bundle for the same widget.
                    notifyEngineUpdate(actionRecord.getActionId(), actionRecord.getDataItem(), actionRecord.getOptimizeItem());
                    updateSearchEngineIcon(actionRecord);
                }
                return true;
            }
            case "initBrowserData": {
                initEngineInfoByMode();
                return true;
            }
            case "browserHasUsedStatusChange": {
                PureSearchLog.logDebug(TAG, "INNER_EVENT_BROWSER_HAS_USED_STATUS_CHANGE get");
                // Reloads bitmaps for the plain engine only; if it was never initialised the call
                // just logs and returns.
                copyAndLoadEngineBitmap(searchEngineInfo);
                return true;
            }
            case "updateAiPicConfig": {
                // Expects a JSON string; a null or empty value is ignored by updateAiPicConfig.
                updateAiPicConfig((String) keyValue.getValue());
                return true;
            }
            case "browserClearData": {
                AiHomePageStyleHelper.getInstance().reset();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onTabChanged(IntentHolder intentHolder) {
    }

    /**
     * Adopts the engine carried by the home intent when its id differs from the plain engine; an
     * intent without engine data is ignored. If the plain engine was never loaded it is restored
     * first so that isIdChanged has a receiver, and a change is saved before the thumbnail copy
     * and redraw are posted.
     */
    @Override
    public void onHomeOpened(IntentHolder intentHolder) {
        Intent intent = intentHolder.getIntent();
        if (intent == null) {
            return;
        }
        SearchEngineInfo engineInfo = BrowserApiAdapter.getSearchEngineInfo(intent);
        if (engineInfo == null) {
            PureSearchLog.logDebug(TAG, "onSearchEngineChanged,but getSearchEngineInfo return null,so we ignore,and return");
            return;
        }
        if (searchEngineInfo == null) {
            initEngineInfo();
        }
        if (searchEngineInfo.isIdChanged(engineInfo)) {
            saveAndSetSearchEngine(engineInfo);
            copyAndLoadEngineBitmap(engineInfo);
        }
    }

    /**
     * Records the current tab from the intent, then refreshes the record for that tab. Any
     * exception is logged and reported instead of propagating to the caller.
     */
    @Override
    public void onTabStopped(IntentHolder intentHolder) {
        try {
            PureSearchLog.logDebug(TAG, "onAiHomePageTabChanged");
            Intent intent = intentHolder.getIntent();
            if (intent == null) {
                return;
            }
            // Stays 0 when the intent lacks the extra, the same default used when reading the
            // saved value, so a saved nonzero choice then counts as changed.
            int autoChooseEngine = 0;
            int currentTab = IntentUtils.getIntExtra(intent, "ai_home_style_current_tab", 0);
            PureSearchLog.logDebug(TAG, "onAiHomePageTabChanged mAiHomePageCurrentTab = " + currentTab);
            AiHomePageStyleHelper.getInstance().setCurrentTab(currentTab);
            // 处理AI化的子引擎
            int savedAutoChooseEngine = BrowserDataPersistHelper.getInstance().getInt("ai_home_style_auto_match_engine", 0);
            if (intent.hasExtra("ai_home_style_auto_match_engine")) {
                autoChooseEngine = IntentUtils.getIntExtra(intent, "ai_home_style_auto_match_engine", 0);
            }
            PureSearchLog.logDebug(TAG, "onAiHomePageTabChanged autoMatchEngine = " + autoChooseEngine);
            // Non-AI tab: the intent's engine always replaces aiBaiduEngineInfo and is persisted.
            // A changed id, or no previous record, runs the full thumbnail copy; otherwise only
            // the default bitmaps reload. Both paths dispatch a redraw afterwards.
            if (!AiHomePageStyleHelper.getInstance().isCurrentTabAi()) {
                SearchEngineInfo engineInfo = BrowserApiAdapter.getSearchEngineInfo(intent);
                if (engineInfo == null) {
                    PureSearchLog.logInfo(TAG, "onAiHomePageTabChange intent has null data");
                    return;
                }
                // Computed before the field is overwritten, since afterwards the record would be
                // compared with itself.
                boolean isEngineChanged = aiBaiduEngineInfo == null || aiBaiduEngineInfo.isIdChanged(engineInfo);
                aiBaiduEngineInfo = engineInfo;
                EngineIconHelper.setDefaultIconSize(PureSearchContext.getAppContext(), aiBaiduEngineInfo);
                if (isEngineChanged) {
                    copyAndLoadEngineBitmap(aiBaiduEngineInfo);
                } else {
                    VHandlerThread.getInstance().postToThread(new Runnable() {
                        @Override
                        public void run() {
                            PureSearchLog.logDebug(TAG, "onAiHomePageTabChanged , mAIBaiduEngineInfo start");
                            EngineIconHelper.loadDefaultBitmaps(PureSearchContext.getAppContext(), aiBaiduEngineInfo);
                            PureSearchLog.logDebug(TAG, "onAiHomePageTabChanged , mAIBaiduEngineInfo end");
                            dispatchToHost(new KeyValue<>(
                                    "updateAllRemoteViews", null));
                        }
                    }, "load_engine_all_bitmap");
                }

                BrowserDataPersistHelper.getInstance().saveAiBaiduEngineInfo(aiBaiduEngineInfo);
            } else {
                // AI tab: the new choice is saved before initAiEngineInfo so that it reads the
                // updated value, and the engine is rebuilt only when missing or when the choice
                // changed. Example: saved 2 and intent 3, so 3 is stored and the AI engine is
                // resolved again. The redraw below is dispatched either way.
                if (aiEngineInfo == null ||
                        autoChooseEngine != savedAutoChooseEngine) {
                    BrowserDataPersistHelper.getInstance().saveInt("ai_home_style_auto_match_engine", autoChooseEngine);
                    initAiEngineInfo();
                }
                dispatchToHost(new KeyValue<>(
                        "updateAllRemoteViews", null));
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "onAiHomePageTabChanged", e);
            CommonUtils.reportException(PureSearchContext.getAppContext(), null, "onAiHomePageTabChanged", e);
        }
    }

    /**
     * Returns the record for the current mode and initialises it on first use, using the same mode
     * checks as initEngineInfoByMode. Each init method leaves its field non-null, which the
     * logFields calls depend on.
     */
    public SearchEngineInfo getSearchEngineInfo() {
        if (AiHomePageStyleHelper.getInstance().isAiHomePageEnabled()) {
            if (!AiHomePageStyleHelper.getInstance().isCurrentTabAi()) {
                PureSearchLog.logDebug(TAG, "getSearchEngineInfo return aiBaiduEngineInfo : ");
                if (aiBaiduEngineInfo == null) {
                    initAiBaiduEngineInfo();
                }
                aiBaiduEngineInfo.logFields();
                return aiBaiduEngineInfo;
            } else {
                PureSearchLog.logDebug(TAG, "getSearchEngineInfo return aiEngineInfo : ");
                if (aiEngineInfo == null) {
                    initAiEngineInfo();
                }
                aiEngineInfo.logFields();
                return aiEngineInfo;
            }
        } else {
            PureSearchLog.logDebug(TAG, "getSearchEngineInfo return searchEngineInfo");
            if (searchEngineInfo == null) {
                initEngineInfo();
            }
            return searchEngineInfo;
        }
    }

    /**
     * Returns the plain engine whatever the AI home page mode is, loading it on first use.
     */
    public SearchEngineInfo getSearchEngineInfoOnly() {
        PureSearchLog.logDebug(TAG, "getSearchEngineInfoOnly return searchEngineInfo");
        if (searchEngineInfo == null) {
            initEngineInfo();
        }
        return searchEngineInfo;
    }

    /**
     * Besides storing the record, sets its default icon size and has DeskPureSearchIpcProvider
     * notify an engineChange.
     */
    public void setSearchEngineInfo(SearchEngineInfo searchEngineInfo) {
        this.searchEngineInfo = searchEngineInfo;
        EngineIconHelper.setDefaultIconSize(PureSearchContext.getAppContext(), this.searchEngineInfo);
        DeskPureSearchIpcProvider.notifyUriChanged("engineChange");
    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.LEFT_AREA;
    }
}
