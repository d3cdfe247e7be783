/*
 * Shows hot-word text that slides up when the text changes and recolours itself to match the
 * widget background. The view is its own ViewFactory, so makeView builds each child TextView,
 * applies any stored size settings, and leaves mHotWordText pointing at the child built last.
 * setScrollGradualAnim assembles the paired in and out animations, and the overridden
 * setOutAnimation attaches a listener that reports start and end to the callback from
 * setTextCallback. That callback must be set before an out animation starts. updateTextColor and
 * setHotWordTextSize apply to both the current and the next child so they match whichever one is
 * shown.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.font.FontScaleUtils;

import java.util.Objects;

@RemoteViews.RemoteView
public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Animation durations in milliseconds. The long one is the default applied in init.
     */
    public static final int HOT_WORD_ANIM_DURATION = 300;
    public static final int HOT_WORD_ANIM_LONG_DURATION = 500;
    private static final String TAG = "TextSwitcherView";
    /**
     * Assigned by makeView each time it builds a child, so it refers to the most recently created
     * child only.
     */
    public TextView mHotWordText;
    private AnimationListener mCallback;
    /**
     * Together with mShowBold and mIsForceColor, this records the last applied colour settings
     * that updateTextColor compares against. An empty string means none has been applied.
     */
    private String mColorType = "";
    /**
     * Boxed and initially null, so the first non-white call never matches under Objects.equals.
     */
    private Boolean mShowBold;
    private boolean mIsForceColor;
    private int textColorValueWhite;
    private int textColorValueBlack;
    private int shadowColorBlack;
    private int shadowColorWhite;
    private boolean mIsBigFontLessSwitch;
    /**
     * -1 means no size has been stored yet, and makeView then leaves the TextView's default size.
     */
    private float mTextSize = -1f;
    /**
     * Replaces the colour-type text colour when updateTextColor gets isForceColor true. It is 0
     * (transparent) until setForceColor is called.
     */
    private int forceColor;

    public TextSwitcherView(Context context) {
        super(context, null);
        init();
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            // The factory is installed first because TextSwitcher builds its children from it. The
            // default slide without fade is set next, and the colours are then cached for
            // updateTextColor.
            setFactory(this);
            setScrollGradualAnim(HOT_WORD_ANIM_LONG_DURATION, false);
            Resources res = getResources();
            if (res != null) {
                textColorValueBlack = res.getColor(R.color.clock_font_black_color, null);
                textColorValueWhite = res.getColor(R.color.clock_font_white_color, null);
                shadowColorWhite = res.getColor(R.color.shadow_color_white, null);
                shadowColorBlack = res.getColor(R.color.shadow_color_black, null);
            }
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, TAG, e);
        }
    }

    public void cancelAnimation() {
        if (getAnimation() != null) {
            // Cancels only an animation set on the switcher itself through View.getAnimation, not
            // the in or out animations that run on its children.
            getAnimation().cancel();
        }
    }

    @Override
    public View makeView() {
        try {
            // Each child starts white, single-line, vertically centred and ellipsized at the end.
            mHotWordText = new TextView(getContext());
            mHotWordText.setTextColor(getResources().getColor(R.color.clock_font_white_color,
                    null));
            mHotWordText.setGravity(Gravity.CENTER_VERTICAL);
            mHotWordText.setSingleLine(true);
            // When setHotWordTextSize has stored a size, it is applied with the capped or base
            // scaling chosen there.
            if (mTextSize != -1f) {
                if (mIsBigFontLessSwitch) {
                    FontScaleUtils.applyCappedTextSize(getContext(), mHotWordText, mTextSize);
                } else {
                    FontScaleUtils.applyBaseTextSize(getContext(), mHotWordText, mTextSize);
                }
            }
            mHotWordText.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.search_bar_hotword_text_padding));
            mHotWordText.setEllipsize(TextUtils.TruncateAt.END);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            mHotWordText.setLayoutParams(layoutParams);
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, TAG, e);
        }

        return mHotWordText;
    }

    public void setForceColor(int color) {
        forceColor = color;
    }

    public void setHotWordTextSize(float textSize, boolean isBig) {
        // Resizes both existing children now and stores the size and mode so that children made
        // later by makeView match. isBig selects capped scaling instead of base scaling.
        final View view = getCurrentView();
        if (view instanceof TextView) {
            if (isBig) {
                FontScaleUtils.applyCappedTextSize(getContext(), (TextView) view, textSize);
            } else {
                FontScaleUtils.applyBaseTextSize(getContext(), (TextView) view, textSize);
            }
        }

        View nextView = getNextView();
        if (nextView instanceof TextView) {
            if (isBig) {
                FontScaleUtils.applyCappedTextSize(getContext(), (TextView) nextView, textSize);
            } else {
                FontScaleUtils.applyBaseTextSize(getContext(), (TextView) nextView, textSize);
            }
        }
        mIsBigFontLessSwitch = isBig;
        mTextSize = textSize;
    }

    @Override
    public void setOutAnimation(Animation outanimation) {
        // Every out animation passed in, including the one from setScrollGradualAnim, gets this
        // listener. The argument must not be null.
        super.setOutAnimation(outanimation);
        outanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Reports the text of mHotWordText when the out animation starts.
                mCallback.updateAnimRunning(mHotWordText.getText().toString());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCallback.updateAnimEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setScrollGradualAnim(long duration, boolean hadAlpha) {
        // 开始动画
        final AnimationSet in = new AnimationSet(true);
        final TranslateAnimation translateInAnimation = new TranslateAnimation(Animation
                .ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                getResources().getDimensionPixelSize(R.dimen.search_bar_hotword_text_translate_long),
                Animation.ABSOLUTE, 0.0f);
        final AlphaAnimation alphaInAnimation = new AlphaAnimation(0f, 1f);
        in.setDuration(duration);
        in.setInterpolator(new DecelerateInterpolator());
        if (hadAlpha) {
            in.addAnimation(alphaInAnimation);
        }
        in.addAnimation(translateInAnimation);
        // 结束动画
        final AnimationSet out = new AnimationSet(true);
        final AlphaAnimation alphaOutAnimation = new AlphaAnimation(1f, 0f);
        final TranslateAnimation translateOutAnimation = new TranslateAnimation(Animation
                .ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -getResources().getDimensionPixelSize(R.dimen
                .search_bar_hotword_text_translate_long));
        out.setDuration(duration);
        out.setInterpolator(new DecelerateInterpolator());
        out.addAnimation(translateOutAnimation);
        if (hadAlpha) {
            out.addAnimation(alphaOutAnimation);
        }
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextCallback(AnimationListener callback) {
        mCallback = callback;
    }

    public void updateTextColor(final String colorType, Boolean showBold, boolean isWhiteGround, boolean isForceColor) {
        // colorType must not be null, because the equality check lets null through to the string
        // switch. showBold is unboxed in the white_have_shadow case, so it must be non-null there.
        PureSearchLog.logDebug(TAG, "updateTextColor old" + " colorType = " + this.mColorType + ";new colorType = " + colorType + " " + isWhiteGround);
        // The white-ground path sets only the colour, not the shadow, and clears mColorType so
        // the next colour type is applied again.
        if (isWhiteGround) {
            PureSearchLog.logDebug(TAG, "updateTextColor white ground");
            mColorType = "";
            int color = getResources().getColor(R.color.white_ground_text_color, null);
            mHotWordText.setTextColor(color);
            final View currentView = getCurrentView();
            if (currentView instanceof TextView) {
                ((TextView) currentView).setTextColor(color);
            }
            final View nextView = getNextView();
            if (nextView instanceof TextView) {
                ((TextView) nextView).setTextColor(color);
            }
        } else {
            // A call repeating the last applied colorType, showBold and isForceColor returns here.
            if (TextUtils.equals(mColorType, colorType) && Objects.equals(mShowBold, showBold)
                    && mIsForceColor == isForceColor) {
                return;
            }
            if (getResources() == null) {
                PureSearchLog.logDebug(TAG, "onRecolor" + ",res = null!");
                return;
            }
            // The defaults give no shadow: radius 0, a transparent shadow colour and zero offset.
            // An unknown colour type also keeps textColor 0 (transparent) unless forceColor
            // replaces it.
            float shadowRadius = 0f;
            int textShadowColor = Color.TRANSPARENT;
            float shadowDy = 0f;
            int textColor = 0;
            switch (colorType) {
                case "white_have_shadow":
                    // The text is white with a black shadow offset 1 px down, blurred with radius
                    // 2, or 6 when showBold is true.
                    textShadowColor = shadowColorBlack;
                    shadowDy = 1.0f;
                    shadowRadius = 2f;
                    if (showBold) {
                        shadowRadius = 6f;
                    }
                    textColor = textColorValueWhite;
                    break;
                case "black_have_shadow":
                    // The text is black with a white shadow at the same offset and radius 2.
                    // showBold has no effect in this case.
                    textShadowColor = shadowColorWhite;
                    shadowDy = 1.0f;
                    shadowRadius = 2f;
                    textColor = textColorValueBlack;
                    break;
                case "black_no_shadow":
                    textColor = textColorValueBlack;
                    break;
                case "white_no_shadow":
                    textColor = textColorValueWhite;
                    break;
                default:
                    break;
            }
            PureSearchLog.logDebug(TAG, "forceColor: " + isForceColor);
            if (isForceColor) {
                // Only the text colour is overridden. The shadow chosen by the colour type is
                // kept.
                textColor = forceColor;
            }
            mHotWordText.setTextColor(textColor);
            mHotWordText.setShadowLayer(shadowRadius, 0f, shadowDy, textShadowColor);
            final View currentView = getCurrentView();
            if (currentView instanceof TextView) {
                ((TextView) currentView).setTextColor(textColor);
                ((TextView) currentView).setShadowLayer(shadowRadius, 0f, shadowDy, textShadowColor);
            }
            final View nextView = getNextView();
            if (nextView instanceof TextView) {
                ((TextView) nextView).setTextColor(textColor);
                ((TextView) nextView).setShadowLayer(shadowRadius, 0f, shadowDy, textShadowColor);
            }
            // These are recorded only on this path, so after a white-ground call mShowBold and
            // mIsForceColor still hold their earlier values.
            this.mColorType = colorType;
            mShowBold = showBold;
            mIsForceColor = isForceColor;
        }

    }
}
