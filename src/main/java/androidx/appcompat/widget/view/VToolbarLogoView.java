/*
 * Shows a toolbar logo that shrinks and grows as the toolbar collapses. A single CollapsingItem
 * that targets this view is filled with the toolbar's collapsing sizes at construction. On each
 * collapse step the toolbar obtains it through getCollapsingItem, passing a status, and then calls
 * collapsingOthers, which applies the item's current scale to the image as a matrix around the
 * item's scale center. Click listeners are wrapped with the toolbar before being installed.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Matrix;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.toolbar.ClickListenerWrapper;

import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarLayoutUtils;

import collapse.CollapsingItem;
import collapse.CollapsingTextLayout;

public class VToolbarLogoView extends ImageView {

    private final VToolbar mVToolbar;
    /**
     * Copied into the collapsing item both at init and on every getCollapsingItem call, so the
     * item follows the latest value.
     */
    private boolean isLogoCollapsingScaleEnable = true;
    private final CollapsingItem mCollapsingItem = new CollapsingItem();
    /**
     * Created on first use and reused for every later collapse step.
     */
    private Matrix mDrawMatrix = null;

    public VToolbarLogoView(Context context, VToolbar vToolbar) {
        super(context);
        mVToolbar = vToolbar;
        initCollapsedItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        collapsingPrepare(this);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        super.setOnClickListener(ClickListenerWrapper.wrap(mVToolbar, clickListener));
    }

    private void initCollapsedItem() {
        mCollapsingItem.setTargetView(this);
        ToolbarLayoutUtils.applyCollapsingSize(mVToolbar, mCollapsingItem);
        // The collapsing size limit is applied only when the toolbar is not in
        // side-navigation-icon mode.
        if (!mVToolbar.isSideNavigationIcon()) {
            ToolbarLayoutUtils.applyCollapsingLimit(mVToolbar, mCollapsingItem);
        }
        mCollapsingItem.setScaleEnable(isLogoCollapsingScaleEnable);
        mCollapsingItem.setItemType(0);
    }

    /**
     * Both arguments are ignored; the scale comes entirely from the collapsing item's current
     * state.
     */
    public void collapsingOthers(float collapsingPercent, int status) {
        updateIconWidthHeight();
    }

    /**
     * Acts only on a TextView whose layout is a CollapsingTextLayout; for any other view it does
     * nothing.
     */
    public void collapsingPrepare(View targetView) {
        if (targetView instanceof TextView) {
            Layout layout = ((TextView) targetView).getLayout();
            if (layout instanceof CollapsingTextLayout) {
                ((CollapsingTextLayout) layout).setCollapsingPrepare(true);
            }
        }
    }

    /**
     * 获取logo渐变时对应的参数
     */
    public CollapsingItem getCollapsingItem(float collapsingPercent, int status) {
        mCollapsingItem.setStatus(status);
        mCollapsingItem.setScaleEnable(isLogoCollapsingScaleEnable);
        return mCollapsingItem;
    }

    public float[] getCurrentIconWidthHeight() {
        if (mCollapsingItem == null) {
            return new float[2];
        }
        // Delegates to the item's current width and height.
        return mCollapsingItem.getCurrentWidthHeight();
    }

    public boolean isUseVCollapseTextViewLayout() {
        return false;
    }

    public void setExpandCollapseSize(int[] expandCollapseSize) {
        // Only side-navigation-icon mode accepts explicit sizes; otherwise the sizes from
        // applyCollapsingSize stay in place.
        if (!mVToolbar.isSideNavigationIcon()) {
            return;
        }
        //设置展开状态和收起状态的宽高
        if (expandCollapseSize != null && expandCollapseSize.length == 2) {
            // Index 0 is the expanded edge and index 1 the collapsed edge, each used for both
            // width and height, so {48, 32} gives 48x48 expanded and 32x32 collapsed; arrays of
            // any other length are ignored.
            mCollapsingItem.setExpandSize(new float[]{(float) expandCollapseSize[0], (float) expandCollapseSize[0]});
            mCollapsingItem.setCollapseSize(new float[]{(float) expandCollapseSize[1], (float) expandCollapseSize[1]});
        }
    }

    public void setLogoCollapsingScaleEnable(boolean logoCollapsingScaleEnable) {
        isLogoCollapsingScaleEnable = logoCollapsingScaleEnable;
        if (mCollapsingItem == null) {
            return;
        }
        mCollapsingItem.setScaleEnable(isLogoCollapsingScaleEnable);
    }

    private void updateIconWidthHeight() {
        float[] widthHeight = new float[]{1.0f, 1.0f};
        if (mCollapsingItem != null && mCollapsingItem.getTargetView() != null) {
            if (mDrawMatrix == null) {
                mDrawMatrix = new Matrix();
            }
            // One scale factor goes on both axes, so the logo keeps its aspect ratio; a scale of
            // 0.5 halves it around the scale center.
            widthHeight[1] = widthHeight[0] = mCollapsingItem.getScale();
            float[] centerLocation = mCollapsingItem.getScaleCenter();
            mDrawMatrix.setScale(widthHeight[0], widthHeight[1], centerLocation[0], centerLocation[1]);
            setImageMatrix(mDrawMatrix);
        }
    }
}
