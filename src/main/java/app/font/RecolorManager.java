/*
 * Caches whether recoloring supports a shadow, backed by the is_recolor_support_shadow boolean in
 * the commonPreference preferences. initShadowSupport loads the stored value into the static
 * field, and saveShadowSupport sets the field before writing it asynchronously with apply. Two
 * small tests classify font style names and colors.
 */
package app.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class RecolorManager {
    private static final String TAG = "Puresearch.RecolorManager";
    /**
     * Starts as true until initShadowSupport runs, even though an absent stored value reads as
     * false.
     */
    private static boolean isSupportShadow = true;

    /**
     * 初始化是否支持阴影
     */
    public static void initShadowSupport(Context context) {
        isSupportShadow = isSupportShadowFromSp(context);
    }

    public static boolean isSupportShadow() {
        return isSupportShadow;
    }

    /**
     * A null context or an absent key both give false, so initShadowSupport with a null context
     * turns the flag off.
     */
    private static boolean isSupportShadowFromSp(Context context) {
        boolean ret = false;
        if (context == null) {
            PureSearchLog.logWarning(TAG, "isSupportShadowFromSp,context==null,return false!");
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("commonPreference", Context.MODE_PRIVATE);
        ret = sharedPreferences.getBoolean("is_recolor_support_shadow", false);
        return ret;
    }

    /**
     * 是否是黑体
     */
    public static boolean isBlackShadowStyle(String fontStyle) {
        // A null style matches neither name and gives false.
        return TextUtils.equals(fontStyle, "black_no_shadow") || TextUtils.equals(fontStyle, "black_have_shadow");
    }

    /**
     * 是否是彩色
     */
    public static boolean isChromaticColor(int color) {
        // A color counts as chromatic unless its red, green and blue channels are all equal, and
        // alpha is ignored. Example: 0xFF808080 gives false and 0xFF808081 gives true.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return (green != blue || red != blue);

    }

    /**
     * 保存是否重着色支持shadow信息。
     *
     * @param context      context为null，可能导致数据还原为false
     */
    public static void saveShadowSupport(Context context, boolean isSupportShadow) {
        // The in-memory value changes even when context is null, so the stored value can differ
        // from it until the next save.
        RecolorManager.isSupportShadow = isSupportShadow;
        if (context == null) {
            PureSearchLog.logWarning(TAG, "saveIsSupportShadow,context==null,return!");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("commonPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_recolor_support_shadow", isSupportShadow);
        editor.apply();
    }
}
