/*
 * A toolbar title TextView that builds every text layout as a CollapsingLayout tied to one shared
 * CollapsingItem, and can draw an optional icon centred in its measured area and scaled by that
 * item. Max width and height are kept in fields and returned by the getters without being passed
 * to TextView; max lines is both stored and passed on. In onMeasure an icon replaces the measured
 * size with the icon's own, then the layout is flagged collapse-prepared and a one-line ellipsized
 * collapsed text is computed at the first configured text size. Icon state, hotspot, callback and
 * visibility are kept in sync with the view. initCollapsedItem binds the item to this view and the
 * toolbar and sets progress 0; it runs in the constructor and on refreshCollapsedItem.
 */
package androidx.appcompat.widget.view;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarUtils;
import com.torviria.widget.toolbar.ToolbarIds;

import collapsing.CollapsingItem;
import collapsing.CollapsingLayout;
import collapsing.CollapsingDebug;

public class VToolbarTitleView extends VToolbarTextViewMergeLumin {
    private static final String TAG = "VToolbarTitleView";
    private Drawable mIcon;
    @UnsupportedAppUsage
    private int mIconWidth;
    @UnsupportedAppUsage
    private int mIconHeight;
    private RightIconClickListener mIconClickListener;
    /**
     * -1 means no limit was set here; updateCollapsedEllpsizeTxt treats any negative value like
     * the multi-line case.
     */
    private int mMaxLine = -1;
    /**
     * 默认是整数最大
     */
    private int mMaxWidth = Integer.MAX_VALUE, mMaxHeight = Integer.MAX_VALUE;
    /**
     * Shared with the toolbar and with each CollapsingLayout built in createWrapperLayout, so
     * collapse state set on it reaches the layout.
     */
    private CollapsingItem mCollapsingItem = new CollapsingItem();
    /**
     * Scratch paint for measuring the collapsed text; its size and typeface also act as cache keys
     * for skipping repeat work.
     */
    private TextPaint workPaint = new TextPaint();
    /**
     * Measured width used for the last collapsed-text computation; starts at 0.
     */
    private int mLastWorkWidth = 0;
    /**
     * Created on the first updateIconWidthHeight call; while null, draw paints the icon unscaled.
     */
    private Matrix mIconMatrix = null;
    /**
     * Filled in onMeasure; draw translates to its top-left corner.
     */
    private Rect mIcon_canvasRect = new Rect();

    public interface RightIconClickListener {
    }

    public VToolbarTitleView(Context context, VToolbar toolbar) {
        super(context, toolbar);
        this.setId(ToolbarIds.TITLE_VIEW);
        ViewUtils.setGravity(this, Gravity.CENTER_VERTICAL);
        ViewUtils.setEllipsize(this, TextUtils.TruncateAt.END);
        initCollapsedItem();
    }

    /**
     * 起始视图(logo或多导航按钮)与副标题同时显示在工具栏内部时返回true
     */
    public static boolean refreshTitleTextCollapsed(VToolbar toolbar) {
        if (toolbar == null) {
            return false;
        }
        VToolbarInternal vToolbarInternal = toolbar.getVToolbarInternal();
        if (vToolbarInternal == null) {
            return false;
        }
        boolean logoShown = ToolbarUtils.isShownInParent(vToolbarInternal, toolbar.getLogoView());
        // The multi-nav view counts only when no logo is shown, it is a direct child of the
        // internal toolbar and its UI mode is 0; the cast requires that view to be a
        // VToolbarMultiNavigationView.
        boolean multiNavShown = !logoShown && toolbar.getMultiNavButtonView() != null
                && toolbar.getMultiNavButtonView().getParent() == vToolbarInternal
                && ((VToolbarMultiNavigationView) toolbar.getMultiNavButtonView()).getMultiViewUiMode() == 0;
        boolean startShown = multiNavShown || logoShown;
        boolean subtitleShown = ToolbarUtils.isShownInParent(vToolbarInternal, toolbar.getSubtitleTextView());
        return startShown && subtitleShown;
    }

    public float getCollapsedTitleTextSize() {
        // With collapsing off or no size config, the current text size is returned; otherwise
        // entry 0 of the configured sizes, with the paint's size as the default passed to
        // ListUtils.getOrDefault.
        boolean saas_5_2_mode = !mCollapsingItem.isCollapsingEnable() || !mCollapsingItem.hasTextSizeConfig();
        if (saas_5_2_mode) {
            return getTextSize();
        }
        float config_size = ListUtils.getOrDefault(mCollapsingItem.getTextSizes(), 0, getPaint().getTextSize());
        return config_size;
    }

