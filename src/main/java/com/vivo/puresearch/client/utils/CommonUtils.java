/*
 * Static helpers for the search widgets: they recognise and launch deep links into the browser
 * package, pick server URLs by a persisted environment flag, start activities, services and
 * broadcasts behind null and exception guards, query package and widget state, switch widget
 * provider components on or off, render icons, and detect device capabilities. Widget events
 * follow one path: newPureSearchIntent builds an intent pinned to this package,
 * sendPureSearchBroadcast stamps a token and mirrors it to the desktop, and sendBroadcastAsync
 * sends it later on LauncherWordThread. Activity launches go through startActivityWithCheck and
 * then startActivityInternal, which first asks ActivityInterceptManager for an unblocked resolver.
 * The only mutable state shared between calls is the cached foldable flag and the public model
 * blacklist.
 */
package com.vivo.puresearch.client.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;

import com.vivo.content.ImageUtil;
import com.vivo.content.VivoTheme;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.SearchEngineInfo;
import com.vivo.puresearch.client.manager.ActivityInterceptManager;
import com.vivo.puresearch.client.manager.AppWidgetIdManager;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.manager.VTouchScanHelper;
import com.vivo.puresearch.client.search.QuickSearchActivity;
import com.vivo.puresearch.launcher.Utils.LauncherUtils;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselUtils;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import com.vivo.puresearch.originos.provider.PureSearchStyleOneToThreeWidgetProvider;
import com.vivo.puresearch.originos.provider.PureSearchStyleOneToTwoWidgetProvider;
import com.vivo.puresearch.originos.provider.QuickSearchProvider41Os1;
import com.vivo.puresearch.originos.provider.QuickSearchProvider41Os2;
import com.vivo.puresearch.originos.provider.WidgetProvider22Os1;
import com.vivo.puresearch.originos.provider.WidgetProvider22Os2;
import com.vivo.puresearch.originos.provider.WidgetProvider42aOs1;
import com.vivo.puresearch.originos.provider.WidgetProvider42aOs2;
import com.vivo.puresearch.originos.provider.WidgetProvider42bOs1;
import com.vivo.puresearch.originos.provider.WidgetProvider42bOs2;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import app.action.AiHomePageStyleHelper;
import app.font.FontScaleUtils;
import app.font.LauncherWordThread;
import app.util.CopilotUtils;
import app.jaldenia.DynamicConfigHelper;
import app.jaldenia.WidgetProviderResolver;
import app.model3.FlagPair;
import app.widget.KeepWidgetAliveManager;
import app.config.CityInfo;
import app.config.RemindWordItem;
import function.icon.PuresearchConfig;
import app.config2.HotWordUrls;
import speedup.SpeedUpCleaner;
import speedup.SpsManager;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;
import widget.OriginOsWidgetStyle;

import org.greenrobot.eventbus.EventBus;

