/*
 * A TextSwitcher for rotating hot words that makes its own single-line, ellipsized TextView
 * children and animates the changes between them by sliding vertically. A change of out animation
 * reports its start and end to an AnimationListener callback. Text size and colour are applied to
 * both child views and remembered, so size also reaches views made later by makeView.
 * updateTextColor skips the work when the colour type has not changed since the last call, except
 * on a white ground, which always applies its colour and clears the remembered type.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.ui.AnimationListener;

import app.font.FontScaleUtils;

@RemoteViews.RemoteView
public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final String TAG = "TextSwitcherView";
    /**
     * Duration in ms that init passes to setScrollGradualAnim.
     */
    public static final int HOT_WORD_ANIM_LONG_DURATION = 500;
    public static final int HOT_WORD_ANIM_DURATION = 300;
    private int textColorValueBlack;
    private int textColorValueWhite;
    private int shadowColorBlack;
    private int shadowColorWhite;
    /**
     * The colour type last applied; updateTextColor compares against it to skip repeated work.
     */
    private String mColorType = "";
    private boolean mIsBigFontLessSwitch;
    /**
     * -1 means no size has been set yet, and makeView then keeps the TextView default size.
     */
    private float mTextSize = -1.0f;
    private int forceColor;

    private AnimationListener mCallback;
    /**
     * Points to the view most recently made by makeView, which after setFactory is the second of
     * the two children.
     */
    public TextView mHotWordText;

    public TextSwitcherView(Context context) {
        super(context, null);
        init();
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // setFactory calls makeView for each of the switcher's two children right away, while
        // mTextSize is still -1, so these first views keep the default text size.
        this.setFactory(this);
        // This goes through the overridden setOutAnimation, so the out animation gets the callback
        // listener before any callback is set.
        this.setScrollGradualAnim(HOT_WORD_ANIM_LONG_DURATION, false);
        Resources res = getResources();
        // The colours are cached after the children exist, which is why makeView reads its
        // starting white colour from resources directly.
        if (res != null) {
            textColorValueBlack = res.getColor(R.color.clock_font_black_color, null);
            textColorValueWhite = res.getColor(R.color.clock_font_white_color, null);
            shadowColorWhite = res.getColor(R.color.shadow_color_white, null);
            shadowColorBlack = res.getColor(R.color.shadow_color_black, null);
        }
    }

    /**
     * Cancels only an animation set on the switcher itself, not the in or out animations running
     * on its children.
     */
    public void cancelAnimation() {
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
    }

    public View makeView() {
        mHotWordText = new TextView(this.getContext());
        mHotWordText.setTextColor(getResources().getColor(R.color.clock_font_white_color, null));
        mHotWordText.setGravity(Gravity.CENTER_VERTICAL);
        mHotWordText.setSingleLine(true);
        // Size is applied only after setHotWordTextSize has stored one, and uses the same capped
        // or base choice that was made there.
        if (this.mTextSize != -1.0f) {
            if (this.mIsBigFontLessSwitch) {
                FontScaleUtils.applyCappedTextSize(this.getContext(), mHotWordText, this.mTextSize);
            } else {
                FontScaleUtils.applyBaseTextSize(this.getContext(), mHotWordText, this.mTextSize);
            }
        }
        // Bottom padding only, so the text sits slightly above the vertical centre.
        mHotWordText.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.search_bar_hotword_text_padding));
        mHotWordText.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams lpTextview = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTextview.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        mHotWordText.setLayoutParams(lpTextview);
        return mHotWordText;
    }

    public void setForceColor(int color) {
        this.forceColor = color;
    }

    /**
     * Both existing children are resized right away, and the size and flag are stored so that any
     * view made later by makeView matches them.
     */
    public void setHotWordTextSize(float textSize, boolean isBigFontLessSwitch) {
        View currentView = getCurrentView();
        if (currentView instanceof TextView) {
            TextView tvHotword = (TextView)currentView;
            if (isBigFontLessSwitch) {
                FontScaleUtils.applyCappedTextSize(this.getContext(), tvHotword, textSize);
            } else {
                FontScaleUtils.applyBaseTextSize(this.getContext(), tvHotword, textSize);
            }
        }
        View nextView = getNextView();
        if (nextView instanceof TextView) {
            TextView tvHotword2 = (TextView)nextView;
            if (isBigFontLessSwitch) {
                FontScaleUtils.applyCappedTextSize(this.getContext(), tvHotword2, textSize);
            } else {
                FontScaleUtils.applyBaseTextSize(this.getContext(), tvHotword2, textSize);
            }
        }
        this.mIsBigFontLessSwitch = isBigFontLessSwitch;
        this.mTextSize = textSize;
    }

    /**
     * The listener calls mCallback on start and end, so setTextCallback must be called before any
     * out animation runs. The start event reports the text of mHotWordText.
     */
    public void setOutAnimation(Animation outAnimation) {
        super.setOutAnimation(outAnimation);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(final Animation animation) {
                mCallback.updateAnimEnd();
            }

            public void onAnimationRepeat(final Animation animation) {
            }

            public void onAnimationStart(final Animation animation) {
                mCallback.updateAnimRunning(mHotWordText.getText().toString());
            }
        });
    }

    /**
     * The incoming text slides up from the translate dimension below its resting place to 0, and
     * the outgoing text slides from 0 up to the negative of that distance. Both use the same
     * duration and a decelerate interpolator that the AnimationSet shares with its children. With
     * alphaChange true they also fade in and out.
     */
    public void setScrollGradualAnim(long duration, final boolean alphaChange) {
        final AnimationSet mInAnim = new AnimationSet(true);
        final TranslateAnimation inAnim = new TranslateAnimation(0.0f, 0.0f, (float) getResources().getDimensionPixelSize(R.dimen.search_bar_hotword_text_translate_long), 0.0f);
        AlphaAnimation inAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
        mInAnim.setDuration(duration);
        mInAnim.setInterpolator(new DecelerateInterpolator());
        if (alphaChange) {
            mInAnim.addAnimation(inAlphaAnim);
        }
        mInAnim.addAnimation(inAnim);
        final AnimationSet mOutAnim = new AnimationSet(true);
        AlphaAnimation outAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation outAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-getResources().getDimensionPixelSize(R.dimen.search_bar_hotword_text_translate_long)));
        mOutAnim.setDuration(duration);
        mOutAnim.setInterpolator(new DecelerateInterpolator());
        mOutAnim.addAnimation(outAnim);
        if (alphaChange) {
            mOutAnim.addAnimation(outAlphaAnim);
        }
        this.setInAnimation(mInAnim);
        this.setOutAnimation(mOutAnim);
    }

    public void setTextCallback(AnimationListener listener) {
        mCallback = listener;
    }

    public void updateTextColor(String colorType, Boolean isTranslucentBack, boolean isWhiteGround, boolean isForce) {
        int textColor = 0;
        int shadowColor = 0;
        float f1 = 0;
        float f2 = 0;
        PureSearchLog.logDebug(TAG, "updateTextColor old colorType = " + mColorType + ";new colorType = " + colorType + " " + isWhiteGround);
        // White ground wins over colorType and isForce. It leaves shadows untouched and clears
        // mColorType, so the next call without white ground applies its colour and shadow again.
        if (isWhiteGround) {
            PureSearchLog.logDebug(TAG, "updateTextColor white ground");
            int white_color = getResources().getColor(R.color.white_ground_text_color, null);
            mHotWordText.setTextColor(white_color);
            View currentView = getCurrentView();
            if (currentView instanceof TextView) {
                ((TextView)currentView).setTextColor(white_color);
            }
            View nextView = getNextView();
            if (nextView instanceof TextView) {
                ((TextView)nextView).setTextColor(white_color);
            }
            mColorType = "";
            return;
        }
        // A repeat of the same colour type returns here even if isTranslucentBack or isForce
        // differ from the last call, so those changes take effect only with a new colour type.
        if (TextUtils.equals(mColorType, colorType)) {
            return;
        }
        Resources res = getResources();
        if (res == null) {
            PureSearchLog.logDebug(TAG, "onRecolor,res = null!");
            return;
        }
        // f1 is the shadow radius, f2 the vertical shadow offset
        switch (colorType) {
            case "black_have_shadow" : {
                textColor = textColorValueBlack;
                shadowColor = shadowColorWhite;
                f1 = 2f;
                f2 = 1f;
                break;
            }
            case "white_have_shadow" : {
                textColor = textColorValueWhite;
                shadowColor = shadowColorBlack;
                if (isTranslucentBack) {
                    // A translucent background widens the shadow radius from 2 to 6; the offset
                    // stays 1.
                    f1 = 6f;
                } else {
                    f1 = 2f;
                }
                f2 = 1f;
                break;
            }
            // The no-shadow types pass radius 0 to setShadowLayer, which removes any shadow that
            // was there.
            case "black_no_shadow": {
                textColor = textColorValueBlack;
                f1 = 0f;
                f2 = 0f;
                shadowColor = 0;
                break;
            }
            case "white_no_shadow": {
                textColor = textColorValueWhite;
                f1 = 0f;
                f2 = 0f;
                shadowColor = 0;
                break;
            }
            // An unrecognised type leaves textColor at 0, which is fully transparent, unless
            // isForce replaces it with forceColor.
            default:
                break;
        }

        PureSearchLog.logDebug(TAG, "forceColor: " + isForce);
        // Forcing replaces only the text colour; the shadow chosen for colorType still applies.
        if (isForce) {
            textColor = forceColor;
        }
        // mHotWordText is also one of the two children, so it may be coloured twice; coloring both
        // children keeps whichever view is shown next consistent.
        mHotWordText.setTextColor(textColor);
        mHotWordText.setShadowLayer(f1, 0f, f2, shadowColor);

        View currentView = getCurrentView();
        if (currentView instanceof TextView) {
            ((TextView) currentView).setTextColor(textColor);
            ((TextView) currentView).setShadowLayer(f1, 0f, f2, shadowColor);
        }
        View nextView = getNextView();
        if (nextView instanceof TextView) {
            ((TextView) nextView).setTextColor(textColor);
            ((TextView) nextView).setShadowLayer(f1, 0f, f2, shadowColor);
        }
        mColorType = colorType;
    }
}
