/*
 * A RemoteView-capable text view, used for hot words, that can blur itself and restyle its text
 * color and shadow for a named color style. doBlurAnimator multiplies the ratio by 20 to get a
 * blur radius on API 31 and above, so 0.5 gives 10. onRecolor picks a shadow from the style and
 * from whether the background is translucent. It caches the last style in mColorType, so a repeat
 * call with the same style does nothing. When recolor sets a drop shadow, it also clears any paint
 * shader and turns mUseGradual off.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.widget.punctuation.PunctuationTitleView;

import app.font.RecolorManager;

@RemoteViews.RemoteView
public class TextViewEnhanced extends PunctuationTitleView {
    private static final String TAG = "TextViewEnhanced";

    /**
     * Starts empty, so a first call whose style is "" is skipped, while a null style still differs
     * and is applied.
     */
    private String mColorType = "";
    /**
     * Nothing in this class sets this true; onRecolor only clears it, together with the paint
     * shader.
     */
    private boolean mUseGradual = false;
    /**
     * True only after a recolor that used a vertical shadow offset, which is the non-translucent
     * shadow branch.
     */
    private boolean mHasShadow = false;

    public TextViewEnhanced(Context context) {
        super(context);
    }

    public TextViewEnhanced(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewEnhanced(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void doBlurAnimator(float blurRatio) {
        try {
            // RenderEffect exists only from API 31; below that, only invalidate runs.
            if (Build.VERSION.SDK_INT >= 31) {
                // Exactly zero removes the effect instead of building a zero-radius blur.
                if (blurRatio == 0.0f) {
                    setRenderEffect(null);
                } else {
                    setRenderEffect(RenderEffect.createBlurEffect((blurRatio * 20.0f), (blurRatio * 20.0f), Shader.TileMode.CLAMP));
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "doBlurAnimator", e);
        }
        // Runs even after a caught exception, so the view is redrawn either way.
        invalidate();
    }

    /**
     * A white background style always resets the color and clears the shadow, and stores backType
     * as mColorType so the next style is applied again. Any other style is applied only when it
     * differs from the last one stored.
     */
    public void onRecolor(String colorStyle, boolean translucentBack, String backType) {
        try {
            PureSearchLog.logDebug(TAG, "updateHotWordsColor:  old colorStyle : " + this.mColorType + "   new  colorStyle :" + colorStyle);
            if (TextUtils.equals("app_widget_white_background_style", backType)) {
                // The white background ignores colorStyle and translucentBack entirely.
                setTextColor(getResources().getColor(R.color.white_ground_text_color, null));
                setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                this.mColorType = backType;
            } else if (!TextUtils.equals(this.mColorType, colorStyle)) {
                PureSearchLog.logDebug(TAG, "updateHotWordsColor:  set Shadow");
                boolean isBlackShadowStyle = RecolorManager.isBlackShadowStyle(colorStyle);
                // A shadow is drawn only when RecolorManager does not report colorStyle as a
                // black-shadow style.
                boolean useBlackShadow = !isBlackShadowStyle;
                Resources res = getResources();
                // Returning here leaves mColorType unchanged, so the next call with this style
                // retries.
                if (res == null) {
                    PureSearchLog.logDebug(TAG, "onRecolor,res = null!");
                    return;
                }
                float shadowRadius = 0.0f;
                float shadowDy = 0.0f;
                int shadowColor = 0;
                // Mapping null to "" keeps the String switch from throwing, and "" is what gets
                // stored afterwards.
                if (colorStyle == null) {
                    colorStyle = "";
                }
                // 65535 means no case matched; only codes 2 and 3 are looked at below.
                char c = 65535;
                switch (colorStyle) {
                    case "black_no_shadow":
                        c = 0;
                        break;
                    case "white_no_shadow":
                        c = 1;
                        break;
                    case "black_have_shadow":
                        c = 2;
                        break;
                    case "white_have_shadow":
                        c = 3;
                        break;
                }
                // The shadow colors are looked up here but their values are not used
                if (c == 2) {
                    res.getColor(R.color.shadow_color_white, null);
                } else if (c == 3) {
                    res.getColor(R.color.shadow_color_black, null);
                }
                // With a translucent background, the shadow is radius 6 with no offset; otherwise
                // it is radius 2 shifted down by 1. When no shadow applies, all three values stay
                // zero, which clears the shadow layer.
                if (translucentBack && useBlackShadow) {
                    shadowColor = res.getColor(R.color.translucent_back_shadow_color_black, null);
                    shadowRadius = 6.0f;
                } else if (useBlackShadow) {
                    shadowColor = res.getColor(R.color.normal_white_shadow_color_black, null);
                    shadowRadius = 2.0f;
                    shadowDy = 1.0f;
                }
                setShadowLayer(shadowRadius, 0.0f, shadowDy, shadowColor);
                // Follows shadowDy only, so the translucent radius-6 case counts as no shadow.
                this.mHasShadow = shadowDy > 0.0f;
                if (this.mHasShadow && this.mUseGradual && getPaint() != null) {
                    getPaint().setShader(null);
                    this.mUseGradual = false;
                }
                this.mColorType = colorStyle;
                PureSearchLog.logDebug(TAG, "updateHotWordsColor  setShadowLayer...colorType = " + colorStyle + ", isTranslucentBack = " + translucentBack);
            }
        } catch (Exception e) {
            // If this is reached before mColorType is stored, the same style is tried again on the
            // next call.
            CommonUtils.reportException(getContext(), null, "TextViewEnhanced_onRecolor", e);
        }
    }
}