/**
 * All members are static. Results depend on Android services, the persisted helpers and singleton
 * managers, not on instance state.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Starts null and is set by isFoldableDevice once a lookup succeeds. It is volatile so a value
     * written on one thread is visible on others. Two threads racing here only repeat the same
     * lookup.
     */
    private static volatile Boolean sIsFoldable;

    private static final String[] MODEL_LIST_GROUP_1 = new String[] {
        "PD1805", "PD1806"
    };

    private static final String[] MODEL_LIST_GROUP_2 = new String[] {
        "PD1916", "PD1922", "PD1922B", "PD1922C"
    };

    private static final String[] LOCALE_CODE = new String[]{"mr", "ar", "as", "ne", "bn"};

    /**
     * Public and mutable. shouldPullUpBrowser upper-cases the device model before calling
     * contains, so entries must stay upper case to match.
     */
    public static final List<String> BLACK_MODEL_LIST = new ArrayList<>(
            Arrays.asList(new String[]{"PD2224", "PD2219", "PD2229", "PD2207", "PD2443"}));

    /**
     * Sorts weather codes into four groups by explicit lists. Codes outside 0 to 17, such as 18,
     * 19 or negatives, fall into group 0, the same group as code 2. Examples: 16 gives 1, 10 gives
     * 2, 11 gives 3.
     */
    public static int getWeatherTypeGroup(int toInt) {
        if (toInt == 2 || toInt == 12 || toInt == 13 || toInt == 14 || toInt == 15) {
            return 0;
        } else if (toInt == 0 || toInt == 1 || toInt == 16 || toInt == 17) {
            return 1;
        } else if (toInt == 3 || toInt == 4 || toInt == 5 || toInt == 6 || toInt == 10) {
            return 2;
        } else if (toInt == 7 || toInt == 8 || toInt == 9 || toInt == 11) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Returns true only when every condition holds: the model is not blacklisted, the device
     * reports low memory, the server allows the pull-up, the screen is interactive and unlocked,
     * and more than 100 seconds have passed since boot. elapsedRealtime counts from boot and
     * includes deep sleep. At 90_000 ms the result is always false.
     */
    public static boolean shouldPullUpBrowser() {
        String model = DeviceDetail.getInstance().getModel();
        // Upper-casing lets a model reported as "pd2224" still match. An empty or null model never
        // counts as blacklisted.
        boolean isInBlackModel = !TextUtils.isEmpty(model) && (BLACK_MODEL_LIST.contains(model.toUpperCase()));
        PureSearchLog.logDebug(TAG, "pull up browser process is in black list " + isInBlackModel + " bbkModelName: " + model);
        // Each negated term turns one failed requirement into true, and the outer negation then
        // returns false.
        return !(isInBlackModel || !MemoryInfo.getInstance().isLowMemDevice() || !MemoryInfo.getInstance().canPullBrowserByServer() || !CarouselUtils.isScreenInteractiveUnlocked(PureSearchContext.getAppContext()) || SystemClock.elapsedRealtime() <= 100_000L);
    }

    /**
     * Function id 1 marks the speed-up function. The link must pass the same scheme, host and
     * action checks as any other function link.
     */
    public static boolean isSpeedUpUri(String dpLink) {
        return isTargetFunctionUrl(dpLink, 1);
    }

    /**
     * Same test as isSpeedUpUri, for a query map that has already been parsed.
     */
    public static boolean isSpeedUpMap(Map<String, String> dpParamsMap) {
        return isTargetFunctionMap(dpParamsMap, 1);
    }

    /**
     * A link matches only when its scheme and host equal the browser's fixed pair, its
     * intentaction is the general-function action and its funId parses to targetFunction. Empty
     * input and any parse exception give false.
     */
    public static boolean isTargetFunctionUrl(String dpLink, int targetFunction) {
        if (TextUtils.isEmpty(dpLink)) {
            return false;
        }

        try {
            Uri parsedDlUri = Uri.parse(dpLink);
            // The host comes from BrowserUtils rather than from parsedDlUri. Whatever that call
            // throws is caught below and turned into false.
            String host = BrowserUtils.getHost(dpLink);
            String scheme = parsedDlUri.getScheme();
            if (!"browser.vivo.com".equals(host) || !"vivobrowser".equals(scheme)) {
                return false;
            }

            final Map<String, String> dpParamsMap = BrowserUtils.parseQueryParams(dpLink);
            return isTargetFunctionMap(dpParamsMap, targetFunction);
        } catch (Exception exception) {
            PureSearchLog.logDebug(TAG, "isSpeedUp uri parse error");
            return false;
        }
    }

    /**
     * A null map throws inside the try and returns false. A non-numeric funId throws
     * NumberFormatException, which is logged and also returns false. Example: funId "01" with
     * target 1 parses to 1 and matches.
     */
    public static boolean isTargetFunctionMap(Map<String, String> dpParamsMap, int targetFunction) {
        try {
            if (TextUtils.equals("com.vivo.browser.pendant.general.function", dpParamsMap.get("intentaction"))) {
                String funId = dpParamsMap.get("funId");
                if (TextUtils.isEmpty(funId)) {
                    return false;
                }
                return Integer.parseInt(funId) == targetFunction;
            }
            // Reached only when intentaction is absent or names a different action. The method
            // then falls through to false.
            PureSearchLog.logDebug(TAG, "isSpeedUpUrl");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "isTargetFunUrl", e);
        }
        return false;
    }

    /**
     * Maps style 0 to 5 onto server codes. Style 4 yields "11" rather than "5". Every other value,
     * negatives included, yields "1", the same code as style 0.
     */
    public static String getStyleCode(int style) {
        if (0 == style) {
            return "1";
        }
        if (1 == style) {
            return "2";
        }
        if (2 == style) {
            return "3";
        }
        if (3 == style) {
            return "4";
        }
        if (4 == style) {
            return "11";
        }
        if (5 == style) {
            return "6";
        }
        return "1";
    }

    /**
     * Returns the configs URL for the persisted environment: "TEST" and "PRE" pick their own URLs,
     * and anything else, null included, picks production. Calling equals on the literal keeps a
     * null flag from throwing.
     */
    public static String getVersionUrl() {
        String editorEdition = BrowserDataPersistHelper.getInstance().getHotWordEnvironment();
        String url;
        if ("TEST".equals(editorEdition)) {
            url = HotWordUrls.configsTestUrl;
        } else if ("PRE".equals(editorEdition)) {
            url = HotWordUrls.configsPreUrl;
        } else {
            url = HotWordUrls.configsUrl;
        }
        return url;
    }

    /**
     * Same environment switch as getVersionUrl, but it selects among the buried-point URLs.
     */
    public static String getConfigUrl() {
        String editorEdition = BrowserDataPersistHelper.getInstance().getHotWordEnvironment();
        String url;
        if ("TEST".equals(editorEdition)) {
            url = HotWordUrls.buriedPointTestUrl;
        } else if ("PRE".equals(editorEdition)) {
            url = HotWordUrls.buriedPointPreUrl;
        } else {
            url = HotWordUrls.buriedPointUrl;
        }
        return url;
    }

    /**
     * Same environment switch, selecting among the news URLs.
     */
    public static String getServerUrl() {
        String editorEdition = BrowserDataPersistHelper.getInstance().getHotWordEnvironment();
        String url;
        if ("TEST".equals(editorEdition)) {
            url = HotWordUrls.newsTestUrl;
        } else if ("PRE".equals(editorEdition)) {
            url = HotWordUrls.newsPreUrl;
        } else {
            url = HotWordUrls.newsUrl;
        }
        return url;
    }

    /**
     * Same environment switch, selecting among the remove-push URLs.
     */
    public static String getNewsUrl() {
        String editorEdition = BrowserDataPersistHelper.getInstance().getHotWordEnvironment();
        String url;
        if ("TEST".equals(editorEdition)) {
            url = HotWordUrls.removePushTestUrl;
        } else if ("PRE".equals(editorEdition)) {
            url = HotWordUrls.removePushPreUrl;
        } else {
            url = HotWordUrls.removePushUrl;
        }
        return url;
    }

    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // The regex class escapes '?', which is otherwise a regex metacharacter. The same applies
        // to '&' and '=' below.
        String[] split = url.split("[?]");
        if (split.length <= 1) {
            return params;
        }
        String[] split2 = split[1].split("[&]");
        for (String keyAndValue : split2) {
            if (!TextUtils.isEmpty(keyAndValue)) {
                String[] array = keyAndValue.split("[=]");
                if (array.length > 1) {
                    params.put(array[0], array[1]);
                }
            }
        }
        return params;
    }

    /**
     * Requires the browser's fixed scheme and host, and the weather-search intentaction. The host
     * comes from java.net.URI through getUriHost, which is stricter than android.net.Uri. A link
     * that URI rejects has an empty host and returns false.
     */
    public static boolean isWeatherSearchUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final Uri parsedUrl = Uri.parse(url);
        String host = getUriHost(url);
        String scheme = parsedUrl.getScheme();

        if (!"browser.vivo.com".equals(host) || !"vivobrowser".equals(scheme)) {
            return false;
        }

        // parseUrlParams does not decode, so an intentaction that is percent-encoded in the link
        // will not match the literal.
        final Map<String, String> params = parseUrlParams(url);
        return "com.vivo.browser.action.pendant.search.weather".equals(params.get("intentaction"));
    }

    /**
     * A positive version code is taken as proof that the first agent package is installed.
     * Otherwise the fallback name is returned without checking that it is installed.
     */
    public static String getAgentPackage(Context context) {
        if (getAppVersionCode(context, "com.vivo.agent") > 0) {
            return "com.vivo.agent";
        }
        return "com.vivo.base.agent";
    }

    /**
     * Opens the browser's hot-word list page at a fixed deep link and passes the reminder JSON,
     * title, request id and data version as extras. NEW_TASK lets a non-Activity context launch
     * it. Failures are only logged, and the closing debug log runs either way.
     */
    public static void jumpHotListRemind(Context context, String remindBeanJson, String title, String requestId,
            String dataVer) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.hot.word.list&innerFrom=true"));
            intent.putExtra("HotListRemindBeanJson", remindBeanJson);
            intent.putExtra("HotListRemindBeanTitle", title);
            intent.putExtra("HotListRemindBeanRequestId", requestId);
            intent.putExtra("HotListRemindBeanDataVer", dataVer);
            intent.setPackage("com.vivo.browser");
            intent.putExtra("back_to_launch", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(context, intent);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "jumpHotListRemindClick error", e);
        }
        PureSearchLog.logDebug(TAG, "jumpHotListRemindClick");
    }

    /**
     * Returns null for empty input and returns non-digit input unchanged. Digit strings of length
     * 8, 11 or 12 are split into space-separated groups, and other lengths come back unchanged.
     * Example: "13812345678" becomes "138 1234 5678".
     */
    public static String formatPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        if (!isNumeric(number)) {
            return number;
        }
        StringBuilder sb = new StringBuilder();
        if (number.length() == 8) {
            // 0000 0000
            sb.append(number.substring(0, 4));
            sb.append(" ");
            sb.append(number.substring(4, 8));
        } else if (number.length() == 11) {
            // 000 0000 0000
            sb.append(number.substring(0, 3));
            sb.append(" ");
            sb.append(number.substring(3, 7));
            sb.append(" ");
            sb.append(number.substring(7, 11));
        } else if (number.length() == 12) {
            // 0000 0000 0000
            sb.append(number.substring(0, 4));
            sb.append(" ");
            sb.append(number.substring(4, 8));
            sb.append(" ");
            sb.append(number.substring(8, 12));
        } else {
            sb.append(number);
        }
        return sb.toString();
    }

    /**
     * Because the pattern is "[0-9]*" and matches() tests the whole string, an empty string counts
     * as numeric. Only ASCII digits match.
     */
    public static boolean isNumeric(String toatString) {
        return Pattern.compile("[0-9]*").matcher(toatString).matches();
    }

    /**
     * Puts a line break into a display name. Null context or name gives "", and names of two
     * characters or fewer come back unchanged. When the name starts with the R.string.wechat_name
     * text, its first two characters are replaced by that full text plus a newline. Otherwise a
     * newline goes after the second character, so "abcdef" becomes "ab\ncdef".
     */
    public static String formatWechatName(Context context, String wechatName) {
        if (context == null || wechatName == null) {
            return "";
        } else if (wechatName.length() <= 2) {
            return wechatName;
        }
        try {
            if (wechatName.startsWith(context.getString(R.string.wechat_name))) {
                String temp = wechatName.substring(2);
                StringBuilder sb = new StringBuilder(temp);
                sb.insert(0, context.getString(R.string.wechat_name) + "\n");
                return sb.toString();
            } else {
                StringBuilder sb = new StringBuilder(wechatName);
                sb.insert(2, "\n");
                return sb.toString();
            }
        } catch (Exception ignore) {
        }
        return wechatName;
    }

    /**
     * A null bundle returns the default. Bundle.getString also returns the default when the key is
     * missing or its value is null. Any exception is logged and the default returned.
     */
    public static String getString(Bundle bundle, String value, String defaultValue) {
        if (null == bundle) {
            return defaultValue;
        }
        try {
            return bundle.getString(value, defaultValue);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "getMetaDataIntFromBundle error ", e);
        }
        return defaultValue;
    }

    /**
     * Bundle.getInt returns the default when the key is missing or holds a non-Integer value, and
     * a null bundle does the same.
     */
    public static int getMetaDataInt(Bundle metaData, String name, int defaultValue) {
        if (null == metaData) {
            return defaultValue;
        }
        try {
            return metaData.getInt(name, defaultValue);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "getMetaDataIntFromBundle error ", e);
        }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case and false for every
     * other string, null included.
     */
    public static boolean parseBooleanSafely(String str, boolean defaultValue) {
        try {
            return Boolean.parseBoolean(str);
        } catch(Exception ex) {
            PureSearchLog.logErrorWithException(TAG, "parseBoolean s = " + str, ex);
        }
        return defaultValue;
    }

    /**
     * Null, empty, non-integer and out-of-range strings all fall back to defaultValue after
     * logging. Example: "42" gives 42, while "4.2" or "2147483648" give the default.
     */
    public static int parseIntSafely(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch(Exception ex) {
            PureSearchLog.logErrorWithException(TAG, "parseInt s = " + str, ex);
        }
        return defaultValue;
    }

    /**
     * Double.parseDouble trims surrounding whitespace and accepts exponents, "NaN" and "Infinity".
     * Null or malformed text returns the default after logging.
     */
    public static double parseDoubleSafely(String str, double defaultValue) {
        try {
            return Double.parseDouble(str);
        } catch(Exception ex) {
            PureSearchLog.logErrorWithException(TAG, "parseDouble s = " + str, ex);
        }
        return defaultValue;
    }

    /**
     * Reads one string from the browser package's application meta-data. The default is returned
     * when the context is null, the package is missing or the app has no meta-data bundle. Only
     * NameNotFoundException is caught here.
     */
    public static String getBrowserMetaDataString(Context context, String name, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo("com.vivo.browser", PackageManager.GET_META_DATA)
                    .metaData;
            return metaData == null ? defaultValue : metaData.getString(name, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            PureSearchLog.logDebug(TAG, "getMetaDataString: name = " + name + ", error = " + e);
        }
        return defaultValue;
    }

    /**
     * Returns the browser's raw meta-data bundle. It is null when the context is null, the lookup
     * throws, or the app declares no meta-data.
     */
    public static Bundle getBrowserMetaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    "com.vivo.browser", PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "getBrowserMetaDataBundle error ", e);
        }
        return null;
    }

    /**
     * True only when the screen is interactive, the keyguard is not restricting input and the
     * launcher desktop is in front. If a map is passed, "result" is set to the three flags joined
     * by '-', for example "true-false-true". If a service call throws, the result is false and the
     * map may be left untouched.
     */
    public static boolean isScreenUnlocked(Context context, Map<String, String> map) {
        if (context == null) {
            return false;
        }
        boolean ret = false;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean isForeGround = LauncherUtils.isDeskForeground(context);
            boolean isInteractive = pm.isInteractive();
            boolean isKeyguard = km.inKeyguardRestrictedInputMode();
            PureSearchLog.logDebug(TAG, "isInteractive " + isInteractive
                    + " inKeyguardRestrictedInputMode: " + isKeyguard
                    + " isForeGround : " + isForeGround);

            ret = isInteractive && !isKeyguard && isForeGround;
            if (map != null) {
                map.put("result", isInteractive + "-" + isKeyguard + "-" + isForeGround);
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * Extra process 3 is never hidden while voice search is supported; without that support it
     * falls through to the link-type check. Extra process 9 hides exactly when voice recognition
     * is unsupported and ignores the link type. All other values go to shouldHideFunction.
     */
    public static boolean shouldHideByProcess(int extraProcess, int dpLinkType, String packageName, int startVersion) {
        if (BrowserConfigManager.getInstance().isSupportVoiceSearch() && extraProcess == 3) {
            return false;
        }
        if (extraProcess == 9) {
            return !BrowserConfigManager.getInstance().isSupportVoiceRecognize();
        }
        return shouldHideFunction(dpLinkType, packageName, startVersion);
    }

    /**
     * A null item is hidden. Scan items depend only on touch-scan support, and every other item
     * goes through the process and link-type rules.
     */
    public static boolean shouldHideFunctionItem(FunctionConfigItem item) {
        if (item == null) {
            return true;
        }
        if (item.isScan()) {
            return !VTouchScanHelper.isSupportVTouch(PureSearchContext.getAppContext());
        } else {
            return shouldHideByProcess(item.getExtraProcess(), item.getDpLinkType(), item.getPackageName(),
                    item.getStartVersion());
        }
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. Drawables without an
     * intrinsic size report -1 and produce null, as does a null drawable.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            PureSearchLog.logWarning(TAG, "drawableToBitmap : drawable is null!");
            return null;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth > 0 && drawableHeight > 0) {

            Bitmap bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // setBounds changes the drawable passed in, so any other user of the same instance
            // sees these bounds afterwards.
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            drawable.draw(canvas);
            return bitmap;
        } else {
            PureSearchLog.logWarning(TAG, "drawableToBitmap : get drawable  width or height error!");
            return null;
        }
    }

    /**
     * Compares the legacy int versionCode field. A missing package returns false, and a minimum of
     * 0 accepts any installed package.
     */
    public static boolean isPackageVersionAtLeast(Context context, String packageName, int versionCode) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return info != null && info.versionCode >= versionCode;
    }

    /**
     * Installed means PackageManager returned info for the name. NameNotFoundException is
     * swallowed and read as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return info != null;
    }

    /**
     * Reads the placed widget ids for both quick-search styles synchronously. The result is true
     * when either style has at least one id.
     */
    public static boolean hasQuickSearchWidget(Context context) {
        if (context == null) {
            return false;
        }
        final int[] quickSearchStyleFourWidgetIds = AppWidgetIdManager.getInstance()
                .getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
        final int[] quickSearchStyleFourWidgetIds2 = AppWidgetIdManager.getInstance()
                .getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
        return (quickSearchStyleFourWidgetIds != null && quickSearchStyleFourWidgetIds.length > 0)
                || (quickSearchStyleFourWidgetIds2 != null && quickSearchStyleFourWidgetIds2.length > 0);
    }

    /**
     * The intent is built even when context is null and is then dropped without being sent. A
     * non-null context sends it through sendPureSearchBroadcast, which adds the token and desktop
     * mirroring.
     */
    public static void sendFunctionClickPosition(Context context, int clickPosition) {
        Intent intent = newPureSearchIntent("com.vivo.puresearch.function.click.position");
        intent.putExtra("widget_click_position", clickPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            sendPureSearchBroadcast(context, intent);
        }
    }

    /**
     * Same sending path as sendFunctionClickPosition, with the clicked area of the current style
     * as the extra.
     */
    public static void sendScanIconClick(Context context, String clickArea) {
        Intent intent = newPureSearchIntent("com.vivo.puresearch.scan.icon.click");
        intent.putExtra("click_area_about_current_style", clickArea);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            sendPureSearchBroadcast(context, intent);
        }
    }

    /**
     * Goes through the browser-area click action with isVoiceArea set, so the receiver can tell a
     * voice-icon tap from a tap on the search box.
     */
    public static void triggerVoiceIconSearch(Context context, String clickArea) {
        Intent intent = newPureSearchIntent("com.vivo.puresearch.click.browser.area");
        intent.putExtra("isVoiceArea", true);
        intent.putExtra("click_area_about_current_style", clickArea);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            PureSearchLog.logDebug(TAG, "-----tiggerVoiceIconSearch start---------");
            sendPureSearchBroadcast(context, intent);
        }
    }

    /**
     * Pins the intent to this package. FLAG_INCLUDE_STOPPED_PACKAGES lets it reach receivers even
     * while the package is in the stopped state. Because the package name matches,
     * sendPureSearchBroadcast always mirrors these intents to the desktop.
     */
    public static Intent newPureSearchIntent(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage("com.vivo.puresearch");
        return intent;
    }

    /**
     * Intended for activity starts. NEW_TASK is needed when the start comes from a non-Activity
     * context, as startActivityInternal does for those.
     */
    public static Intent newBrowserIntent(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.vivo.browser");
        return intent;
    }

    /**
     * The browser-pinned variant for broadcasts or services. It adds the stopped-packages flag
     * instead of NEW_TASK.
     */
    public static Intent newBrowserTaskIntent(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage("com.vivo.browser");
        return intent;
    }

    /**
     * Changes the caller's intent in place. The token is the current millis followed by a random 0
     * to 99 without padding, so millis 5000 and random 7 give "50007". Only intents pinned to this
     * package are also handed to the desktop. The broadcast is then queued on LauncherWordThread
     * rather than sent on the calling thread.
     */
    public static void sendPureSearchBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.putExtra("puresearch_message_token", System.currentTimeMillis()
                + String.valueOf(new Random().nextInt(100)));
        if ("com.vivo.puresearch".equals(intent.getPackage())) {
            KeepWidgetAliveManager.getInstance(context).sendIntentToDesktop(intent);
        }
        CommonUtils.sendBroadcastAsync(context, intent);
    }

    /**
     * Thin delegate, kept so callers can stay on CommonUtils.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        return VersionUtils.getPackageVersionCode(context, packageName);
    }

    /**
     * Returns the version name of the given package through VersionUtils, despite the generic
     * name.
     */
    public static String getAppStringValue(Context context, String packageName) {
        return VersionUtils.getPackageVersionName(context, packageName);
    }

    public static String getVersionName(Context context) {
        return VersionUtils.getSelfVersionName(context);
    }

    /**
     * The browser's pendant version, which the reports send as pendant_version.
     */
    public static int getWidgetFlag(Context context) {
        return VersionUtils.getPendantVersionCode(context);
    }

    /**
     * The long comes from the legacy int versionCode field, so the cast loses nothing.
     */
    public static int getVersionCode(Context context) {
        return (int) getSelfVersionCode(context);
    }

    /**
     * Looks up a fixed package name rather than context.getPackageName(). A null context or
     * missing package returns 0 after logging.
     */
    public static long getSelfVersionCode(Context context) {
        long versionCode = 0;
        if (context == null) {
            return versionCode;
        }
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo("com.vivo.puresearch", 0);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            PureSearchLog.logDebug(TAG, "getSelfAppVersionName:exception:" + e.getMessage());
        }
        return versionCode;
    }

    /**
     * Starts right away with no custom transition and no delay.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        return startActivityWithCheck(context, intent, false, false);
    }

    /**
     * Returns true once a start has been attempted or scheduled, and false only for null arguments
     * or a synchronous exception. For the delayed path, true is returned before the start runs,
     * and a later failure is only logged. An interceptor refusal in startActivityInternal still
     * returns true.
     */
    public static boolean startActivityWithCheck(Context context, Intent intent, boolean needAnimation, boolean needDelay) {
        try {
            if (context != null && intent != null) {
                // The delay applies only when the caller asks for it and the context is a
                // QuickSearchActivity. The FlagPair event is posted on the default EventBus before
                // the start is queued, so subscribers react first.
                if (needDelay && context instanceof QuickSearchActivity) {
                    EventBus.getDefault().post(new FlagPair(false, false));
                    // The start runs 50 ms later on the TaskExecutor. Context and intent are
                    // captured, so the Activity stays referenced until then.
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                startActivityInternal(context, intent, needAnimation);
                            } catch (Exception e) {
                                PureSearchLog.logDebug(TAG, "startActivitySafety failed,e.getMessage() = " + e.getMessage());
                            }
                        }
                    }, 50L);
                } else {
                    startActivityInternal(context, intent, needAnimation);
                }
                PureSearchLog.logDebug(TAG, "startActivitySafety success");
                return true;
            } else {
                PureSearchLog.logDebug(TAG, "startActivitySafety failed,context==null||intent==null");
                return false;
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "startActivitySafety failed,e.getMessage() = " + e.getMessage());
        }
        return false;
    }

    /**
     * Starts nothing unless ActivityInterceptManager reports an unblocked resolver, and says
     * nothing to the caller when it refuses. A null context is ignored.
     */
    private static void startActivityInternal(Context context, Intent intent, boolean needAnimation) {
        if (context != null) {
            if (!ActivityInterceptManager.getInstance().hasUnblockedResolver(intent, context)) {
                return;
            }

            // startActivityIfNeeded with requestCode -1 asks for no result. Android may skip the
            // launch when the calling activity is already what would be shown.
            if (context instanceof Activity) {
                ((Activity) context).startActivityIfNeeded(intent, -1);
                // overridePendingTransition must follow the start to affect it. (0, 0) turns off
                // the system transition, and the pair of resources supplies the custom one.
                if (needAnimation) {
                    ((Activity) context).overridePendingTransition(R.anim.start_up_enter, R.anim.start_up_exit);
                } else {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            } else {
                // From a non-Activity context, Android requires FLAG_ACTIVITY_NEW_TASK on the
                // intent, so callers set it beforehand.
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns false for an empty name, or when PackageManager has no launcher entry for the
     * package because it is missing or has no launchable activity. Otherwise the result is that of
     * startActivitySafely.
     */
    public static boolean launchAppPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return launchIntent != null && startActivitySafely(context, launchIntent);
    }

    /**
     * Returns true once startService returns without throwing. Exceptions are logged and give
     * false; on newer Android versions these include the IllegalStateException raised for service
     * starts from the background.
     */
    public static boolean startServiceSafely(Context context, Intent intent) {
        try {
            if (context != null && intent != null) {
                context.startService(intent);
                return true;
            } else {
                PureSearchLog.logDebug(TAG, "startServiceSafety failed,context==null||intent==null");
                return false;
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "startServiceSafety failed,e.getMessage() = " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns null when the MD5 provider is unavailable. Otherwise the 16-byte digest comes back
     * as 32 lowercase hex characters.
     */
    @SuppressLint("SecDev_Crypto_03")
    public static String md5Hex(byte[] bytes) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        messageDigest.update(bytes, 0, bytes.length);
        return bytesToHex(messageDigest.digest());
    }

    /**
     * Writes two characters per byte, high nibble first. Masking with 15 removes the sign
     * extension of negative bytes: byte -1 shifted right by 4 is still -1, and -1 & 15 is 15, so
     * it becomes "ff". Byte 0x3A becomes "3a".
     */
    private static String bytesToHex(byte[] bytes) {
        int length = bytes.length;
        char[] hexChars = new char[length * 2];
        char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int i = 0; i < length; i++) {
            byte value = bytes[i];
            int index = i * 2;
            hexChars[index] = digits[(value >> 4) & 15];
            hexChars[index + 1] = digits[value & 15];
        }
        return new String(hexChars);
    }

    /**
     * Converts the pixel distance between two points into inches, using the separate horizontal
     * and vertical DPI. Example: deltaX 1200 px at xdpi 400 is 3 in, deltaY 1600 px at ydpi 400 is
     * 4 in, so the result is 5.0.
     */
    public static double getScreenInches(Context context, int x1, int y1, int x2, int y2) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float deltaX = Math.abs(x1 - x2);
        float deltaY = Math.abs(y1 - y2);
        double sqrt = Math.sqrt(Math.pow((double) (deltaX / displayMetrics.xdpi), 2.0d) + Math.pow((double) (deltaY / displayMetrics.ydpi), 2.0d));
        PureSearchLog.logDebug(TAG, "Screen inches : " + sqrt);
        return sqrt;
    }

    /**
     * Converts a widget style into the numeric code used as a key into the search-box size map.
     * Unlisted styles, including ONE_LN_FOUR_COL and ONE_LN_FIVE_COL, map to 2. A null style
     * throws NullPointerException at the enum switch.
     */
    public static int getWidgetStyleCode(OriginOsWidgetStyle widgetStyle) {
        switch (widgetStyle) {
            case ONE_LN_TWO_COL:
                return 0;
            case ONE_LN_THREE_COL:
                return 1;
            case TWO_LN_TWO_COL_OS2:
                return 3;
            case TWO_LN_FOUR_COL_A_OS2:
                return 4;
            case TWO_LN_FOUR_COL_B_OS2:
                return 5;
            case OLD_ORIGIN_VERSION_ONE_STYLE:
                return 6;
            case TWO_LN_TWO_COL:
                return 7;
            case TWO_LN_FOUR_COL_A:
                return 8;
            case TWO_LN_FOUR_COL_B:
                return 9;
            case QUICK_SEARCH_STYLE_OS2:
                return 10;
            case QUICK_SEARCH_STYLE:
                return 11;
            default:
                return 2;
        }
    }

    /**
     * Picks the AppWidgetProvider class that serves a style. The one-line four- and five-column
     * styles share the resolver's secondary class, and unlisted styles get its primary class. A
     * null style throws at the switch.
     */
    public static Class<?> getWidgetProviderClass(OriginOsWidgetStyle widgetStyle) {
        Class<?> providerClass;
        switch (widgetStyle) {
            case ONE_LN_FOUR_COL:
            case ONE_LN_FIVE_COL:
                providerClass = WidgetProviderResolver.getSecondaryWidgetClass();
                break;
            case ONE_LN_TWO_COL:
                providerClass = PureSearchStyleOneToTwoWidgetProvider.class;
                break;
            case ONE_LN_THREE_COL:
                providerClass = PureSearchStyleOneToThreeWidgetProvider.class;
                break;
            case TWO_LN_FOUR_COL_A:
                providerClass = WidgetProvider42aOs1.class;
                break;
            case TWO_LN_FOUR_COL_A_OS2:
                providerClass = WidgetProvider42aOs2.class;
                break;
            case TWO_LN_FOUR_COL_B:
                providerClass = WidgetProvider42bOs1.class;
                break;
            case TWO_LN_FOUR_COL_B_OS2:
                providerClass = WidgetProvider42bOs2.class;
                break;
            case TWO_LN_TWO_COL:
                providerClass = WidgetProvider22Os1.class;
                break;
            case TWO_LN_TWO_COL_OS2:
                providerClass = WidgetProvider22Os2.class;
                break;
            case QUICK_SEARCH_STYLE:
                providerClass = QuickSearchProvider41Os1.class;
                break;
            case QUICK_SEARCH_STYLE_OS2:
                providerClass = QuickSearchProvider41Os2.class;
                break;
            default:
                providerClass = WidgetProviderResolver.getPrimaryWidgetClass();
                break;
        }
        return providerClass;
    }

    /**
     * Reads the current state and writes only when it is not already ENABLED, which skips a
     * redundant package-manager write. The DEFAULT state counts as not enabled and is written out
     * explicitly. DONT_KILL_APP keeps this process running while the state changes.
     */
    public static void enableComponent(Context context, Class<?> tClass) {
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return;
        }
        int currentEnableState = packageManager.getComponentEnabledSetting(new ComponentName(context.getApplicationContext(), tClass));
        if (currentEnableState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(new ComponentName(context.getApplicationContext(), tClass),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * The mirror of enableComponent: any state other than DISABLED, DEFAULT included, is rewritten
     * as DISABLED without killing the app.
     */
    public static void disableComponent(Context context, Class<?> tClass) {
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return;
        }
        int currentEnableState = packageManager.getComponentEnabledSetting(new ComponentName(context.getApplicationContext(), tClass));
        if (currentEnableState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            packageManager.setComponentEnabledSetting(new ComponentName(context.getApplicationContext(), tClass),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * A null context is treated as alive and returns true, so callers do not take the no-widget
     * path on missing input. The result is false when the package declares no providers or none
     * has a placed id. getInstalledProvidersForPackage requires API 26, hence the annotation.
     */
    @TargetApi(26)
    public static boolean isAnyProviderAlive(Context context) {
        if (context == null) {
            return true;
        }
        // 使用AppWidgetManager获取所有安装的小部件并遍历
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        List<AppWidgetProviderInfo> appWidgetProviderInfo = manager.getInstalledProvidersForPackage(context.getPackageName(), null);
        if (appWidgetProviderInfo != null && appWidgetProviderInfo.size() > 0) {
            // 检查是否有任何一个小部件处于活跃状态(至少一个ID在getAppWidgetIds中)
            boolean isAnyProviderAlive = false;
            for (AppWidgetProviderInfo info : appWidgetProviderInfo) {
                if (info != null && info.provider != null) {
                    int[] componentIds = manager.getAppWidgetIds(info.provider);
                    if (componentIds != null && componentIds.length > 0) {
                        isAnyProviderAlive = true;
                        break;
                    }
                }
            }
            PureSearchLog.logDebug(TAG, "isAnyProviderALive... = " + isAnyProviderAlive);
            return isAnyProviderAlive;
        }
        PureSearchLog.logDebug(TAG, "isAnyProviderALive... no appWidgetProviderInfo");
        return false;
    }

    /**
     * Uses java.net.URI, which throws on characters such as unescaped spaces; that case returns
     * the empty default. getHost can itself return null for URIs without an authority, so callers
     * compare with the literal on the left.
     */
    public static String getUriHost(String url) {
        String host = "";
        if (TextUtils.isEmpty(url)) {
            return host;
        }

        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (URISyntaxException ignore) {

        }
        return host;
    }

    /**
     * Only a null Uri gives "". A Uri without a fragment makes getFragment return null.
     */
    public static String getUriFragment(Uri uri) {
        if (uri == null) {
            return "";
        }
        return uri.getFragment();
    }

    /**
     * Asks a service in another package to clean background apps. This package and the browser are
     * listed in reserve_pkgs so both survive. The service is started through startServiceSafely,
     * so a failure is only logged.
     */
    public static void killBackgroundApps(Context context, boolean includeSelfSearch) {
        String originPkg = "com.vivo.puresearch";
        String foregroundPkg = "com.vivo.browser";

        ArrayList<String> appListNoDel = new ArrayList<String>();
        appListNoDel.add(originPkg);
        appListNoDel.add(foregroundPkg);

        Intent intent = new Intent();
        intent.setAction("com.android.KILL_BG_APPS_SERVICE");
        intent.setPackage("com.vivo.upslide");
        intent.putExtra("PKGNAME", originPkg);
        intent.putExtra("INCLUDEWHITE", false);
        intent.putExtra("RESERVE_FOREGOUND_APP", true);
        intent.putExtra("SHOW_SPEEDUP_RESULT", true);
        intent.putExtra("NEED_CLEAR_TASKS", true);
        intent.putStringArrayListExtra("reserve_pkgs", appListNoDel);
        startServiceSafely(context, intent);
    }

    /**
     * Decides whether a function entry is hidden from its link type. A null app context hides
     * everything. Types 2 and 5 read persisted flags that default to false, so they stay hidden
     * until the flag is stored as true. Types 3 and 6 to 9 need the package at or above
     * appVersion. Type 11 needs isJoviActionSupported. Any other type is shown. Example: type 7
     * needing 300 with 250 installed is hidden.
     */
    public static boolean shouldHideFunction(int dpLinkType, String appPkgName, int appVersion) {
        Context context = PureSearchContext.getAppContext();
        if (context == null) {
            return true;
        }
        boolean isInstalled;
        switch (dpLinkType) {
            case 2:
                isInstalled = BrowserDataPersistHelper.getInstance().getBoolean("is_hybrid_platform_installed", false);
                break;
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
                isInstalled = isPackageAvailable(context, appPkgName, appVersion);
                break;
            case 5:
                isInstalled = BrowserDataPersistHelper.getInstance().getBoolean("is_show_swan", false);
                break;
            case 11:
                isInstalled = CopilotUtils.isJoviActionSupported(context);
                break;
            default:
                return false;
        }
        return !isInstalled;
    }

    /**
     * Always asks for the third-party icon treatment.
     */
    public static AppItem getAppItem(Context context, String str) {
        return buildAppItem(context, str, true);
    }

    /**
     * Returns null for an empty package name, a package with no launch intent, or any failure
     * while reading its info or building its icon; in those cases the label already read is
     * discarded. An item whose icon cannot be loaded is still returned, with its name and a null
     * bitmap.
     */
    public static AppItem buildAppItem(Context context, String str, boolean isNeedThirdIcon) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The application context is preferred so the PackageManager and ImageUtil it feeds are
        // tied to the app rather than to a short-lived caller.
        Context appContext = PureSearchContext.getAppContext() != null ? PureSearchContext.getAppContext() : context;
        PackageManager packageManager = appContext.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        ImageUtil imageUtil = ImageUtil.getInstance(appContext);
        AppItem appItem = new AppItem(str);
        ApplicationInfo applicationInfo;
        Drawable loadIcon;
        try {
            // Non-launchable packages are rejected before any icon work is done.
            if (packageManager.getLaunchIntentForPackage(str) == null) {
                return null;
            }
            applicationInfo = packageManager.getApplicationInfo(str, 0);
            if (applicationInfo == null) {
                return null;
            }
            loadIcon = applicationInfo.loadIcon(packageManager);
            PureSearchLog.logDebug(TAG, " loadIcon drawable ");
            // The package's resources are fetched only when an icon loaded, since the system-icon
            // check below needs both.
            Resources resourcesForApplication = null;
            if (loadIcon != null) {
                resourcesForApplication = packageManager.getResourcesForApplication(applicationInfo);
            }
            CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
            if (applicationLabel != null) {
                appItem.setAppName(applicationLabel.toString());
            }
            // Before Android Q, an icon that VivoTheme.isSystemIcon recognises is used as a plain
            // bitmap of the loaded drawable and the method returns early. The redraw path below is
            // skipped.
            if (resourcesForApplication != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                int iconRes = applicationInfo.icon;
                if (iconRes != 0 && VivoTheme.isSystemIcon(resourcesForApplication, iconRes)) {
                    appItem.setAppIcon(drawableToBitmap(loadIcon));
                    return appItem;
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, " getAppIcon getResourcesForApplication NameNotFoundException : ", e);
            return null;
        }
        Bitmap bitmap = null;
        if (loadIcon != null) {
            try {
                // A package context gives access to the app's own resources, so its icon resource
                // id can be resolved. Without a non-zero id the drawable is redrawn instead.
                Resources resources = appContext.createPackageContext(str, 0).getResources();
                if (resources != null && applicationInfo.icon != 0) {
                    bitmap = BitmapUtils.createIconBitmap(imageUtil, loadIcon, appContext,
                            resources, applicationInfo.icon, str, isNeedThirdIcon);
                } else {
                    bitmap = BitmapUtils.createRedrawIconBitmap(imageUtil, loadIcon, appContext,
                            applicationInfo.packageName, isNeedThirdIcon);
                }
                if (bitmap != null) {
                    PureSearchLog.logDebug(TAG, " getAppIcon packageName =" + str
                            + " bitmap hashCode is " + bitmap.hashCode());
                }
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "error get icon", e);
                return null;
            }
        }
        appItem.setAppIcon(bitmap);
        return appItem;
    }

    /**
     * Returns "" when the manager has no size map, and null when the map lacks the key. For the
     * old first-version style, the key comes from the shortcut's style string, 10 to 13, instead
     * of its fixed code 6.
     */
    public static String getWidgetConfigValue(OriginOsWidgetStyle widgetStyle, String shortcutKey) {
        Map<String, String> sizeMap = ToolsWidgetFunctionManger.getInstance().getSearchBoxSizes();
        if (sizeMap == null) {
            return "";
        }
        int styleCodeType = getWidgetStyleCode(widgetStyle);
        int configValueType = styleCodeType;
        if (widgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            configValueType = getStyleIdFromString(shortcutKey);
        }
        return sizeMap.get(String.valueOf(configValueType));
    }

    /**
     * An empty or unknown string gives 10. The three known background style keys give 11, 12 and
     * 13.
     */
    public static int getStyleIdFromString(String styleStr) {
        int styleId = 10;
        if (TextUtils.isEmpty(styleStr)) {
            return styleId;
        }
        switch (styleStr) {
            case "app_widget_translucent_style":
                styleId = 11;
                break;
            case "app_widget_half_white_style":
                styleId = 12;
                break;
            case "app_widget_white_background_style":
                styleId = 13;
                break;
            default:
                break;
        }
        return styleId;
    }

    /**
     * The id is the current millis followed by one ASCII letter drawn from 52 choices. Example:
     * millis 5000 and randomValue 3 give 3 + 65 = 68, 'D', so "5000D". randomValue 30 gives 30 +
     * 97 - 26 = 101, 'e'.
     */
    public static String generateRandomId() {
        long timestampSuffix = System.currentTimeMillis();
        Random random = new Random();
        int randomValue = random.nextInt(52);
        // 0-25 map to 'A'-'Z', 26-51 map to 'a'-'z'
        if (randomValue < 26) {
            randomValue += 65;
        } else {
            randomValue = randomValue + 97 - 26;
        }
        return String.format("%s", timestampSuffix + String.valueOf((char) randomValue));
    }

    public static CityInfo getCityInfo(Geocoder geocoder, double latitude, double longitude) {
        // Out-of-range coordinates are refused here because Geocoder.getFromLocation throws
        // IllegalArgumentException for them.
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            return null;
        }

        List<Address> addresses;
        try {
            // getFromLocation performs a blocking lookup and asks for one result. An IOException,
            // for example when no geocoder backend can be reached, is logged and treated as no
            // result.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            PureSearchLog.logErrorWithException(TAG, "getCityNameWithLocation", e);
            addresses = null;
        }

        // Only the first address is used. An empty locality or sub-locality is stored as "", while
        // the country name and admin area are stored as returned and may be null.
        if (addresses != null && addresses.size() > 0) {
            Address best = addresses.get(0);
            String countryName = best.getCountryName();
            String adminArea = best.getAdminArea();
            String locality = best.getLocality();
            String subLocality = best.getSubLocality();

            if (TextUtils.isEmpty(locality)) {
                PureSearchLog.logDebug(TAG, "getCityNameWithLocation locality null.");
                locality = "";
            }

            if (TextUtils.isEmpty(subLocality)) {
                PureSearchLog.logDebug(TAG, "getCityNameWithLocation sublocality null.");
                subLocality = "";
            }

            CityInfo cityInfo = new CityInfo();
            cityInfo.setCountryName(countryName);
            cityInfo.setProvince(adminArea);
            cityInfo.setCity(locality);
            cityInfo.setArea(subLocality);
            cityInfo.setLatitude(latitude);
            cityInfo.setLongitude(longitude);
            return cityInfo;
        }

        PureSearchLog.logDebug(TAG, "getCityNameWithLocation CityInfo null");
        return null;
    }

    /**
     * On the main thread the send is handed to TaskExecutor so the main thread does not carry it.
     * On any other thread it runs inline, and the call returns after the broadcast has been handed
     * off.
     */
    public static void sendBroadcastSafely(Context context, Intent intent) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.getInstance().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                context.sendBroadcast(intent);
                            }
                        }
                    });
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Always queues the send on LauncherWordThread and returns at once. A null context is dropped
     * silently when the task runs.
     */
    public static void sendBroadcastAsync(Context context, Intent intent) {
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Walks up the parent chain looking for a class whose canonical name contains ".Workspace". At
     * most ten levels are checked when starting from 0, and fewer when originDepth starts higher.
     * Anonymous and local classes have a null canonical name and never match.
     */
    public static View findWorkspaceView(ViewParent viewRoot, int originDepth) {
        if (viewRoot == null || originDepth >= 10) {
            return null;
        }
        String name = viewRoot.getClass().getCanonicalName();
        PureSearchLog.logDebug(TAG, "handleActive: " + name);
        if (name != null && name.contains(".Workspace")) {
            PureSearchLog.logDebug(TAG, "handleActive matched :" + originDepth);
            return (View) viewRoot;
        }
        return findWorkspaceView(viewRoot.getParent(), originDepth + 1);
    }

    /**
     * Returns "width*height" of the on-screen visible rectangle, for example "100*50" for a
     * rectangle from (10,20) to (110,70). A rectangle with any edge at 0 or below, such as a view
     * touching the left or top screen edge, gives "". So do a null view and any thrown exception.
     */
    public static String getVisibleSize(View view) {
        try {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (rect.left > 0 && rect.right > 0 && rect.top > 0 && rect.bottom > 0) {
                return String.valueOf(rect.right - rect.left) + "*" + String.valueOf(rect.bottom - rect.top);
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Null or empty text becomes "", so callers never receive null.
     */
    public static String toStringSafely(CharSequence text) {
        String result = TextUtils.isEmpty(text) ? "" : text.toString();
        return result != null ? result : "";
    }

    /**
     * Despite the name, reads an int from the browser's meta-data through VersionUtils.
     */
    public static int getSettingInt(Context context, String key, int defaultValue) {
        return VersionUtils.getBrowserMetaDataIntOrDefault(context, key, defaultValue);
    }

    /**
     * Flips the torch to the opposite of its current state. True means no exception was thrown,
     * not that the hardware confirmed the change.
     */
    public static boolean toggleSwitch() {
        try {
            boolean isFlashlightOn = FlashlightController.getInstance().isTorchOn();
            FlashlightController.getInstance().setFlashlight(!isFlashlightOn);
            return true;
        } catch (Exception ex) {
            PureSearchLog.logError(TAG, ex.toString());
        }
        return false;
    }

    /**
     * caller is used only in the log. The pid is passed straight to Process.killProcess.
     */
    public static void killProcessWithCaller(int pid, String caller) {
        PureSearchLog.logDebug(TAG, "doubletimezoneclock kill process. caller = " + caller);
        android.os.Process.killProcess(pid);
    }

    /**
     * Always returns true at once. The launch happens later in the night-mode callback, and its
     * own result is not passed back. A result that is not a Boolean is treated as day mode.
     */
    public static boolean jumpVoiceRecognize(Context context) {
        NightModeUtils.queryNightMode(context, new NightModeUtils.Callback() {
            @Override
            public void onResult(Object result) {
                boolean isNightMode;
                if (result instanceof Boolean) {
                    isNightMode = (Boolean) result;
                } else {
                    isNightMode = false;
                }
                PureSearchLog.logDebug(TAG, "jumpVoiceRecognize isNight : " + isNightMode);
                CommonUtils.jumpVoiceRecognize(context, isNightMode);
            }
        });
        return true;
    }

    /**
     * Opens the browser's voice-recognition screen. launch_night lets it choose a dark appearance.
     * NEW_TASK comes from newBrowserIntent.
     */
    public static boolean jumpVoiceRecognize(Context context, boolean isNightMode) {
        PureSearchLog.logDebug(TAG, "jumpVoiceRecognize");
        Intent intent = newBrowserIntent("browser.intent.action.enter.pendant_voice_recognize_search");
        intent.putExtra("launch_from", "launcher_widget");
        intent.putExtra("launch_night", isNightMode);
        return CommonUtils.startActivitySafely(context, intent);
    }

    /**
     * Work runs on LauncherWordThread, and sendPureSearchBroadcast queues the actual send there
     * again. Any exception is passed to reportException with no presenter, so it is reported with
     * style -1 and an empty widget style.
     */
    public static void reportClickErrorAsync(Context context, String errorMsg, int widgetProviderStyle, String widgetStyle) {
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    try {
                        Intent intent = newPureSearchIntent("com.vivo.puresearch.on.desk.click");
                        intent.putExtra("event_on_click.error", "on_click_error");
                        intent.putExtra("error_msg", errorMsg);
                        intent.putExtra("widgetProviderStyle", widgetProviderStyle);
                        intent.putExtra("widgetStyle", widgetStyle);
                        sendPureSearchBroadcast(context, intent);
                    } catch (Exception e) {
                        reportException(context, null, "reportClickError", e);
                    }
                }
            }
        });
    }

    /**
     * Sends the click event after 1000 ms on VHandlerThread under the "reportClickNode" name. Here
     * the caller's result string fills the extra that reportClickErrorAsync fills with its fixed
     * error marker.
     */
    public static void reportClickNodeDelayed(Context context, String result, String message) {
        VHandlerThread.getInstance().postDelayedToThread(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    try {
                        Intent intent = newPureSearchIntent("com.vivo.puresearch.on.desk.click");
                        intent.putExtra("event_on_click.error", result);
                        intent.putExtra("error_msg", message);
                        sendPureSearchBroadcast(context, intent);
                    } catch (Exception e) {
                        reportException(context, null, "reportClickError", e);
                    }
                }
            }
        }, "reportClickNode", 1000L);
    }

    /**
     * Pulls the browser up only when it was opened within the last three days (259,200,000 ms) and
     * the last pull-up was over two hours ago (7,200,000 ms). The device must also report low
     * memory and have server permission. Example: opened one day ago and pulled three hours ago
     * passes. Wall-clock time is used, so a clock change shifts both windows.
     */
    public static void pullUpBrowserIfIdle() {
        PureSearchLog.logDebug(TAG, "pull up browser process screen is unlocked");
        long currentTimeMillis = System.currentTimeMillis();
        long lastStartBrowserTime = BrowserDataPersistHelper.getInstance().getLastStartBrowserTime();
        long lastPullUpBrowserTime = BrowserDataPersistHelper.getInstance().getLastPullUpBrowserTime();

        PureSearchLog.logDebug(TAG, "pull up browser process currentTime:" + currentTimeMillis + " lastStartBrowserTime:" + lastStartBrowserTime + " lastPullUpBrowserTime:" + lastPullUpBrowserTime);
        // 三天内进入过搜索，并且距离上次拉活浏览器超过两小时
        if (currentTimeMillis - lastStartBrowserTime < 3 * 24 * 60 * 60 * 1000L && currentTimeMillis - lastPullUpBrowserTime > 2 * 60 * 60 * 1000L) {
            PureSearchLog.logDebug(TAG, "pull up browser process match time case");
            if (MemoryInfo.getInstance().isLowMemDevice() && MemoryInfo.getInstance().canPullBrowserByServer()) {
                PureSearchLog.logDebug(TAG, "pull up browser process memInfo available");
                if (pullUpBrowserProcess()) {
                    PureSearchLog.logDebug(TAG, "pull up browser process success!");
                    // The time is saved only after the service start succeeds, so a failed attempt
                    // is retried on the next call rather than waiting two hours.
                    BrowserDataPersistHelper.getInstance().saveLastPullUpBrowserTime(System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Sends the browser the pre-pull service action. A null app context or a rejected start
     * returns false.
     */
    public static boolean pullUpBrowserProcess() {
        Intent intent = new Intent();
        intent.setAction("com.vivo.pendant.pre.pull.up.process");
        intent.setPackage("com.vivo.browser");
        return startServiceSafely(PureSearchContext.getAppContext(), intent);
    }

    /**
     * Runs the shared cleaner under the "upslide_speedup" caller name. This package and the
     * browser are excluded from cleaning, and the callback receives the outcome.
     */
    public static void speedUpApps(SpeedUpCleaner.CleanCallback callback) {
        String[] exceptPkgs = new String[]{
                "com.vivo.puresearch",
                "com.vivo.browser"
        };
        SpsManager.getInstance().getCleaner().clean(true, false, false, false, true, null, exceptPkgs, "upslide_speedup", null, callback);
    }

    /**
     * Runs on TaskExecutor so the package-manager writes stay off the calling thread. Below ROM 13
     * the newer provider set is disabled; from 13 on it is enabled. An exception stops the
     * remaining toggles, leaving those components in their previous state, and is reported.
     */
    public static void refreshWidgets() {
        Context context = PureSearchContext.getAppContext();
        if (context == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!PuresearchConfig.getInstance().isRom13OrLater()) {
                        disableComponent(context, WidgetProviderResolver.getSecondaryWidgetClass());
                        disableComponent(context, PureSearchStyleOneToThreeWidgetProvider.class);
                        disableComponent(context, PureSearchStyleOneToTwoWidgetProvider.class);
                        disableComponent(context, WidgetProvider42aOs2.class);
                        disableComponent(context, WidgetProvider42bOs2.class);
                        disableComponent(context, WidgetProvider22Os2.class);
                    } else {
                        enableComponent(context, WidgetProviderResolver.getSecondaryWidgetClass());
                        enableComponent(context, PureSearchStyleOneToThreeWidgetProvider.class);
                        enableComponent(context, PureSearchStyleOneToTwoWidgetProvider.class);
                        enableComponent(context, WidgetProvider42aOs2.class);
                        enableComponent(context, WidgetProvider42bOs2.class);
                        enableComponent(context, WidgetProvider22Os2.class);
                    }
                    // Both quick-search providers are disabled on foldable devices or when the
                    // browser lacks search-box support. Otherwise the first one is always enabled
                    // and the second follows the ROM check.
                    if (isFoldableDevice() || !BrowserConfigManager.getInstance().isSupportSearchBox()) {// 折叠屏不支持限制
                        disableComponent(context, QuickSearchProvider41Os2.class);
                        disableComponent(context, QuickSearchProvider41Os1.class);
                    } else {
                        enableComponent(context, QuickSearchProvider41Os1.class);
                        if (!PuresearchConfig.getInstance().isRom13OrLater()) {
                            disableComponent(context, QuickSearchProvider41Os2.class);
                        } else {
                            enableComponent(context, QuickSearchProvider41Os2.class);
                        }
                    }
                } catch (Exception e) {
                    reportException(context, null, "CommonUtils dealNeedShieldOriginWidget", e);
                }
            }
        });
    }

    /**
     * Draws text onto a calendar icon. Null context, empty text or any failure returns the
     * supplied fallback, the dark bitmap when black is true. The big variant uses a single base
     * image whatever black is.
     */
    public static Bitmap drawCalendarIcon(Context context, boolean black, String text, Bitmap normalBitmap, Bitmap darkBitmap, Typeface typeface, boolean big) {
        if (context == null || TextUtils.isEmpty(text)) {
            return black ? darkBitmap : normalBitmap;
        }
        int srcResId = big ? R.drawable.ic_calendar_big :
                (black ? R.drawable.ic_calendar_black : R.drawable.ic_calendar_white);
        try {
            Resources resources = context.getResources();
            int textColor = black ? resources.getColor(R.color.calendar_day_black_color, null) : 0xFFFFFFFF;
            float density  = resources.getDisplayMetrics().density;
            // decodeResource gives an immutable bitmap, and Canvas needs a mutable one, hence the
            // ARGB_8888 copy.
            Bitmap targetBitmap = BitmapFactory.decodeResource(resources, srcResId).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(targetBitmap);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(textColor);
            paint.setTypeface(typeface);
            // The size is 10 or 21 scaled by density. Example: density 3 and not big gives 63 px.
            int realTextSize = big ? 10 : 21;
            paint.setTextSize(realTextSize * density);
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            // The halving is integer arithmetic before the offsets are added. Example: bitmap 144
            // wide with text 40 wide gives 52 - 0.85 = 51.15. For y, height 144 and text height 30
            // give 87 + 3.4 = 90.4 as the baseline.
            float x = (targetBitmap.getWidth() - rect.width()) / 2 - 0.85F;
            float y = (targetBitmap.getHeight() + rect.height()) / 2 + (big ? 6.0F : 3.4F);
            canvas.drawText(text, x, y, paint);
            return targetBitmap;
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "drawText error" + e.getMessage());
        }

        return black ? darkBitmap : normalBitmap;
    }

    public static boolean isPackageAvailable(Context context, String packageName, int startVersion) {
        return isPackageVersionAtLeast(context, packageName, startVersion);
    }

    /**
     * Style 1 gives "summary" or "normal" depending on the persisted newHomePageStyle. In style 5
     * with an AI tab, the name is the engine id from the presenter, else the persisted engine,
     * else a new SearchEngineInfo. Style 5 without an AI tab gives a fixed literal, and any other
     * style gives "".
     */
    public static String getHomePageStyleName() {
        int style = getCurrentHomePageStyle();
        String styleName;
        if (style == 1) {
            styleName = BrowserDataPersistHelper.getInstance().getInt("newHomePageStyle", 0) > 0 ? "summary" : "normal";
        } else if (style == 5) {
            boolean isCurrentAi = AiHomePageStyleHelper.getInstance().isCurrentTabAi();
            if (isCurrentAi) {
                SearchEngineInfo info = FunctionPresenter.getInstance().getColorState();
                if (info == null) {
                    info = BrowserDataPersistHelper.getInstance().getAiEngineInfo();
                    if (info == null) {
                        info = new SearchEngineInfo();
                    }
                }
                styleName = info.id;
            } else {
                styleName = "百度";
            }
        } else {
            styleName = "";
        }
        return styleName;
    }

    /**
     * Returns -1 when the stored value is absent or cannot be parsed as an int.
     */
    public static int getCurrentHomePageStyle() {
        int homePageStyle = -1;
        try {
            homePageStyle = Integer.parseInt(BrowserDataPersistHelper.getInstance().getString("currentHomePageStyle",
                    String.valueOf(-1)));
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "getHomePageStyle", e);
        }
        return homePageStyle;
    }

    /**
     * Maps style 0 to 2, 1 to 1 and 5 to 4. Every other value, including -1 for unset, gives 3.
     */
    public static int getHomePageStyleType() {
        int style = getCurrentHomePageStyle();
        if (style == 0) {
            return 2;
        }
        if (style == 1) {
            return 1;
        }
        if (style == 5) {
            return 4;
        }
        return 3;
    }

    /**
     * True only for the three two-row layouts, in both their first and second OS variants.
     */
    public static boolean isTwoLineStyle(OriginOsWidgetStyle styleType) {
        return  (styleType == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A || styleType == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2 ||
                styleType == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B || styleType == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2 ||
                styleType == OriginOsWidgetStyle.TWO_LN_TWO_COL || styleType == OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2);
    }

    /**
     * Opens the browser at the given deep link. The full-screen mode and reminder scene extras say
     * how the function is shown, and back_to_launch asks for a return to the launcher.
     */
    public static boolean startBrowserFunction(Context context, Uri dpUri, int isfullScreen, int scene) {
        Intent intent = new Intent();
        intent.setData(dpUri);
        intent.setPackage("com.vivo.browser");
        intent.putExtra("function_full_screen_mode", isfullScreen);
        intent.putExtra("back_to_launch", true);
        intent.putExtra("function_reminder_scene", scene);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, intent);
    }

    /**
     * Reporting runs on LauncherWordThread. An exception without a message is logged as "null". A
     * null presenter is reported as style -1 with an empty widget style.
     */
    public static void reportException(Context context, BaseViewPresenter presenter, String name, Exception exception) {
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String error = "";
                if (exception != null) {
                    error = exception.getMessage();
                }
                PureSearchLog.logError(TAG, "handleException: " + name + " " + error);
                int styleId = presenter == null ? -1 : presenter.getComponentStyle();
                String widgetStyle = presenter == null ? "" : presenter.getWidgetStyle();
                ReportHelper.reportWidgetError(context, styleId, widgetStyle, name, error, PureSearchLog.getStackTraceText(exception));
            }
        });
    }

    /**
     * Codes 0 to 17 map to their two-digit form. 18 shares "05" with 5 and 19 shares "07" with 7.
     * Any other code falls back to "01".
     */
    public static String getWeatherIconSuffix(int code) {
        String suffix = "01";
        if (code == 0) {
            suffix = "00";
        } else if (code == 1) {
            suffix = "01";
        } else if (code == 2) {
            suffix = "02";
        } else if (code == 3) {
            suffix = "03";
        } else if (code == 4) {
            suffix = "04";
        } else if (code == 5 || code == 18) {
            suffix = "05";
        } else if (code == 6) {
            suffix = "06";
        } else if (code == 7 || code == 19) {
            suffix = "07";
        } else if (code == 8) {
            suffix = "08";
        } else if (code == 9) {
            suffix = "09";
        } else if (code == 10) {
            suffix = "10";
        } else if (code == 11) {
            suffix = "11";
        } else if (code == 12) {
            suffix = "12";
        } else if (code == 13) {
            suffix = "13";
        } else if (code == 14) {
            suffix = "14";
        } else if (code == 15) {
            suffix = "15";
        } else if (code == 16) {
            suffix = "16";
        } else if (code == 17) {
            suffix = "17";
        }
        return suffix;
    }

    /**
     * Example: code 19 with black set gives "ic_weather_black_07".
     */
    public static String getWeatherIconName(int code, boolean black) {
        String suffix = getWeatherIconSuffix(code);
        return (black ? "ic_weather_black_" : "ic_weather_") + suffix;
    }

    /**
     * Looks up the resource by name at runtime, so day 3 reads str_week_day_name_3. Days outside 1
     * to 7 give "". A missing name makes getIdentifier return 0, and getString then throws
     * Resources.NotFoundException.
     */
    public static String getWeekDayName(Context context, int day) {
        if (context == null || day <= 0 || day > 7) {
            return "";
        }

        String name = "str_week_day_name_" + day;
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * Goes through getWeatherIconSuffix, so unknown codes share the name of code 1. A missing
     * resource throws like getWeekDayName.
     */
    public static String getWeatherName(Context context, int code) {
        if (context == null) {
            return "";
        }
        String suffix = "str_weather_name_" + getWeatherIconSuffix(code);
        return context.getString(context.getResources().getIdentifier(suffix, "string", context.getPackageName()));
    }

    /**
     * Writes 0 unless the ROM is 12 or 13, in which case the browser's style mode is written. A
     * null bundle is ignored.
     */
    public static void addBrowserPushBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int openBrowserPushState = !PuresearchConfig.getInstance().isRom12Or13() ? 0 : BrowserConfigManager.getInstance().getStyleMode();
        PureSearchLog.logDebug(TAG, "addBrowserPushBundle: " + openBrowserPushState);
        bundle.putInt("openBrowserPushSwitch", openBrowserPushState);
    }

    public static boolean isStyleEight(int styleCode) {
        return styleCode == 8;
    }

    /**
     * Requires both OS 13 or later and the extra-large font setting.
     */
    public static boolean isFeatureEnabled(Context context) {
        return PuresearchConfig.getInstance().isOs13OrLater() && FontScaleUtils.isExtraLargeFont(context);
    }

    /**
     * True only for link type 3 whose dp link carries the open action checked here. The link is
     * parsed before the type is checked.
     */
    public static boolean isOpenJoviFunction(FunctionConfigItem functionConfigItem) {
        if (functionConfigItem == null) {
            return false;
        }
        final String fdLink = functionConfigItem.getDpLink();
        final Map<String, String> dplinkParams = BrowserUtils.parseQueryParams(fdLink);
        final String intentAction = dplinkParams.get("intentaction");
        return functionConfigItem.getDpLinkType() == 3 &&
                "com.vivo.browser.action.pendant.open.jovi".equals(intentAction);
    }

    /**
     * Uses the second-OS widget style name as the default style.
     */
    public static Intent getFunctionBroadcast(Context mContext, int clickPosition,
                                              FunctionConfigItem item, int originStyle){
        return getFunctionBroadcast(mContext, clickPosition, item, originStyle, "app_widget_OS_VERSION_2_STYLE");
    }

    /**
     * Copies every field a click handler needs from the item into extras on this package's
     * function-click action. Null context or item, or any exception while building, gives null.
     */
    @SuppressLint("WrongConstant")
    public static Intent getFunctionBroadcast(Context mContext, int clickPosition,
                                              FunctionConfigItem item, int originStyle, String style) {
        if (mContext == null || item == null) {
            return null;
        }
        PureSearchLog.logDebug(TAG, "-----getFunctionBroadcast item = " + item);
        try {
            Intent intent = newPureSearchIntent("com.vivo.puresearch.action.function.click");
            intent.putExtra("shortcut.function.origin.style", originStyle);
            intent.putExtra("shortcut.function.name", item.getFunName());
            intent.putExtra("shortcut.function.position", clickPosition);
            intent.putExtra("function_type", item.getDpLinkType());
            intent.putExtra("function_id", item.getId());
            intent.putExtra("click_function", true);
            intent.putExtra("function_dp_link", item.getDpLink());
            intent.putExtra("function_smart_mode_dp_link", item.getSmartModelLink());
            intent.putExtra("function_full_screen_mode", item.getFullScreenMode());
            intent.putExtra("function_app_package_name", item.getPackageName());
            intent.putExtra("function_app_name", item.getAppName());
            intent.putExtra("function_start_version", item.getStartVersion());
            intent.putExtra("function_extra_process", item.getExtraProcess());
            intent.putExtra("function_program_id", item.getProgramId());
            intent.putExtra("function_program_path", item.getProgramPath());
            intent.putExtra("function_is_reminder_style", item.isRemindItem());
            intent.putExtra("function_reminder_weather_type", item.getWeatherAlertType());
            intent.putExtra("function_reminder_scene", item.getScene());
            intent.putExtra("function_add_item", item.isAddFunctionItem());
            intent.putExtra("shortcut.function.widget.style", style);
            return intent;
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Builds the reminder click intent. The label depends on type 0, 1 or 2, and other types carry
     * no name. The bubble text goes in the weather-type extra, the sort index in the scene extra
     * and the jump URL in the Description extra. The dp link is taken from the first of the two
     * remind items whose name equals the AI-search label; if neither matches it is omitted.
     */
    @SuppressLint("WrongConstant")
    public static Intent getRemindFunctionBroadcast(Context mContext, int clickPosition,
                                              RemindWordItem item, int originStyle, String style) {
        if (mContext == null || item == null) {
            return null;
        }
        PureSearchLog.logDebug(TAG, "-----getFunctionBroadcast item = " + item);
        try {
            Intent intent = newPureSearchIntent("com.vivo.puresearch.action.remind.function.click");
            intent.putExtra("shortcut.function.origin.style", originStyle);
            if (item.getType() == 0) {
                intent.putExtra("shortcut.function.name",
                        mContext.getResources().getString(R.string.remind_type_of_weather));
            } else if (item.getType() == 1) {
                intent.putExtra("shortcut.function.name",
                        mContext.getResources().getString(R.string.lottery_remind));
            } else if (item.getType() == 2) {
                intent.putExtra("shortcut.function.name",
                        mContext.getResources().getString(R.string.function_ai_search));
            }
            intent.putExtra("shortcut.function.position", clickPosition);
            intent.putExtra("function_full_screen_mode", 1);
            intent.putExtra("function_is_reminder_style", true);
            intent.putExtra("function_reminder_weather_type", item.getBubbleText());
            intent.putExtra("function_reminder_scene", item.getSortIndex());
            intent.putExtra("function_reminder_type", item.getType());
            intent.putExtra("shortcut.function.widget.style", style);
            intent.putExtra("shortcut.function.Description", item.getJumpUrl());
            FunctionConfigItem firstItem =
                    ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
            FunctionConfigItem secondItem =
                    ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
            // Compares with the app context's resources, so a null app context throws and is
            // caught, returning null.
            if (firstItem != null && TextUtils.equals(PureSearchContext.getAppContext().getResources().getString(R.string.function_ai_search), firstItem.getFunName())) {
                intent.putExtra("function_dp_link", firstItem.getDpLink());
            } else if (secondItem != null && TextUtils.equals(PureSearchContext.getAppContext().getResources().getString(R.string.function_ai_search), secondItem.getFunName())) {
                intent.putExtra("function_dp_link", secondItem.getDpLink());
            }
            return intent;
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * A stored server value of 0 forces false and 1 forces true. Any other value, 2 by default,
     * falls back to device detection. Example: modelNumber 2300 with isXSeries and not
     * isNoteOrFold is high-end; the same number on a note or fold model is not; 2200 is not.
     */
    public static boolean isHighMachineResource() {
        boolean isHighEndMachine = false;
        int serverDistributeRes = BrowserDataPersistHelper.getInstance().getInt("key_server_distribute_high_machine_res",
                2);
        if (0 == serverDistributeRes) {
            return false;
        } else if (1 == serverDistributeRes) {
            return true;
        }
        isHighEndMachine = DeviceDetail.getInstance().isHighEnd();
        if (!isHighEndMachine) {
            int modelNumber = DeviceDetail.getInstance().getModelNumber();
            // isIqooSeries models from 2227 up always qualify. X-series models qualify from 2400,
            // or from 2227 when not a note or fold model.
            if (modelNumber >= 2227 && DeviceDetail.getInstance().isIqooSeries()) {
                isHighEndMachine = true;
            } else if (modelNumber >= 2227 && DeviceDetail.getInstance().isXSeries()) {
                if (modelNumber >= 2400) {
                    isHighEndMachine = true;
                } else if (!DeviceDetail.getInstance().isNoteOrFold()) {
                    isHighEndMachine = true;
                }
            }
        }

        return isHighEndMachine;
    }

    /**
     * False when no live Activity can be found for the context. Otherwise true for split-screen
     * mode, or for freeform mode when split-screen is off.
     */
    public static boolean isMultiWindowActive(Context context) {
        Activity currentActivity = ActivityUtils.getActivity(context);
        if (currentActivity == null || currentActivity.isFinishing()) {
            return false;
        }
        boolean ret = currentActivity.isInMultiWindowMode();
        if (!ret) {
            ret = ScreenUtils.isFreeformMode(currentActivity);
        }
        return ret;
    }

    /**
     * Models containing "2445" always return false. Otherwise the dynamic config switch decides,
     * true when unset. Any exception gives false.
     */
    public static boolean isAiRecommendOpen() {
        try {
            String model = DeviceDetail.getInstance().getModel();
            PureSearchLog.logDebug(TAG, "isAiRecommendOpen bbkModelName = " + model);
            if (!TextUtils.isEmpty(model) && model.length() >= 4 && !TextUtils.isEmpty("2445") && model.contains("2445")) {
                return false;
            }
            boolean isNeedRecommend = DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(),
                    "recommendFunctionReportSwitch", true);
            PureSearchLog.logDebug(TAG, "isAiRecommendOpen isNeedRecommend = " + isNeedRecommend);
            return isNeedRecommend;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "isAiRecommendOpen", e);
            return false;
        }
    }

    /**
     * The first successful answer is cached for the rest of the process. The two listed models
     * match by substring. On Android S and later, other models ask getDeviceType and cache whether
     * it is "foldable". An Error from that path returns false without caching, so the next call
     * tries again.
     */
    public static boolean isFoldableDevice() {
        if (sIsFoldable != null) {
            return sIsFoldable;
        }
        String model = DeviceDetail.getInstance().getModel();
        boolean isFoldable = !TextUtils.isEmpty(model)
                && (model.contains("PD2178")
                || model.contains("PR2003"));
        // An empty string from getDeviceType, its failure value, is cached as not foldable.
        if (!isFoldable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                String deviceType = getDeviceType();
                PureSearchLog.logDebug(TAG, "device type invoke " + deviceType);
                sIsFoldable = TextUtils.equals(deviceType, "foldable");
                return sIsFoldable;
            } catch (Error error) {
                PureSearchLog.logErrorWithThrowable(TAG, "isFolderScreenPhone", error);
                return false;
            }
        } else {
            sIsFoldable = isFoldable;
            return isFoldable;
        }
    }

    /**
     * Loads the FtDeviceInfo class by name, creates it with its no-argument constructor and calls
     * getDeviceType. Any Exception, such as a missing class or a non-String result, gives "".
     * Errors are not caught here and reach the catch in isFoldableDevice.
     */
    private static String getDeviceType() {
        String type;
        try {
            Class<?> deviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            type = (String) deviceInfoClass.getMethod("getDeviceType").invoke(deviceInfoClass.newInstance());
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "getDeviceType", e);
            type = "";
        }
        return type;
    }
}
