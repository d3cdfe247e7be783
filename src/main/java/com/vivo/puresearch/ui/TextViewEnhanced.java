/*
 * A PunctuationTitleView marked as a RemoteView that sets its own text shadow from a colour type,
 * a translucency flag and the widget background style, and remembers the last type so it can skip
 * repeated work. When a shadow with a vertical offset is set, any gradual shader on the paint is
 * dropped. setSupportGradual stores whether gradual display is allowed and re-applies the current
 * text.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.puresearch.R;
import com.vivo.puresearch.punctuation.PunctuationTitleView;
import app.font.RecolorManager;
import com.vivo.puresearch.client.utils.PureSearchLog;

/**
 * 增强 TextView 功能的自定义 View。
 */
@RemoteViews.RemoteView
public class TextViewEnhanced extends PunctuationTitleView {
    private static final String TAG = "TextViewEnhanced";
    /**
     * True while a shader is set on the paint for the gradual display; onRecolor clears both when
     * an offset shadow arrives.
     */
    private boolean mUseGradual = false;
    private String mColorType = "";
    /**
     * True only for the shadow with a vertical offset; the translucent shadow has offset 0 and
     * leaves this false.
     */
    private boolean mHasShadow = false;
    private boolean mSupportGradual;

    public TextViewEnhanced(Context context) {
        super(context);
        initProperties(context);
    }

    public TextViewEnhanced(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties(context);
    }

    public TextViewEnhanced(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProperties(context);
    }

    public void initProperties(Context context) {
    }

    /**
     * Text is ellipsized at the end whenever there is an offset shadow or gradual display is not
     * supported; otherwise no ellipsis is set.
     */
    private void checkEllipsize() {
        if (mHasShadow || !mSupportGradual) {
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setEllipsize(null);
        }
    }

    /**
     * 颜色代理回调。
     *
     * @param colorType         颜色类型。可接受的颜色适应类型，见 {@link com.vivo.puresearch.style.ColorStyleUtils}
     * @param isTranslucentBack 当前背景是否为半透明
     * @param appWidgetBgStyle  小组件背景颜色类型
     */
    public void onRecolor(String colorType, boolean isTranslucentBack, String appWidgetBgStyle) {
        PureSearchLog.logDebug(TAG, "updateHotWordsColor:  old colorStyle : " + this.mColorType + "   new  colorStyle :" + colorType);
        // The white widget background overrides colorType: a fixed colour, no shadow, and
        // mColorType is reset so that the next normal colouring is applied again.
        if (TextUtils.equals("app_widget_white_background_style", appWidgetBgStyle)) {
            int white_color = getResources().getColor(R.color.white_ground_text_color, null);
            setTextColor(white_color);
            setShadowLayer(0, 0, 0, 0);
            mColorType = appWidgetBgStyle;
            return;
        }
        // A call with the same colour type but a different isTranslucentBack returns here without
        // changing the shadow.
        if (TextUtils.equals(mColorType, colorType)) {
            return;
        }
        PureSearchLog.logDebug(TAG, "updateHotWordsColor:  set Shadow");
        boolean isDayTimeTextView = RecolorManager.isBlackShadowStyle(colorType);
        //日间模式没有阴影
        boolean hasShadow = !isDayTimeTextView;
        Resources res = getResources();
        if (res == null) {
            PureSearchLog.logDebug(TAG, "onRecolor,res = null!");
            return;
        }
        int shadowColor = 0;
        int shadowColorBlack = res.getColor(R.color.shadow_color_black, null);
        int shadowColorWhite = res.getColor(R.color.shadow_color_white, null);
        float shadowDy = 0f;
        float shadowRadius = 0f;

        // A null type is stored as an empty string, while isBlackShadowStyle above was given the
        // original value.
        colorType = colorType == null ? "" : colorType;
        switch (colorType) {
            case "black_have_shadow": {
                shadowColor = shadowColorWhite;
                break;
            }
            case "white_have_shadow": {
                shadowColor = shadowColorBlack;
            }
        }
        //日夜间效果
        if (isTranslucentBack && hasShadow) {
            shadowColor = res.getColor(R.color.translucent_back_shadow_color_black, null);
            shadowRadius = 6f;
        } else {
            if (hasShadow) {
                shadowColor = res.getColor(R.color.normal_white_shadow_color_black, null);
                shadowRadius = 4f;
                shadowDy = 1;
            } else {
                shadowColor = 0;
            }
        }

        setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
        // For example, an opaque background with a shadowed type gives shadowDy 1, so mHasShadow
        // becomes true, while a translucent one gives shadowDy 0 and false.
        mHasShadow = shadowDy > 0;
        if (mHasShadow && mUseGradual && getPaint() != null) {
            getPaint().setShader(null);
            mUseGradual = false;
        }
        mColorType = colorType;
        PureSearchLog.logDebug(TAG, "updateHotWordsColor  setShadowLayer...colorType = " + colorType + ", isTranslucentBack = " + isTranslucentBack);
    }

    /**
     * 自定义文字设置方法。
     *
     * @param text 设置的文字内容
     */
    public void setCustomText(String text) {
        setText(text);
    }

    public void setSupportGradual(boolean supportGradual) {
        mSupportGradual = supportGradual;
        // String.valueOf turns the current CharSequence into a String so that it can be passed
        // back through setCustomText.
        String text = String.valueOf(getText());
        setCustomText(text);
    }
}