    /**
     * return VToolbar内部对象
     *
     * @param progress
     * @param saasLocalThemeStyle 当前的主题样式
     */
    public CollapsingItem getCollapsingItem(float progress, int saasLocalThemeStyle) {
        // Switches the shared item to external mode and reapplies the toolbar's title max lines
        // before handing it out; progress is not used here.
        mCollapsingItem.setExternalMode(true);
        mVToolbar.setTitleMaxLines(ToolbarUtils.getTitleMaxLines(mVToolbar));
        mCollapsingItem.setThemeStyle(saasLocalThemeStyle);
        return mCollapsingItem;
    }

    public void setOnRightIconClickListener(RightIconClickListener clickListener) {
        // 空实现
    }

    @Override
    protected CollapsingLayout createWrapperLayout(Layout layout, BoringLayout.Metrics boringMetrics, BoringLayout.Metrics hintBoringMetrics){
        // Every layout the superclass builds goes through here, so the title always renders
        // through the collapsing wrapper.
        return new CollapsingLayout(layout, this, mCollapsingItem, boringMetrics, hintBoringMetrics);
    }

    /**
     * 是否使用折叠包装布局去构造layout层
     */
    public boolean isUseVCollapseTextViewLayout(){
        return true;
    }

    @Override
    public void setCompoundDrawables(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawables(start, top, end, bottom);
    }

    /**
     * 根据两者状态联动
     *
     * @param animateRatio 0~1
     * @param color        全动画前景色
     */
    public void collapsingOthers(float animateRatio, int color) {
        // Only the icon's scale matrix is refreshed here, followed by an invalidate.
        updateIconWidthHeight();
    }

