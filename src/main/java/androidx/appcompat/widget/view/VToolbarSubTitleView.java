/*
 * Shows the toolbar subtitle as a single line ending in an ellipsis, joined to a
 * CollapsingTextItem that every text layout is wrapped with. As the toolbar collapses,
 * collapsingOthers either shifts the subtitle vertically according to the title's collapse state
 * or, when the item collapses by visibility, toggles visibility and passes on a collapse percent.
 * Land-style mode turns off the hiding and the percent updates in that second path. After each
 * measure the wrapping CollapsingTextLayout is marked prepared.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarHelper;
import com.torviria.widget.toolbar.BaseAreaManager;

import collapse.CollapseConfig;
import collapse.CollapsingTextItem;
import collapse.CollapsingTextLayout;

public class VToolbarSubTitleView extends VFontLimitedTextView {
    private static final String TAG = "VToolbarSubTitleView";
    private VToolbar mVToolbar;
    private CollapsingTextItem mCollapsingItem = new CollapsingTextItem();
    /**
     * When true, collapsingOthers neither hides the subtitle nor updates the collapse percent.
     */
    private boolean mCanUseLandStyle;

    public boolean isUseVCollapseTextViewLayout() {
        return true;
    }

    public VToolbarSubTitleView(Context context, VToolbar vToolbar) {
        super(context);
        this.setId(BaseAreaManager.subTitleViewId);
        mVToolbar = vToolbar;
        setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setIncludeFontPadding(false);
        initCollapsedItem();
        setVerticalScrollBarEnabled(false);
    }

    private void initCollapsedItem() {
        mCollapsingItem.setTextView(this);
        // The toolbar helper configures the item before the subtitle-specific flags are set, so
        // those flags are the final values.
        VToolbarHelper.setupSubTitleCollapsingItem(mVToolbar, mCollapsingItem);
        mCollapsingItem.setSubTitle(true);
        mCollapsingItem.setScaleEnabled(false);
        mCollapsingItem.setTextType(2);
    }

    public void collapsingOthers(float percentF, int visibility) {
        // Without visibility collapsing, the subtitle only moves vertically, following the title's
        // collapse state.
        if (!mCollapsingItem.isVisibilityCollapsing()) {
            VToolbarTitleView vToolbarTitleView = (VToolbarTitleView) mVToolbar.getTitleTextView();
            if (vToolbarTitleView == null) {
                setTranslationY(0);
                return;
            }
            CollapsingTextItem titleCollapsedItem = vToolbarTitleView.getCollapsingItem();
            // The checks run in order, so -1, zero, a title at full scale (1 or more) and any
            // positive percent all reset the offset; only a negative percent other than -1 with a
            // shrunk title moves the view.
            if (percentF == -1) {
                setTranslationY(0);
            } else if (percentF == 0) {
                setTranslationY(0);
            } else if (titleCollapsedItem.getTextScale() >= 1) {
                setTranslationY(0);
            } else if (percentF > 0) {
                setTranslationY(0);
            } else if (percentF < 0) {
                // The offset is proportional to the percent: percentF -0.5 with a subtitle offset
                // of 40 gives translationY -20.
                float translationY = percentF * mCollapsingItem.getSubTitleTextOffsetY();
                setTranslationY(translationY);
                if (CollapseConfig.DEBUG) {
                    StringBuffer sb = new StringBuffer()
                            .append("percentF  = " + percentF + ";")
                            .append("getSubTitleTextOffsetY  = " + mCollapsingItem.getSubTitleTextOffsetY() + ";")
                            .append("translationY  = " + translationY + ";")
                            .append("getTranslationY  = " + getTranslationY() + ";");
                    LogUtils2.d(TAG, "collapsingOthers: sb = " + sb);
                }
            }
        } else {
            // The subtitle is hidden only when percentF is -1 or lower and land style is off; any
            // other value makes it fully visible and opaque.
            if (!(percentF > -1) && !mCanUseLandStyle) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                setAlpha(1f);
            }
            if (!mCanUseLandStyle) {
                // Shifts the percent by one, so -0.25 becomes 0.75 and -1 becomes 0.
                mCollapsingItem.setCollapsePercent(percentF + 1);
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // A zero resource id is ignored, keeping the current text appearance.
        if (resId == 0) {
            return;
        }
        super.setTextAppearance(context, resId);
    }

    @Override
    protected CollapsingTextLayout createWrapperLayout(Layout originLayout, BoringLayout.Metrics noneWrapfitMetrics,
                                      BoringLayout.Metrics wrapfitMetrics) {
        // Each layout shares the same collapsing item, so state set on the item reaches whatever
        // layout is current.
        return new CollapsingTextLayout(originLayout, this,
                mCollapsingItem, noneWrapfitMetrics, wrapfitMetrics);
    }

    public CollapsingTextItem getCollapsingItem(float percentF, int visibility) {
        // Only the target visibility is recorded before the shared item is returned.
        mCollapsingItem.setTargetVisibility(visibility);
        return mCollapsingItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final View view = this;
        // Measuring has just built the layout, so it can now be marked prepared.
        collapsingPrepare(view);
    }

    public void collapsingPrepare(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Views that are not TextViews, or whose layout is not a CollapsingTextLayout, are
            // left unchanged.
            if (textView.getLayout() instanceof CollapsingTextLayout) {
                ((CollapsingTextLayout) textView.getLayout())
                        .setPrepared(true);
            }
        }
    }

    public void setUseLandStyle(boolean useLandStyle) {
        this.mCanUseLandStyle = useLandStyle;
    }

    public CollapsingTextItem getCollapsingItem() {
        return mCollapsingItem;
    }
}
