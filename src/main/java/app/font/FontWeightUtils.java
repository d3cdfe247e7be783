/*
 * Picks and caches Typefaces for text views, choosing between a variable fallback font with weight
 * and width axes, a plain system font, a typeface from a reflective Typeface.getVivoTypeface call,
 * or the caller's own typeface. The choice depends on the ROM version, a global font-type setting,
 * and whether the link at VIVO_FONT_PATH points to DroidSansFallbackBBK. setTextViewTypeface hands
 * the work to LauncherWordThread, resolves the typeface there, and posts the result back through
 * TimeZoneTaskLoader.postToMainThread to a callback. Built typefaces live in one shared
 * ConcurrentHashMap, and the font link target and font scale are also static state shared by all
 * calls.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.Os;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.SystemPropertiesUtils;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;
import function.icon.PuresearchConfig;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class FontWeightUtils {

    /**
     * Base font size; it is also the divisor when the font-size system property is turned into a
     * scale factor.
     */
    private static final int FONT_SIZE_550 = 550;

    //typeface缓存，键为字体路径+字体变体设置，或字体类型+字号
    private static final ConcurrentHashMap<String,Typeface> typefaceCache = new ConcurrentHashMap<String, Typeface>();

    /**
     * Read once at class load; if the property is missing it defaults to "no", so the device
     * counts as domestic.
     */
    private static final boolean isOverseas = "yes".equals(SystemPropertiesUtils.get("ro.vivo.product.overseas", "no"));


    //根据字重和字宽获取字体
    public static Typeface getWeightTypeface(int fontWeight, int fontwidth) {
        // Weight is multiplied by 10 and width by 100, so (55, 0) gives "'wght' 550" and (70, 1)
        // gives "'wght' 700,'wdth' 100". Both zero gives an empty string, which
        // getFallbackTypeface maps to the non-variable font.
        String fontVariationSettings;
        if(fontWeight == 0 && fontwidth == 0){
            fontVariationSettings ="";
        }else {
            if(fontwidth == 0){
                fontVariationSettings = "'wght' "+fontWeight * 10;
            }else if(fontWeight == 0){
                fontVariationSettings="'wdth' "+fontwidth * 100;
            }else {
                fontVariationSettings = "'wght' "+fontWeight * 10 + ",'wdth' "+fontwidth * 100;
            }
        }
        return getFallbackTypeface(fontVariationSettings);
    }

    /**
     * The typeface passed in may be null, because loadTypeface returns null when building the font
     * fails.
     */
    public interface TypefaceCallback {
        void onTypefaceReady(Typeface typeface);
    }

    public static void loadHanYiTypefaceAsync(final Context context, final int fontSize, final int fontWeight,
                                              final boolean resoveSizeOutside, final boolean respondFontScale,
                                              final Typeface source, final TypefaceCallback callback) {
        // Resolution runs on LauncherWordThread and only the callback is posted back. An exception
        // thrown by the callback is reported instead of being propagated.
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final Typeface typeface = resolveHanYiTypeface(context, fontSize, fontWeight, resoveSizeOutside, respondFontScale, source);
                TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) {
                                callback.onTypefaceReady(typeface);
                            }
                        } catch (Exception e) {
                            CommonUtils.reportException(context, null, "setHanYiTypeface", e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns a typeface for the current device state and never throws. On any exception it
     * reports the error and falls back to getWeightTypeface with the possibly already scaled
     * fontSize. Note that fontSize is passed as the first, weight-scaled argument of
     * getWeightTypeface.
     */
    public static Typeface resolveHanYiTypeface(Context context, int fontSize, int fontWeight, boolean resoveSizeOutside, boolean respondFontScale, Typeface source) {
        try {
            Typeface weightTypeface;
            // A null context skips the settings lookup and takes the pre-ROM-14 path.
            if(context != null && PuresearchConfig.getInstance().isRom14OrLater()) {
                if (!FontWeightUtils.isBbkFallbackFont() && Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0) != 1) {
                    if (Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0) == 1) {
                        weightTypeface = FontWeightUtils.getVivoTypeface(fontSize, "vivoqihei", source);
                    } else {
                        weightTypeface = source;
                    }
                } else {
                    // Reached when the link points to the BBK fallback font or the global setting
                    // is 1. A failed reflective lookup yields source.
                    weightTypeface = FontWeightUtils.getVivoTypeface(fontSize, "default", source);
                }
            }else{
                // resoveSizeOutside limits the variable-font path to devices whose font link is
                // the BBK fallback; other devices keep source.
                if (resoveSizeOutside) {
                    if (FontWeightUtils.isBbkFallbackFont()) {
                        if (respondFontScale) {
                            try{
                                // Writes the shared static fontScale. For example, a property of
                                // 605 with a default of 550 gives 1.1, so a fontSize of 50 becomes
                                // 55. The 1.0f keeps the division from truncating to an integer.
                                fontScale = Integer.parseInt(SystemPropertiesUtils.get("persist.system.vivo.fontsize",
                                        String.valueOf(defaultFontSize))) * 1.0f / defaultFontSize;
                            }catch (Exception e){
                                fontScale = 1f;
                            }
                            fontSize = (int) (fontSize * fontScale);
                        }
                        weightTypeface = FontWeightUtils.getWeightTypeface(fontSize, fontWeight);
                    } else {
                        weightTypeface = source;
                    }
                } else {
                    weightTypeface = FontWeightUtils.getWeightTypeface(fontSize, fontWeight);
                }
            }
            return weightTypeface;
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getHanYiTypeface", e);
        }
        return FontWeightUtils.getWeightTypeface(fontSize, fontWeight);
    }

    public static Typeface getFallbackTypeface(String fontVariationSettings) {
        Typeface hyliliangheiTypeface;
        // An empty settings string selects the static HYLiLiangHeiJ font; any axis setting selects
        // the variable DroidSansFallbackMonster font.
        if(fontVariationSettings.isEmpty()){
            hyliliangheiTypeface = loadTypeface("system/fonts/HYLiLiangHeiJ.ttf","");
        }else{
            hyliliangheiTypeface = loadTypeface("system/fonts/DroidSansFallbackMonster.ttf",fontVariationSettings);
        }
        return hyliliangheiTypeface;
    }

    public static Typeface loadTypeface(String fontPath,String fontVariationSettings) {

        Typeface typeface;
        // The path and settings are concatenated to form the key, e.g.
        // "system/fonts/DroidSansFallbackMonster.ttf'wght' 550".
        String key = fontPath+fontVariationSettings;

        if(typefaceCache.containsKey(key)){
            typeface = typefaceCache.get(key);
        }else{
            try {
                // Typeface.Builder exists only from API 26. Below that the file is loaded without
                // its variation settings, yet the key still holds them, so each setting string
                // caches its own copy of the same font.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (!fontVariationSettings.isEmpty()) {
                        typeface = new Typeface.Builder(fontPath).setFontVariationSettings(fontVariationSettings).build();
                    } else {
                        typeface = new Typeface.Builder(fontPath).build();
                    }
                } else {
                    typeface = Typeface.createFromFile(fontPath);
                }
                typefaceCache.put(key,typeface);
            } catch (Exception e) {
                // Failures are not cached, so the next call with the same key tries to load again.
                typeface = null;
            }
        }
        return typeface;
    }


    public static Typeface getVivoTypeface(int fontSize, String type, Typeface oldTypeface) {
        Object obj;
        // The key is the type plus the size, e.g. "default55"; the size still goes to
        // getVivoTypeface as its int argument.
        String key = type+fontSize;

        Typeface typeface;
        if(typefaceCache.containsKey(key)){
            typeface = typefaceCache.get(key);
        }else{
            try {
                // Looks up a static getVivoTypeface(int) on Typeface by reflection; on platforms
                // without it the lookup throws and oldTypeface is returned.
                Class<?> cls = Class.forName("android.graphics.Typeface");
                Method declaredMethod = cls.getDeclaredMethod("getVivoTypeface", int.class);
                declaredMethod.setAccessible(true);
                obj = declaredMethod.invoke(cls, fontSize);
                if(obj instanceof Typeface){
                    typeface = (Typeface)obj;
                    typefaceCache.put(key,typeface);
                }else{
                    // A non-Typeface result is not cached, so the reflective call is repeated next
                    // time.
                    typeface = oldTypeface;
                }
            }catch (Exception e){
                typeface = oldTypeface;
            }
        }
        return typeface;
    }

    private static void applyTypeface(TextView textView,Typeface typeface){
        if (textView != null) {
            textView.setTypeface(typeface);
        }
    }


    //判断系统默认字体链接是否指向DroidSansFallbackBBK
    public static boolean isBbkFallbackFont() {
        // Overseas devices always get false without reading the link.
        boolean isBbkFallbackFont = false;
        if(!isOverseas){
            // The first call, or any call after a failed read, reads the link synchronously. Later
            // calls return the previously read target and queue a background re-read, so a link
            // change shows up one call late.
            if(TextUtils.isEmpty(fontLinkTarget)) {
                try {
                    fontLinkTarget = Os.readlink(VIVO_FONT_PATH);
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException(TAG, "verifyDefaultFont", e);
                }
            } else {
                LauncherWordThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fontLinkTarget = Os.readlink(VIVO_FONT_PATH);
                        } catch (Exception e) {
                            PureSearchLog.logErrorWithException(TAG, "verifyDefaultFont", e);
                        }
                    }
                });
            }
            // A substring match, so any link target path containing the BBK fallback name counts.
            if (!TextUtils.isEmpty(fontLinkTarget) && fontLinkTarget.contains(SOURCE_HAN_SANS_TTF)) {
                isBbkFallbackFont = true;
            }
        }
        return isBbkFallbackFont;
    }

    private static final String TAG = "FontWeightUtils";

    /**
     * Above API 30 the font link lives under /data/vfonts instead of /data/fonts.
     */
    public static final String VIVO_FONT_PATH = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    private static final String SOURCE_HAN_SANS_TTF = "DroidSansFallbackBBK";

    public static int defaultFontSize = FONT_SIZE_550;
    /**
     * Only written by resolveHanYiTypeface when respondFontScale is true; 0 means no scale has
     * been computed yet.
     */
    private static float fontScale = 0f;

    public static void setTextWeight(TextView textView, int fontWeight) {
        setTextViewTypeface(textView, fontWeight, Typeface.DEFAULT);
    }

    /**
     * Returns without doing anything for a null view or context. The typeface is applied later,
     * once the callback runs.
     */
    public static void setTextViewTypeface(TextView textView, int fontWeight, Typeface target) {
        Context context = null;
        if (textView != null) {
            context = textView.getContext();
        }
        if (context == null) {
            return;
        }
        // fontWeight goes in the fontSize slot with a weight of 0, so on a BBK-font device before
        // ROM 14 a value of 70 resolves to "'wght' 700". The font scale is not applied.
        loadHanYiTypefaceAsync(context, fontWeight, 0, true, false, target, new TypefaceCallback() {
            @Override
            public void onTypefaceReady(Typeface typeface) {
                applyTypeface(textView,typeface);
            }
        });
    }

    /**
     * Empty means the link has not been read yet or the last read failed.
     */
    private static String fontLinkTarget = "";

    static {
        // Static initializers run in textual order, so this block runs after all field
        // initializers above it.
        try {
            defaultFontSize = Integer.parseInt(SystemPropertiesUtils.get("persist.vivo.defaultsize", String.valueOf(FONT_SIZE_550)));
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "error : " + e.getMessage());
        } finally {
            defaultFontSize = FONT_SIZE_550;
        }
    }
}