    private void updateIconWidthHeight() {
        if (mCollapsingItem == null || mCollapsingItem.getTarget() == null || mIcon == null) {
            return;
        }
        if (mIconMatrix == null) {
            mIconMatrix = new Matrix();
        }
        // Scales uniformly around a pivot at the icon's vertical middle, at x 0 in LTR or x
        // mIconWidth in RTL. Example: a 48x48 icon at scale 0.5 in LTR pivots at (0, 24) and draws
        // as 24x24, vertically centred on the same line and anchored at its left edge.
        float scale = mCollapsingItem.getScale();
        float[] scale_xy = new float[]{1.0f, 1.0f};
        scale_xy[0] = scale;
        scale_xy[1] = scale;
        final float[] canvasScaleFix = new float[]{0.0f, 0.0f};
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvasScaleFix[0] = mIconWidth;
        } else {
            canvasScaleFix[0] = 0;
        }
        canvasScaleFix[1] = 1.0f * mIconHeight / 2;
        mIconMatrix.setScale(scale_xy[0], scale_xy[1], canvasScaleFix[0], canvasScaleFix[1]);
        invalidate();
    }

    /**
     * 通知折叠包装布局进入折叠准备状态
     *
     * @param txtView
     */
    public void collapsingPrepare(View txtView) {
        // Returns without effect unless the view is a TextView whose current layout is a
        // CollapsingLayout.
        if (!(txtView instanceof TextView)) {
            return;
        }
        TextView bindTextView = (TextView) txtView;
        Layout bindLayout = bindTextView.getLayout();
        if (!(bindLayout instanceof CollapsingLayout)) {
            return;
        }
        ((CollapsingLayout) bindLayout).setCollapsePrepared(true);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) {
            mIcon.jumpToCurrentState();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mIcon != null) {
            mIcon.setHotspot(x, y);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidation and animation callbacks from mIcon be accepted by this view.
        return super.verifyDrawable(who) || (mIcon != null && who == mIcon);
    }

    @Override
    public void setMaxHeight(int maxPixels) {
        // Only the field changes; TextView's own max height is left untouched, and getMaxHeight
        // returns this value. The debug log prints stack frame 1 of a new exception, which is the
        // caller of this method.
        this.mMaxHeight = maxPixels;
        if (CollapsingDebug.ENABLED) {
            LogUtils2.d(TAG, "setMaxHeight:  maxPixels = " + maxPixels + " ; " + new Exception().getStackTrace()[1]);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Repeating the current value skips the superclass call and the relayout it would trigger.
        if (this.mMaxLine == maxLines) {
            return;
        }
        this.mMaxLine = maxLines;
        super.setMaxLines(mMaxLine);
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        // Same as setMaxHeight: stored for getMaxWidth only, not passed to TextView.
        this.mMaxWidth = maxPixels;
        if (CollapsingDebug.ENABLED) {
            LogUtils2.d(TAG, "setMaxWidth:  maxPixels = " + maxPixels + " ; " + new Exception().getStackTrace()[1]);
        }
    }

    @Override
    public int getMaxWidth() {
        return this.mMaxWidth;
    }

    @Override
    public int getMaxHeight() {
        return this.mMaxHeight;
    }

    @Override
    public int getMaxLines() {
        return this.mMaxLine;
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable technique) {
        // The default highlight is kept only if the superclass wants it and the icon is absent or
        // not stateful, or, on API 31 and later, does not specify a focused state.
        final boolean leftNoCompat =
                (mIcon == null || !mIcon.isStateful());
        final boolean leftNeedsHighlight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                (leftNoCompat || !mIcon.hasFocusStateSpecified()) : leftNoCompat;

        return super.isDefaultFocusHighlightNeeded(background, technique) && leftNeedsHighlight;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // Resource id 0 is ignored rather than passed to TextView.
        if (resId == 0) {
            return;
        }
        super.setTextAppearance(context, resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (CollapsingDebug.ENABLED) {
            LogUtils2.d(TAG, "onMeasure:  widthMeasureSpec = " + MeasureSpec.getSize(widthMeasureSpec) + " ; ");
        }
        // With an icon the text's measured size is replaced. Width is the icon width under an
        // AT_MOST spec of that same width; height is the icon height resolved against the parent's
        // spec. If the offered width is smaller than the icon, both become 0. Example: a 48x48
        // icon with widthSize 40 measures 0 wide; with widthSize 200 it measures 48 wide, and 48
        // high unless the height spec is EXACTLY or a smaller AT_MOST.
        if (mIcon != null) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int injectWidth = widthSize < mIconWidth ? 0 : mIconWidth;
            int injectHeight = widthSize < mIconWidth ? 0 : mIconHeight;

            // 通过自身修改值参与父布局的重新测量后定位
            final int width = resolveSizeAndState(injectWidth, MeasureSpec.makeMeasureSpec(injectWidth, MeasureSpec.AT_MOST), 0);
            final int height = resolveSizeAndState(injectHeight, heightMeasureSpec, 0);
            // 本身的测量
            setMeasuredDimension(width, height);

            // 计算图标的绘制区域
            getIcon_canvasRect();
        }
        // Runs after measuring because the collapsed text depends on the measured width.
        collapsingPrepare(this);
        updateCollapsedEllpsizeTxt();
    }

    /**
     * 根据测量尺寸将图标居中,计算图标绘制区域
     */
    private void getIcon_canvasRect() {
        // Centres the icon within the measured size. Example: a 48x48 icon in a 48x56 view gives
        // (0, 4, 48, 52); a view narrower than the icon gives a negative left.
        if (mIcon == null) {
            mIcon_canvasRect.set(0, 0, 0, 0);
        } else {
            int measuredW = getMeasuredWidth();
            int measuredH = getMeasuredHeight();
            int useIconWidth = mIconWidth;
            int useIconHeight = mIconHeight;
            int startX = (measuredW - useIconWidth) / 2;
            int startY = (measuredH - useIconHeight) / 2;
            mIcon_canvasRect.set(startX, startY, startX + useIconWidth, startY + useIconHeight);
        }
    }

    /**
     * 更新文本内容
     */
    public void updateCollapsedEllpsizeTxt() {
        if (mCollapsingItem == null || !mCollapsingItem.isCollapsingEnable()) {
            return;
        }

        // Only runs when maxLines is at least 2 or negative; single-line titles return here.
        final boolean oneMax = (getMaxLines() >= 2 || getMaxLines() < 0);
        if (!oneMax) {
            return;
        }
        if (mCollapsingItem.getEllipsisMode() == 2) {
            // 双行的双ellipsis暂不处理
            return;
        }
        // The first configured size is read directly, so the text-size list must have at least one
        // entry.
        float textMaxSize = mCollapsingItem.getTextSizes()[0];
        final boolean sameSize = workPaint.getTextSize() == textMaxSize;
        // The texts are compared after string concatenation, so formatting spans are ignored and a
        // null text compares as the string null.
        final boolean sameTxt = NumberUtils.isEqual(getText() + "", mCollapsingItem.getSourceText() + "");
        final boolean sameW = mLastWorkWidth == getMeasuredWidth();
        final boolean sameTexfamily = workPaint.getTypeface() == getPaint().getTypeface();
        if (sameSize && sameTxt && sameW && sameTexfamily) {
            // 四个值都相等,那么没必要重复执行一次
            return;
        }
        // The width is cached first, then the paint copies the view's paint with the configured
        // size and current typeface, so the next call can compare against all four keys.
        mLastWorkWidth = getMeasuredWidth();
        // 折叠态测量用Paint
        workPaint.set(getPaint());
        workPaint.setTextSize(textMaxSize);
        workPaint.setTypeface(getPaint().getTypeface());
        mCollapsingItem.setSourceText(getText());
        // Ellipsizes the whole text to one line of the measured width at the configured size; the
        // result is stored together with the current line count.
        CharSequence title_name_collapsed_newtxt = TextUtils.ellipsize(getText(), workPaint, getMeasuredWidth(), TextUtils.TruncateAt.END);
        mCollapsingItem.setCollapsedText(title_name_collapsed_newtxt, getLineCount());
    }

    @Override
    public void draw(Canvas canvas) {
        int scrollX = getScrollX();// 当前View的绘制范围已经减去了getscrollx(),所以真实绘制位置需修正回来
        // The icon is drawn before the text, and only when it exists, has non-zero width and
        // height, and the view has a measured width.
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0 && getMeasuredWidth() != 0) {
            int saveCount = canvas.save();

            int vX = scrollX + (mIcon_canvasRect.left);
            int vY = mIcon_canvasRect.top;
            canvas.translate(vX, vY);
            // The scale matrix applies only while collapsing is enabled; otherwise the icon draws
            // at its bounds size.
            if (mIconMatrix != null && mCollapsingItem.isCollapsingEnable()) {
                canvas.concat(mIconMatrix);
            }
            mIcon.draw(canvas);
            // 内部偏移回来
            canvas.translate(-vX, -vY);
            canvas.restoreToCount(saveCount);
        }
        final Layout layout = getLayout();
        // The text pass runs when the last line has no ellipsis, or when its ellipsis starts after
        // index 0. With no layout or zero lines, super.draw is skipped altogether, including the
        // background it would paint.
        if (layout != null && layout.getLineCount() != 0) {
            final int line = layout.getLineCount() - 1;
            final int ellipsisStart = layout.getEllipsisStart(line);
            int ellipsisCount = layout.getEllipsisCount(line);
            if (ellipsisCount > 0 && ellipsisStart != 0 || ellipsisCount == 0) {
                super.draw(canvas);
            }
        }
    }

    private Rect configureIconBounds(Drawable icon) {
        int[] originsize = ToolbarUtils.getDrawableSize(icon);
        Rect bounds = new Rect();
        // Bounds run from the origin to the drawable's reported size, so the icon is positioned
        // later by canvas translation, not by its bounds.
        bounds.set(0, 0, originsize[0], originsize[1]);
        return bounds;
    }

    /**
     * 尝试更新当前已配置的Icon对象,当图标属性没有变化时生效。
     * 场景：单纯执行重复逻辑
     *
     * @param icon 入参值可能会有改变的
     */
    private boolean updateIconBounds(Drawable icon) {
        int[] originsize = ToolbarUtils.getDrawableSize(icon);
        // 获取到当前Icon的显示尺寸
        Rect referBounds = configureIconBounds(icon);
        int[] curr_originsize = ToolbarUtils.getDrawableSize(mIcon);
        Rect currIconBounds = ToolbarUtils.getDrawableBounds(mIcon);
        // Returning true means nothing changes: same instance, same reported size and same bounds,
        // so setIcon stops here.
        if (icon == mIcon && originsize[0] == curr_originsize[0] && originsize[1] == curr_originsize[1]
                && referBounds.equals(currIconBounds)) {
            // 更新后的icon返回值和当前的对象一致的时候，不需要在执行更新动作，外部不需要处理
            return true;
        }
        // A null icon detaches and clears the current one, then returns true, so setIcon skips
        // requestLayout.
        if (icon == null) {
            releaseIcon();
            invalidate();
            return true;
        } else {
            // 尝试更新边界值
            icon.setBounds(referBounds);
            // The size fields come from the new bounds; returning false lets setIcon install the
            // icon.
            mIconWidth = referBounds.width();
            mIconHeight = referBounds.height();
        }
        return false;
    }

    /**
     * 重置当前的有效Icon
     *
     * @param icon nullable
     */
    private void updateIconStatetint(Drawable icon) {
        // The old icon's callback is cleared before replacing it. This path runs only after
        // updateIconBounds returned false, which means the icon here is never null.
        releaseIcon();
        // 赋值图标,有效性由外部保证
        mIcon = icon;
        // 绑定Icon的回调，注意回调View值的获取
        mIcon.setCallback(this);
        // 修改回调和图标的LayoutDirection保持一致
        mIcon.setLayoutDirection(getLayoutDirection());
        // Double check to make sure this view is still attached before setting the visibility.
        boolean icon_visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        // The icon is visible only when the view is attached, its window is visible and the view
        // is shown; the restart flag is passed as true.
        mIcon.setVisible(icon_visible, true);
        // 进行图标着色和透明度的同步
        applyIconTint();
        applyIconAlpha();
    }

    public void setIcon(Drawable icon) {
        if (updateIconBounds(icon)) {
            return;
        }
        updateIconStatetint(icon);
        // A layout pass is needed because onMeasure derives the view's size from the icon size.
        requestLayout();
        invalidate();
    }

    public Drawable getIcon() {
        return mIcon;
    }

    /**
     * 重置图标的资源,会销毁图标涉及的缓存清理
     */
    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }
        // Unbind the Callback and the TextView.
        mIcon.setCallback(null);
        mIcon = null;
    }

    private void applyIconAlpha() {
        // 暂无透明度处理
    }

    /**
     * 应用全局的属性配置到Icon上
     */
    private void applyIconTint() {
        if (mIcon == null) {
            return;
        }
        // Drawable.mutate gives the icon its own state, so the setState calls below do not affect
        // other drawables that share its constant state. The mutated instance replaces the field.
        mIcon = mIcon.mutate();
        if (mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mIcon != null && mIcon.isStateful()) {
            // Redraws only when setState reports that the icon's look changed.
            boolean state = mIcon.setState(getDrawableState());
            if (state) {
                invalidateDrawable(mIcon);
            }
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        super.invalidateDrawable(who);
        // A redraw request from the icon reapplies its state before this view is invalidated.
        if (who == mIcon) {
            applyIconTint();
            this.invalidate();
        }
    }

    public void refreshTitleViewDefaultTextSize(boolean setDefaultSize) {
        // With collapsing enabled, the item is rebuilt instead, and setDefaultSize is not used.
        if (mCollapsingItem.isCollapsingEnable()) {
            refreshCollapsedItem();
            return;
        }

        ToolbarUtils.refreshTitleTextSize(mVToolbar, this, setDefaultSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, a touch within the end compound drawable's width from the end edge is
        // consumed and never reaches TextView. The drawable is the left one in RTL and the right
        // one in LTR. Example: a 300 px wide view with a 40 px right drawable in LTR consumes
        // touches at x of 260 or more.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Drawable[] drawables = getCompoundDrawables();
                final boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                final Drawable iconDrawable = isRtl ? drawables[0] : drawables[2];

                if (iconDrawable != null) {
                    int extraX = iconDrawable.getBounds().width();

                    int currentRight = getWidth();

                    if (isRtl && event.getX() <= extraX) {
                        return true;
                    } else if (!isRtl && event.getX() >= (currentRight - extraX)) {
                        return true;
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 重置Title内部缓存对象
     */
    public void refreshCollapsedItem() {
        // Rebinds the item, resets its progress to 0 and requests a new layout so the collapsed
        // values are applied.
        initCollapsedItem();
        requestLayout();
    }

    /**
     * Sets this view as the item's target, binds the item to the toolbar, applies the icon sizes,
     * then sets progress 0 without animation.
     */
    private void initCollapsedItem() {
        // Icon初始化折叠对象
        mCollapsingItem.setTarget(this);
        // 与当前Title关联
        ToolbarUtils.bindCollapsingItem(mVToolbar, mCollapsingItem);
        {//折叠态Icon初始折叠参数配置,self参数
            setIconExpandedCollapsedSize();
        }
        //同步初始化值,不需要动画对象
        mCollapsingItem.setProgress(0);
    }

    /**
     * 折叠图标的初始状态值
     */
    public void setIconExpandedCollapsedSize() {
        // Expanded size uses 300 on both axes and collapsed size uses 285 on both axes; the other
        // entry of each local array is never read.
        float[] expand_size = new float[]{300, 285};// 展开
        mCollapsingItem.setExpandedSize(new float[]{expand_size[0], expand_size[0]});
        float[] collapsed_size = new float[]{300, 285};// 折叠
        mCollapsingItem.setCollapsedSize(new float[]{collapsed_size[1], collapsed_size[1]});
    }

    /**
     * 给Toolbar提供对应对象，内部持有维护
     *
     * @return obj
     */
    public CollapsingItem getCollapsingItem() {
        // Same instance as getCollapsingItem(float, int), but returned without changing its mode,
        // theme style or the toolbar's max lines.
        return mCollapsingItem;
    }

    public boolean getIsCollapsingEnable() {
        return mCollapsingItem.isCollapsingEnable();
    }
}
