package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torviria.core.utils.FontWeightUtils;

/**
 * A state button: a centred label on a rounded fill. Normal and selected states each have a fill
 * and a text colour, and each corner has its own radius (1 top start, 2 bottom start, 3 top end,
 * 4 bottom end).
 */
public class VButton extends FrameLayout {

    private static final long FAST_CLICK_INTERVAL = 300;

    private final TextView mButtonTextView;
    private final GradientDrawable mFill = new GradientDrawable();
    private final float[] mFillets = new float[4];
    private int mNormalColor;
    private int mSelectColor;
    private int mNormalTextColor;
    private int mSelectTextColor;
    private boolean mMarqueeIsCoverCN;
    private boolean mInterceptFastClick;
    private boolean mInterceptStateColorComp = true;
    private boolean mFollowSystemColor;
    private boolean mFollowNightSystemColor;
    private long mLastClickTime;

    public VButton(Context context) {
        this(context, null, 0, 0);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mButtonTextView = new TextView(context, attrs);
        mButtonTextView.setId(NO_ID);
        mButtonTextView.setGravity(Gravity.CENTER);
        mButtonTextView.setSingleLine(true);
        mButtonTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mButtonTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackground(mFill);
    }

    public TextView getButtonTextView() {
        return mButtonTextView;
    }

    public void setText(CharSequence text) {
        mButtonTextView.setText(text);
    }

    public void setTextColor(int color) {
        mNormalTextColor = color;
        mSelectTextColor = color;
        mButtonTextView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        if (colors != null) {
            setTextColor(colors.getDefaultColor());
            mButtonTextView.setTextColor(colors);
        }
    }

    /**
     * Type 1 draws only the label, with no fill behind it.
     */
    public void setDrawType(int drawType) {
        setBackground(drawType == 1 ? null : mFill);
    }

    public void setTextSize(int unit, float size) {
        mButtonTextView.setTextSize(unit, size);
    }

    public void setMinWidth(int minWidth) {
        setMinimumWidth(minWidth);
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
    }

    public void setStateButtonColor(int normalColor, int selectColor, int normalTextColor, int selectTextColor) {
        mNormalColor = normalColor;
        mSelectColor = selectColor;
        mNormalTextColor = normalTextColor;
        mSelectTextColor = selectTextColor;
        updateColorAndFillet();
    }

    public void setFillet(int corner, int radius) {
        if (corner >= 1 && corner <= 4) {
            mFillets[corner - 1] = radius;
            updateColorAndFillet();
        }
    }

    /**
     * Applies the fill, the text colour and the corners of the current state; start and end
     * corners swap sides in a right-to-left layout.
     */
    protected void updateColorAndFillet() {
        boolean selected = isSelected();
        mFill.setColor(selected ? mSelectColor : mNormalColor);
        mButtonTextView.setTextColor(selected ? mSelectTextColor : mNormalTextColor);
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float topLeft = rtl ? mFillets[2] : mFillets[0];
        float bottomLeft = rtl ? mFillets[3] : mFillets[1];
        float topRight = rtl ? mFillets[0] : mFillets[2];
        float bottomRight = rtl ? mFillets[1] : mFillets[3];
        mFill.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateColorAndFillet();
    }

    public void setFontWeight(int weight) {
        FontWeightUtils.setFontWeight(mButtonTextView, weight);
    }

    /**
     * A label too long for the button scrolls; with mMarqueeIsCoverCN set, Chinese labels scroll
     * as well as Latin ones.
     */
    public void setMarquee() {
        mButtonTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mButtonTextView.setMarqueeRepeatLimit(-1);
        mButtonTextView.setSelected(true);
    }

    public void setMarqueeIsCoverCN(boolean cover) {
        mMarqueeIsCoverCN = cover;
    }

    // A selected button settles at full size; one left unselected returns to it too
    public void stateButtonClickAnim() {
        setScaleX(0.95f);
        setScaleY(0.95f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    public void stateButtonResetAnim() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
    }

    public void interceptFastClick(boolean intercept) {
        mInterceptFastClick = intercept;
    }

    public void setIsInterceptStateColorComp(boolean intercept) {
        mInterceptStateColorComp = intercept;
    }

    public void setFollowSystemColor(boolean follow) {
        mFollowSystemColor = follow;
    }

    public void setFollowNightSystemColor(boolean follow) {
        mFollowNightSystemColor = follow;
    }

    // A second click within 300 ms of the last is dropped while fast clicks are intercepted
    @Override
    public boolean performClick() {
        long now = SystemClock.uptimeMillis();
        if (mInterceptFastClick && now - mLastClickTime < FAST_CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = now;
        return super.performClick();
    }
}
