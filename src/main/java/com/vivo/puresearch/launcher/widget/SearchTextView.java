/*
 * Text view for launcher widget layouts that can be used in RemoteViews. It picks its own text
 * color and keeps a drop shadow in step with it. The color comes from getTextColorWithGlobalTheme,
 * which passes the color type, simple mode and the forced and background colors to HotWordUtils.
 * When the system theme is off, that result is replaced by a global-theme resource. Each
 * setTextColor(int) call reapplies the shadow, so color and shadow change together. The setters
 * only store state; repainting happens through updateTextColor or the attach-time color check.
 */
package com.vivo.puresearch.launcher.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.font.ColorSuitManager;
import app.font.HotWordUtils;
import app.font.RecolorManager;
import app.font.WallpaperStyleUtils;

import widget.OriginOsWidgetStyle;

@RemoteViews.RemoteView
public class SearchTextView extends TextView {

    private static final String TAG = "SearchTextView";
    /**
     * Created once and shared by all instances; it is applied in onFinishInflate.
     */
    private static final Typeface FOLDER_TITLE_TYPEFACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    private Context mContext;
    private int mAppWidgetId;
    /**
     * Starts as the white-with-shadow type. setColorType overwrites it directly, and the attach
     * callback may replace it based on the wallpaper style.
     */
    private String mColorType = "white_have_shadow";
    private String mWidgetStyle = "app_widget_OS_VERSION_2_STYLE";
    private OriginOsWidgetStyle mOriginOsWidgetStyle = OriginOsWidgetStyle.ONE_LN_TWO_COL;
    private boolean mIsSimpleMode = false;
    /**
     * Both theme colors start at -1 and are passed unchanged to HotWordUtils.getTextColor until
     * setThemeColor replaces them.
     */
    private int mForceColor = -1;
    private int mBackColor = -1;
    /**
     * When false, getTextColorWithGlobalTheme throws away the HotWordUtils color and uses a
     * global-theme font resource instead.
     */
    private boolean mIsSystemTheme = true;

    public SearchTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Only an exact match with opaque white gets the shadow (radius 2, offset 0,1). Any other
     * color, even near-white, gets radius 0 and a transparent color, which clears a shadow left
     * from an earlier white color.
     */
    private void setTextShadowFontColorSettingFinish() {
        try {
            Resources resources = getResources();
            if (resources == null) {
                return;
            }
            float radius = 0;
            float shaderX = 0;
            float shaderY = 0;
            int shadowColor = Color.TRANSPARENT;
            if (getCurrentTextColor() == Color.WHITE) {
                radius = 2;
                shaderX = 0;
                shaderY = 1;
                shadowColor = resources.getColor(R.color.normal_white_shadow_color_black, null);
            }
            setShadowLayer(radius, shaderX, shaderY, shadowColor);
            PureSearchLog.logDebug(TAG, "radius = " + radius + " mColorType = " + mColorType);
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "setTextShadowFontColorSettingFinish", e);
        }
    }

    public int getAppWidgetId() {
        return mAppWidgetId;
    }

    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        return mOriginOsWidgetStyle;
    }

    /**
     * Example: with mIsSystemTheme false and a color type that RecolorManager treats as a
     * black-shadow style, the result is the black global-theme font color; any other type gives
     * the white one.
     */
    public int getTextColorWithGlobalTheme() {
        int color = HotWordUtils.getTextColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
        if (!mIsSystemTheme) {
            int systemThemeColorId = (RecolorManager.isBlackShadowStyle(mColorType)) ? R.color.global_theme_font_black_os2 : R.color.global_theme_font_white_os2;
            color = getResources().getColor(systemThemeColorId, null);
        }
        PureSearchLog.logDebug(TAG, "color is : " + color + " " + mIsSystemTheme);
        return color;
    }

    public String getWidgetStyle() {
        return mWidgetStyle;
    }

    public boolean isSystemTheme() {
        return mIsSystemTheme;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback may run after this method returns. When it reports a non-black state, it
        // overwrites mColorType, replacing any value given earlier through setColorType.
        ColorSuitManager.checkColorSelf(mContext, new ColorSuitManager.ColorStateCallback() {
            @Override
            public void onColorState(boolean isBlackColor) {
                // A black-color state leaves both the color type and the current text color
                // untouched.
                if (isBlackColor) {
                    return;
                }
                try {
                    // A white-style wallpaper gets the dark no-shadow type; any other wallpaper
                    // gets the light type with shadow.
                    mColorType = (WallpaperStyleUtils.isWallpaperWhiteStyle(mContext)) ? "black_no_shadow" : "white_have_shadow";
                    PureSearchLog.logDebug(TAG, "mColorType = " + mColorType);
                    setTextColor(getTextColorWithGlobalTheme());
                } catch (Exception e) {
                    PureSearchLog.logError(TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // The shadow is recomputed after inflation, so a color set from layout attributes
            // without going through the int setter still gets a matching shadow.
            setTypeface(FOLDER_TITLE_TYPEFACE);
            setTextShadowFontColorSettingFinish();
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "onFinishInflate", e);
        }
    }

    public void setAppWidgetId(int appWidgetId) {
        mAppWidgetId = appWidgetId;
    }

    /**
     * Only stores the value; the displayed color changes on the next updateTextColor call or
     * window attach.
     */
    public void setColorType(String colorType) {
        mColorType = colorType;
    }

    public void setSimpleMode(boolean isSimpleMode) {
        mIsSimpleMode = isSimpleMode;
    }

    public void setSystemTheme(boolean systemTheme) {
        mIsSystemTheme = systemTheme;
    }

    @Override
    public void setTextColor(int color) {
        // Overriding the int setter makes each color change here, including those from
        // updateTextColor and the attach callback, recompute the shadow right after the color is
        // set.
        super.setTextColor(color);
        setTextShadowFontColorSettingFinish();
    }

    public void setThemeColor(int forceColor, int backgroundColor) {
        mForceColor = forceColor;
        mBackColor = backgroundColor;
    }

    /**
     * Call this after changing the color type, simple mode, theme colors or system-theme flag, so
     * the stored values take effect.
     */
    public void updateTextColor() {
        setTextColor(getTextColorWithGlobalTheme());
    }

    /**
     * Every constructor ends in init, so mContext is set whichever constructor the layout inflater
     * or caller uses.
     */
    public SearchTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public SearchTextView(Context context, AttributeSet attr, int styleAttr) {
        super(context, attr, styleAttr);
        init(context);
    }

    public SearchTextView(Context context, AttributeSet attr, int styleAttr, int styleAttrRes) {
        super(context, attr, styleAttr, styleAttrRes);
        init(context);
    }

}
