/*
 * Is a toolbar image button that works in one of two modes. In mode 0 it scales with toolbar
 * collapse the same way the logo does. In mode 1 it works as navigation: scaling is switched off
 * and its layout size is pinned to the toolbar's default minimum size, with separate portrait and
 * landscape values. refreshWidthHeight applies the current mode on attach, on every configuration
 * change and whenever the mode changes. Icons are set from a drawable or from a resource id, and
 * the id path falls back to the platform loader.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.toolbar.ClickListenerWrapper;

import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarLayoutUtils;
import com.torviria.widget.toolbar.ToolbarConstants;
import com.torviria.widget.toolbar.TorchSupport;

import collapse.CollapsingItem;
import collapse.CollapsingTextLayout;
import drawable.DrawableManager;

public class VToolbarMultiNavigationView extends ImageButton {

    private final VToolbar mVToolbar;
    /**
     * Default minimum sizes as {width, height} from the toolbar, read once at construction and
     * used only in navigation mode.
     */
    private int[] mDefaultMinWidthHeight = new int[2];
    private int[] mDefaultMinWidthHeightLandstyle = new int[2];
    private Context mContext;
    private int mMultiNavigationIconResId;
    private Drawable mMultiNavigationIcon;
    private final CollapsingItem mCollapsingItem = new CollapsingItem();
    private boolean isCollapsingScaleEnable = true;
    private Matrix mDrawMatrix = null;

    /**
     * 0 means logo mode and 1 navigation mode; any other value counts as neither in isUIModeLogo
     * and isUIModeNavi, but refreshWidthHeight treats it like logo mode.
     */
    private int mMultiViewUiMode = 0;

    public VToolbarMultiNavigationView(Context context, VToolbar vToolbar) {
        // Uses the toolbar's default style attribute and no XML attributes.
        this(context, null, ToolbarConstants.DEFAULT_STYLE_ATTR, 0, vToolbar);
    }

    public VToolbarMultiNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mVToolbar = vToolbar;
        initAttr();
        initCollapsedItem();
    }

    private void initAttr() {
        mDefaultMinWidthHeight = ToolbarLayoutUtils.getDefaultMinWidthHeight(mVToolbar);
        mDefaultMinWidthHeightLandstyle = ToolbarLayoutUtils.getDefaultMinWidthHeightLand(mVToolbar);
    }

    private void initCollapsedItem() {
        mCollapsingItem.setTargetView(this);
        ToolbarLayoutUtils.applyCollapsingSize(mVToolbar, mCollapsingItem);
        if (!mVToolbar.isSideNavigationIcon()) {
            ToolbarLayoutUtils.applyCollapsingLimit(mVToolbar, mCollapsingItem);
        }
        mCollapsingItem.setScaleEnable(isCollapsingScaleEnable);
        mCollapsingItem.setItemType(0);
    }

    private void refreshWidthHeight() {
        // Navigation mode turns scaling off and sets the layout size to the landscape pair when
        // canUseLandStyle is true, otherwise to the portrait pair.
        if (mMultiViewUiMode == 1) {
            mCollapsingItem.setScaleEnable(false);
            boolean isLand = mVToolbar.canUseLandStyle();
            ViewUtils.setLayoutSize(this, isLand ? mDefaultMinWidthHeightLandstyle[0] : mDefaultMinWidthHeight[0],
                    isLand ? mDefaultMinWidthHeightLandstyle[1] : mDefaultMinWidthHeight[1]);
        } else {
            // Any other mode restores the scale flag and reapplies the collapsing sizes, with the
            // limit added only outside side-navigation-icon mode.
            mCollapsingItem.setScaleEnable(isCollapsingScaleEnable);
            ToolbarLayoutUtils.applyCollapsingSize(mVToolbar, mCollapsingItem);
            if (!mVToolbar.isSideNavigationIcon()) {
                ToolbarLayoutUtils.applyCollapsingLimit(mVToolbar, mCollapsingItem);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Running again on attach and on configuration change lets the portrait/landscape choice
        // follow canUseLandStyle at that moment.
        refreshWidthHeight();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshWidthHeight();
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

    public void collapsingOthers(float collapsingPercent, int status) {
        updateIconWidthHeight();
    }

    public void collapsingPrepare(View targetView) {
        if (targetView instanceof TextView) {
            Layout layout = ((TextView) targetView).getLayout();
            if (layout instanceof CollapsingTextLayout) {
                ((CollapsingTextLayout) layout).setCollapsingPrepare(true);
            }
        }
    }

    /**
     * 获取MultiNavigationView渐变时对应的参数
     */
    public CollapsingItem getCollapsingItem(float collapsingPercent, int status) {
        mCollapsingItem.setStatus(status);
        // Scaling is reported only when it is enabled and the view is not in navigation mode, so
        // navigation mode never scales during a collapse pass.
        mCollapsingItem.setScaleEnable(isCollapsingScaleEnable && mMultiViewUiMode != 1);
        return mCollapsingItem;
    }

    public Drawable getMultiNavigationIcon() {
        return mMultiNavigationIcon;
    }

    public int getMultiNavigationIconResId() {
        return mMultiNavigationIconResId;
    }

    public int getMultiViewUiMode() {
        return mMultiViewUiMode;
    }

    public CollapsingItem getCollapsingItem() {
        return mCollapsingItem;
    }

    public boolean isUIModeLogo() {
        return mMultiViewUiMode == 0;
    }

    public boolean isUIModeNavi() {
        return mMultiViewUiMode == 1;
    }

    public boolean isUseVCollapseTextViewLayout() {
        return false;
    }

    public void setCollapsingScaleEnable(boolean collapsingScaleEnable) {
        isCollapsingScaleEnable = collapsingScaleEnable;
        if (mCollapsingItem == null) {
            return;
        }
        // Writes to the item directly, even in navigation mode; getCollapsingItem masks it again
        // on the next collapse pass.
        mCollapsingItem.setScaleEnable(isCollapsingScaleEnable);
    }

    public void setExpandCollapseSize(int[] expandCollapseSize) {
        if (!mVToolbar.isSideNavigationIcon()) {
            return;
        }
        //设置展开状态和收起状态的宽高
        if (expandCollapseSize != null && expandCollapseSize.length == 2) {
            // Index 0 sets the expanded square and index 1 the collapsed square; arrays not of
            // length 2 are ignored.
            mCollapsingItem.setExpandSize(new float[]{(float) expandCollapseSize[0], (float) expandCollapseSize[0]});
            mCollapsingItem.setCollapseSize(new float[]{(float) expandCollapseSize[1], (float) expandCollapseSize[1]});
        }
    }

    public void setMultiNavigationIcon(Drawable multiNavigationIcon) {
        // The stored resource id is left untouched, so getMultiNavigationIconResId may still
        // return an earlier id.
        mMultiNavigationIcon = multiNavigationIcon;
        setImageDrawable(mMultiNavigationIcon);
    }

    public void setMultiNavigationIconResId(int multiNavigationIconResId) {
        mMultiNavigationIconResId = multiNavigationIconResId;
        // Loading goes through TorchSupport first; when DrawableManager reports that result as
        // unusable, the platform getDrawable for the same id is used instead.
        Drawable tiltDrawable = TorchSupport.getInstance().loadDrawable(mContext, multiNavigationIconResId);
        if (!DrawableManager.getInstance().isUsable(tiltDrawable)) {
            mMultiNavigationIcon = getContext().getDrawable(multiNavigationIconResId);
        } else {
            mMultiNavigationIcon = tiltDrawable;
        }
        setImageDrawable(mMultiNavigationIcon);
    }

    public void setMultiNavigationUImode(int mMultiViewUiMode) {
        // Setting the current mode again does not refresh sizes.
        if (this.mMultiViewUiMode == mMultiViewUiMode) {
            return;
        }
        this.mMultiViewUiMode = mMultiViewUiMode;
        refreshWidthHeight();
    }

    private void updateIconWidthHeight() {
        float[] widthHeight = new float[]{1.0f, 1.0f};
        if (mCollapsingItem != null && mCollapsingItem.getTargetView() != null) {
            if (mDrawMatrix == null) {
                mDrawMatrix = new Matrix();
            }
            // One scale value goes on both axes around the item's scale center, so the icon keeps
            // its proportions.
            widthHeight[1] = widthHeight[0] = mCollapsingItem.getScale();
            float[] centerLocation = mCollapsingItem.getScaleCenter();
            mDrawMatrix.setScale(widthHeight[0], widthHeight[1], centerLocation[0], centerLocation[1]);
            setImageMatrix(mDrawMatrix);
        }
    }
}
