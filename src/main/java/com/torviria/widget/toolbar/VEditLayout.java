/*
 * Provides the edit-mode bar of a VToolbar as a ViewGroup that holds a main title, left and right
 * button groups, a subtitle created on demand, and an optional custom title view that takes the
 * main title's place. The constructor sets layout flags, then resolves color resource ids, and
 * only then builds the children, because building the title reads those ids. onMeasure sends each
 * possible child through the overridden measureChild. That method gives both buttons one shared
 * width of about 30% of the toolbar and gives the titles the width left after twice the wider
 * button. onLayout then pins the buttons to the padded edges, mirrored in RTL, and places the
 * titles after them: centered or beside the left button, and stacked when a subtitle is shown.
 * Title, subtitle and custom-view changes call refreshTalkback, which joins the visible title
 * texts into one content description on this layout, and the system-color callbacks recolor the
 * title only when the toolbar reports default edit title colors.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.appcompat.widget.view.VEditButtonViewGroup;
import androidx.appcompat.widget.view.VEditTitleTextView;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VToolbarFrameLayoutMergVCheckBox;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;

import debug.DebugFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>编辑模式下的工具栏布局：包含左右按钮、主标题，以及可选的副标题或自定义标题视图。</p>
 */
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Log tag used by the debug output in drawChild.
     */
    private static final String TAG = "VEditLayout";
    /**
     * Owning toolbar, fixed in the constructor before any child is built; it supplies flags such
     * as clickability and default-color use, and most ToolbarUtils calls here take it together
     * with this layout.
     */
    private final VToolbar mVToolbar;
    private final Context mContext;
    private final boolean showHighlightLine = false;
    /**
     * Starts from ToolbarUtils.isTitleCenterEnabled; it picks the title and subtitle gravity and
     * chooses between the centered branch and the beside-left-button branch in
     * layoutChildTitle_Sub.
     */
    private boolean isTitleCenter;
    /**
     * Created in the constructor and never replaced; setEditCustomTitleView detaches it from this
     * layout but keeps the field, so getters still return it.
     */
    private VEditTitleTextView mTitleTextView;
    /**
     * Stays null until setCenterSubTitleText first gets non-empty text; later empty text only
     * detaches it, so the same instance is reused and every caller must allow for null.
     */
    private VEditTitleTextView mSubtitleTextView;
    /**
     * Left and right groups are both built in the constructor and are never null after it;
     * measureChild gives both the same width.
     */
    private VEditButtonViewGroup mLeftButton;
    private VEditButtonViewGroup mRightButton;
    /**
     * When set, layout and talkback treat this view as the title, and the subtitle is stacked
     * under it instead of under mTitleTextView.
     */
    private View mCustomTitleView;
    // 底部第二titlebar区域的横线的画笔
    private Paint mPaint;
    // 第二titlebar区域底部横线的高度
    private int mSecondTitleHorLineHeight;
    // 左右按钮的垂直偏移量
    private int mDeltaTopBtn;
    // 第二titlebar区域是否绘制底部横线
    private boolean drawInEdit;
    // 第二titlebar区域底部横线的颜色
    private int mSecondTitleHorLineColor;
    // 第二titlebar区域底部横线的最大的透明度值
    private int mOriginAlphaSecondTitleHorLine;
    // 第二titlebar区域底部横线的当前的透明度值
    private int mCurAlphaSecondTitleHorLine;
    //标题与副标题之间的高度
    private int mTitleAndSubtitleVerMargin;
    //标题与副标题之间的偏移量
    private int mTitleAndSubtitleVerOffset;

    /**
     * Caller-chosen ellipsize mode; while non-null, refreshCenterTitleEllpsized leaves the title's
     * ellipsize untouched.
     */
    private TextUtils.TruncateAt centerTitleEllpsizedCustom;
    /**
     * Full text last given to setCenterTitleText, kept even after the view shows only a number, so
     * onLayout and setEditOnlyShowNumber can re-check the rule against the full text.
     */
    private CharSequence mLastTitleContent;
    private boolean isApplyGlobalTheme = false;
    /**
     * Holds only the night bits of uiMode, so onConfigurationChanged recolors on a day/night
     * switch and ignores other uiMode changes.
     */
    private int mCurrentUiMode;

    /**
     * Color resource ids are 0 until loadThemeColorFromAttrs resolves them; the constructor runs
     * that step before the title is built and colored from mTitleTextColorResId.
     */
    private int mTitleTextColorResId = 0;
    private int mSubTitleTextColorResId = 0;

    /**
     * When true, checkIfOnlyShowNumbers may replace a title that is too wide with the number found
     * in it.
     */
    private boolean mOnlysShowNumber = false;

    /**
     * The constructor's step order matters: flags and the button offset come first, then the style
     * colors, then the children, since creating the title reads mTitleTextColorResId and applies
     * it.
     */
    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar toolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        this.isApplyGlobalTheme = toolbar.isApplyGlobalTheme();
        this.mVToolbar = toolbar;
        // Masking with UI_MODE_NIGHT_MASK drops the type bits of uiMode, so the stored value is
        // comparable with the one computed in onConfigurationChanged.
        this.mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        isTitleCenter = ToolbarUtils.isTitleCenterEnabled(context);
        initEditlayoutParams();
        initDefStyle(attrs);
        ensureChildViews_initStep0();
    }

    /**
     * 描述：仅展示数字场景的标题显示处理.
     */
    private void checkIfOnlyShowNumbers(CharSequence curTitle) {
        // With the rule off, the title stays exactly as setCenterTitleText left it.
        if (!mOnlysShowNumber) {
            return;
        }
        // The first number in the title is preferred, and the last number is tried only when no
        // first number is found.
        String firstNumberItem = NumberUtils.getFirstNumber(curTitle);
        //数字筛选器
        if (firstNumberItem == null) {
            firstNumberItem = NumberUtils.getLastNumber(curTitle);
        }
        // If the extracted number already equals the whole title there is nothing to shorten, so
        // the view keeps its current text; otherwise showTitleWithNumber chooses between the full
        // text and the number by measured width.
        if (firstNumberItem != null && !firstNumberItem.contentEquals(curTitle)) {
            showTitleWithNumber(curTitle, firstNumberItem);
        }
        LogUtils2.d("TAG", "checkIfOnlyShowNumbers");
    }

    private void drawTitleTextLine(Canvas canvas) {
    }

    /**
     * Binds the title view to the toolbar at most once, using a view tag as the done-marker; a
     * hidden title is skipped so binding waits for the first visible text.
     */
    private void ensureCenterTitle_initStep1(TextView titleView) {
        if (!ViewUtils.isVisible(titleView)) {
            return;
        }
        // A missing tag reads as false through isTrueOrDefault, which counts as not yet bound.
        if (NumberUtils.isTrueOrDefault(ViewUtils.getViewTag(titleView, BaseAreaManager.TITLE_TAG_KEY), false)) {
            return;
        }
        ViewUtils.setViewTag(titleView, BaseAreaManager.TITLE_TAG_KEY, true);

        ToolbarUtils.bindToolbar(titleView, mVToolbar);
    }

    /**
     * 描述：创建和添加所有可能用到的View，包括主标题、左右侧按钮.
     * <p>
     */
    private void ensureChildViews_initStep0() {
        // 主标题的上下内边距，平板设备的紧凑布局下为0
        int offset = ResourceUtils.getDimensionPixelSize(mContext, WidgetRefresher.TITLE_TOP_PADDING_RES);

        if (DeviceUtils2.isTabletDevice(getContext()) && ResourceUtils.isCompactLayout(getContext())) {
            offset = 0;
        }
        // 创建主标题
        mTitleTextView = new VEditTitleTextView(mContext, null, PendantStyleListener.DEF_STYLE_ATTR);
        // Fixed ids let code elsewhere look up the title, buttons and subtitle by id.
        mTitleTextView.setId(BaseAreaManager.TITLE_VIEW_ID);

        // Gravity follows the current centering flag, and setEditTitleCenter updates it later.
        ViewUtils.setGravity(mTitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        ToolbarUtils.refreshEditLayout(mVToolbar, this);

        // Passing true forces ToolbarUtils.applyTitleTextSize to run here.
        refreshTitleViewDefaultTextSize(true);

        // mTitleTextColorResId was set by initDefStyle earlier in the constructor, which is why
        // that step must come first.
        ViewUtils.setTextColorSafe(mTitleTextView, ResourceUtils.getColor(mContext, mTitleTextColorResId));

        // Top and bottom both get the computed offset, the left keeps the title's own padding, and
        // the right takes this layout's right padding.
        mTitleTextView.setPadding(mTitleTextView.getPaddingLeft(), offset, getPaddingRight(), offset);

        // The max line count comes from an integer resource; setMaxLines can later override it
        // with a positive value.
        mTitleTextView.setMaxLines(ResourceUtils.getIntValue(mContext, IntRes.MAX_LINES_RES));
        // With no custom ellipsize, numeric text is cut in the middle and other text at the end.
        refreshCenterTitleEllpsized();
        ViewGroup.LayoutParams aboveParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is added first, so child order starts title, left, right; a subtitle or custom
        // title is added after them.
        addView(mTitleTextView, aboveParams);

        // 初始化左按钮
        mLeftButton = new VEditButtonViewGroup(mContext, mVToolbar);
        mLeftButton.setId(BaseAreaManager.LEFT_BUTTON_ID);
        ViewGroup.LayoutParams left = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mLeftButton, left);

        // 初始化右按钮
        mRightButton = new VEditButtonViewGroup(mContext, mVToolbar);
        mRightButton.setId(BaseAreaManager.RIGHT_BUTTON_ID);
        ViewGroup.LayoutParams right = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRightButton, right);
    }

    /**
     * Returns one width shared by both buttons. Each shown button gets 30% of the toolbar width
     * minus its own start/end padding and this layout's margins, then has that padding added back.
     * Example: toolbar 1080, margins 0, padding 48 gives round(1032 * 0.3) = 310, plus 48 = 358.
     * The larger of the two results is returned, and 0 when neither button is shown.
     */
    private int getButtonWidth_setMaxWidth() {
        int[] horizontalMargins = ViewUtils.getHorizontalMargins(this);
        int toolbarWidth = mVToolbar.getWidth();
        // Before the toolbar has been laid out its width is 0, so the measured width is tried
        // next.
        if (toolbarWidth <= 0) {
            toolbarWidth = mVToolbar.getMeasuredWidth();
        }
        int selfParentWidth = getMeasuredWidth();
        selfParentWidth += horizontalMargins[0] + horizontalMargins[1];

        // As a last resort, this layout's own measured width plus its horizontal margins stands in
        // for the toolbar width.
        if (toolbarWidth <= 0) {
            toolbarWidth = selfParentWidth;
        }

        int leftButtonWidth = 0;
        if (shouldLayout(mLeftButton)) {
            leftButtonWidth = Math.round((toolbarWidth - mLeftButton.getCurChildPaddingStartEndCount() - (horizontalMargins[0] + horizontalMargins[1])) * 0.3f);
            leftButtonWidth += mLeftButton.getCurChildPaddingStartEndCount();
        }
        int rightButtonWidth = 0;
        if (shouldLayout(mRightButton)) {
            rightButtonWidth = Math.round((toolbarWidth - mRightButton.getCurChildPaddingStartEndCount() - (horizontalMargins[0] + horizontalMargins[1])) * 0.3f);
            rightButtonWidth += mRightButton.getCurChildPaddingStartEndCount();
        }
        return Math.max(leftButtonWidth, rightButtonWidth);
    }

    /**
     * Maps the side flag to the left or right group field.
     */
    private VEditButtonViewGroup getVEditButtonViewGroup(boolean isLeft) {
        VEditButtonViewGroup mVEditButtonViewGroup = null;
        if (isLeft) {
            mVEditButtonViewGroup = mLeftButton;
        } else {
            mVEditButtonViewGroup = mRightButton;
        }
        return mVEditButtonViewGroup;
    }

    /**
     * Reads the flag for the second-title line, the line height and an anti-aliased, dithered
     * paint, then resolves the title and subtitle color resource ids from the styled attributes.
     */
    private void initDefStyle(AttributeSet attrs) {
        drawInEdit = ResourceUtils.getBoolean(mContext, BoolRes.DRAW_IN_EDIT_RES);
        mSecondTitleHorLineHeight = ResourceUtils.getDimensionPixelSize(mContext, WidgetRefresher.SECOND_TITLE_HOR_LINE_HEIGHT_RES);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);

        // The array is passed to loadThemeColorFromAttrs with false, so colors are only resolved
        // here, not applied, and the array is recycled right after.
        TypedArray arr = mContext.obtainStyledAttributes(attrs, SettingsManager.TITLE_STYLEABLE, PendantStyleListener.DEF_STYLE_ATTR, 0);
        loadThemeColorFromAttrs(arr, false);
        arr.recycle();
    }

    private void initEditlayoutParams() {
        // Large screens use their own resource for the vertical shift that layoutChildBtn adds to
        // both buttons.
        int resId = DeviceUtils.isLargeScreen() ? WidgetRefresher.BTN_TOP_OFFSET_LARGE_RES : WidgetRefresher.BTN_TOP_OFFSET_RES;
        mDeltaTopBtn = ResourceUtils.getDimensionPixelSize(mContext, resId);
        // The layout starts GONE and stays hidden until something sets it visible.
        setVisibility(View.GONE);
        ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(frameParams);
        // Clears the will-not-draw flag so onDraw runs for this ViewGroup.
        setWillNotDraw(false);
        setId(BaseAreaManager.ROOT_VIEW_ID);
        setBackground(null);
    }

    /**
     * <p>描述：左右按钮的位置布局.</p>
     */
    private void layoutChildBtn(View childView) {
        // A hidden button is not positioned and keeps its previous bounds.
        if (!shouldLayout(childView)) {
            return;
        }
        int selfParentWidth = getMeasuredWidth();
        int selfParentHeight = getMeasuredHeight();
        int parentPaddingLeft = getPaddingLeft();
        // This is the x coordinate of the inner right edge, not a padding amount.
        final int parentPaddingRight = selfParentWidth - getPaddingRight();

        int childViewHeight = childView.getMeasuredHeight();
        int childViewWidth = childView.getMeasuredWidth();
        Rect rect = new Rect();
        // Buttons are centered vertically and then shifted by mDeltaTopBtn. Example: height 168,
        // button 96, delta 6 gives top 6 + 36 = 42 and bottom 138.
        rect.top = mDeltaTopBtn + (selfParentHeight - childViewHeight) / 2;
        rect.bottom = rect.top + childViewHeight;

        boolean isLtr = (getLayoutDirection() == LAYOUT_DIRECTION_LTR);

        // In LTR the left button sits at the inner left edge and the right button at the inner
        // right edge; in RTL the two are mirrored.
        if (childView == mLeftButton) {
            rect.left = isLtr ? parentPaddingLeft : parentPaddingRight - childViewWidth;
            rect.right = isLtr ? parentPaddingLeft + childViewWidth : parentPaddingRight;
        } else if (childView == mRightButton) {
            rect.left = isLtr ? parentPaddingRight - childViewWidth : parentPaddingLeft;
            rect.right = isLtr ? parentPaddingRight : parentPaddingLeft + childViewWidth;
        }
        childView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 描述：EditLayout内的标题和副标题的布局.
     * <p>
     */
    private void layoutChildTitle_Sub(View childTitleSub) {
        // Positions one title-type child (title, subtitle or custom title); onLayout calls it once
        // for each, so shared values are recomputed on every call.
        if (!shouldLayout(childTitleSub)) {
            return;
        }
        final boolean hasTitle = shouldLayout(mTitleTextView);
        boolean hasSubTitle = shouldLayout(mSubtitleTextView);
        boolean hasCustomTitle = shouldLayout(mCustomTitleView);
        // Margin and offset come from ToolbarUtils and depend on whether a subtitle is shown.
        mTitleAndSubtitleVerMargin = ToolbarUtils.getTitleSubtitleMargin(mVToolbar, hasSubTitle);
        mTitleAndSubtitleVerOffset = ToolbarUtils.getTitleSubtitleOffset(mVToolbar, hasSubTitle);
        int childWidthSize = childTitleSub.getMeasuredWidth();
        int childHeighSize = childTitleSub.getMeasuredHeight();
        Rect titleRect = new Rect();
        int vToolBarWidthSize = getMeasuredWidth();
        int vToolBarHeighSize = getMeasuredHeight();

        // 主标题（或自定义标题）与副标题同时显示的情况
        if (hasSubTitle && (hasTitle || hasCustomTitle)) {
            // A custom title takes the title's place when measuring the stacked pair.
            View titleLayoutView = mCustomTitleView;
            if (titleLayoutView == null) {
                titleLayoutView = mTitleTextView;
            }
            int[] titleMeasuredSize = ViewUtils.getMeasuredSize(titleLayoutView);
            int[] subTitleMeasuredSize = ViewUtils.getMeasuredSize(mSubtitleTextView);
            // realHeight is the full height of the stacked pair. Example: margin 4, title 60,
            // subtitle 40 gives 104, and in a 168-high layout the pair starts at round(64 / 2.0) =
            // 32.
            int realHeight = mTitleAndSubtitleVerMargin + titleMeasuredSize[1] + subTitleMeasuredSize[1];
            float moveOffsetRatio = ToolbarUtils.getTitleOffsetRatio(mVToolbar, titleLayoutView);
            //开启了偏移量设置且EditLayout的高度小于两个标签高度之和时，按0.13倍偏移比例向上偏移。
            if (moveOffsetRatio != 0 && vToolBarHeighSize < realHeight) {
                // Example: ratio 100 gives (int)(13.0) = 13, so the pair starts 13 px above the
                // top.
                titleRect.top = 0 - (int) (0.13f * moveOffsetRatio);
            } else {
                titleRect.top = Math.round((vToolBarHeighSize - realHeight) / 2.0f);
            }

            // 展示主标题
            if (childTitleSub == mTitleTextView || childTitleSub == mCustomTitleView) {
                // The title runs from the pair's top down by its own measured height.
                titleRect.bottom = titleRect.top + childHeighSize;
            } else if (childTitleSub == mSubtitleTextView) {
                // 展示副标题
                if (moveOffsetRatio != 0) {
                    if (vToolBarHeighSize < realHeight) {
                        //副标题的下移量取(vToolBarHeighSize - subTitleMeasuredSize[1])与1.25倍偏移比例的较大者，避免与主标题重叠。
                        titleRect.top = titleRect.top + Math.max(vToolBarHeighSize - subTitleMeasuredSize[1], (int) (moveOffsetRatio * 1.25f));
                    } else {
                        titleRect.top = titleRect.top + titleMeasuredSize[1];
                    }
                } else {
                    // Without an offset ratio the subtitle sits right under the title plus the
                    // margin. In the 168-high example that is 32 + 60 + 4 = 96.
                    titleRect.top = titleRect.top + titleMeasuredSize[1] + mTitleAndSubtitleVerMargin;
                }
                titleRect.bottom = titleRect.top + childHeighSize;
            }
            // The same vertical offset moves title and subtitle, so their spacing is kept.
            titleRect.offset(0, mTitleAndSubtitleVerOffset);
        } else {
            // 只需要展示一个标题的情况，无副标题
            titleRect.top = Math.round((vToolBarHeighSize - childHeighSize) / 2.0f);
            titleRect.bottom = titleRect.top + childHeighSize;
            titleRect.offset(0, 0);
        }

        if (isTitleCenter) {
            // Centering uses the full measured width and ignores padding. Example: width 1080,
            // child 400 gives left 340 and right 740.
            titleRect.left = Math.round((vToolBarWidthSize - childWidthSize) / 2.0f);
            titleRect.right = Math.round((vToolBarWidthSize + childWidthSize) / 2.0f);
        } else {
            boolean mLayoutRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // Start-aligned titles begin at the left button's right edge, which is only correct
            // because onLayout positions the buttons before the titles.
            titleRect.left = mLeftButton.getRight();
            titleRect.right = titleRect.left + childWidthSize;
            if (mLayoutRtl) {
                // In RTL the left button sits at the right side, so the title ends at its left
                // edge and grows leftward.
                titleRect.right = mLeftButton.getLeft();
                titleRect.left = titleRect.right - childWidthSize;
            }
        }
        childTitleSub.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
    }

    private void refreshCenterTitleEllpsized() {
        // A caller's custom ellipsize wins, and a missing title view leaves nothing to set.
        if (mTitleTextView == null || centerTitleEllpsizedCustom != null) return;

        if (NumberUtils.isNumericText(mTitleTextView.getText())) {
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Rebuilds accessibility so the title block is read as one node on this layout. The titles are
     * made non-focusable and unimportant, while both buttons stay focusable and important.
     */
    private void refreshTalkback() {
        View titleView = mCustomTitleView;
        if (titleView == null) {
            titleView = mTitleTextView;
        }
        ViewUtils.setFocusable(this, true);
        ViewUtils.setFocusable(titleView, false);
        ViewUtils.setFocusable(mSubtitleTextView, false);
        ViewUtils.setFocusable(mLeftButton, true);
        ViewUtils.setFocusable(mRightButton, true);
        ViewUtils.setImportantForAccessibility(mLeftButton, IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewUtils.setImportantForAccessibility(mRightButton, IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewUtils.setImportantForAccessibility(titleView, IMPORTANT_FOR_ACCESSIBILITY_NO);

        // A shown custom title is used alone; otherwise the title and subtitle are used, and a
        // null or hidden subtitle is dropped by the shouldLayout check below.
        List<View> viewList = new ArrayList<>();
        if (shouldLayout(mCustomTitleView)) {
            viewList.add(titleView);
        } else if (shouldLayout(mTitleTextView)) {
            viewList.add(mTitleTextView);
            viewList.add(mSubtitleTextView);
        }
        // Non-empty texts are joined with a comma. Example: "Select items" and "3 selected" give
        // "Select items,3 selected".
        CharSequence talkbackText = "";
        for (int i = 0; i < ListUtils.size(viewList); i++) {
            View view = ListUtils.get(viewList, i);
            if (shouldLayout(view)) {
                CharSequence textStr = ViewUtils.getDescriptionText(view);
                if (!NumberUtils.isEmptyString(textStr + "")) {
                    if (NumberUtils.isEmptyString(talkbackText + "")) {
                        talkbackText = textStr;
                    } else {
                        talkbackText = talkbackText + "," + textStr;
                    }
                }
            }
        }
        // The joined text goes on this layout, and an empty result clears it.
        ViewUtils.setContentDescription(this, talkbackText);
    }

    /**
     * Defers requestLayout to the next animation frame, so measureChild can ask for another pass
     * without requesting one in the middle of the current pass. Nothing is scheduled while this
     * layout is not visible.
     */
    private void requestLayoutNextFrame() {
        if (!ViewUtils.isVisible(this)) {
            return;
        }
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                VEditLayout.this.requestLayout();
            }
        });
    }

    /**
     * Title colors set here also reach the toolbar's title callback, which is passed the colors
     * the view actually holds after the set.
     */
    private void setCenterTitleTextColorFinal(ColorStateList colorList) {
        mTitleTextView.setTextColor(colorList);
        mVToolbar.getTitleCallBack().onTitleTextColorChanged(mTitleTextView.getTextColors());
    }

    /**
     * 标题宽度超出可用宽度时，只显示其中的数字部分。
     *
     * @param curTitle 当前标题。
     * @param curTitleNumber 当前数字。
     */
    private void showTitleWithNumber(CharSequence curTitle, String curTitleNumber) {
        // The title is shortened to the number only when its full text would be wider than the max
        // width minus horizontal padding. mLastTitleContent keeps the full text, so later passes
        // show it again once it fits.
        float titleWidth = mTitleTextView.getPaint().measureText(curTitle.toString());
        // Example: max width 500 and padding 20 + 20 give 460 px, so a title measured at 520 px is
        // shown as its number.
        int maxTitlePix = mTitleTextView.getMaxWidth() - mTitleTextView.getPaddingLeft() - mTitleTextView.getPaddingRight();
        if (titleWidth > maxTitlePix) {
            // setText runs only when the text differs, because this path runs on every layout pass
            // and each setText would ask for layout again.
            if (!TextUtils.equals(mTitleTextView.getText(), curTitleNumber)) {
                mTitleTextView.setText(curTitleNumber);
            }
        } else if (!TextUtils.equals(mTitleTextView.getText(), curTitle)) {
            mTitleTextView.setText(curTitle);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Drawing is left to the parent class; the extra steps only log and invalidate.
        boolean more = super.drawChild(canvas, child, drawingTime);
        // Debug-only log of each child draw.
        if (DebugFlags.DEBUG) {
            LogUtils2.d(TAG, "drawChild: sb = " + new StringBuffer()
                    .append(" drawChild = " + more + ";")
                    .append(" canvas = " + NumberUtils.describeCanvas(canvas) + "@" + canvas.hashCode() + ";")
                    .append(" child = " + ResourceUtils.describeView(child) + ";")
                    .append(" drawingTime = " + drawingTime + ";")
            );
        }
        // When the toolbar asks for it, each child is invalidated after it is drawn, so it is
        // drawn again on the next frame.
        if (mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return more;
    }

    /**
     * 描述：完成右侧按钮的加载进度圈动画.
     * <p>
     */
    public void finishRightButtonLoading(CharSequence retry) {
        // Delegates to the right group, which owns the loading indicator; retry is passed through.
        mRightButton.finishButtonLoading(retry);
    }

    /**
     * 获取EditLayout内副标题的TextView控件.
     * <p>
     *
     * @return 副标题文本控件
     */
    public TextView getCenterSubTitleView() {
        return mSubtitleTextView;
    }

    /**
     * 描述：获取副标题显示文本.
     */
    public CharSequence getCenterSubTitleViewText() {
        // Goes through ViewUtils because the subtitle may be null.
        return ViewUtils.getViewText(mSubtitleTextView);
    }

    /**
     * 描述：获取编辑区域内的主标题控件.
     */
    public TextView getCenterTitle() {
        return mTitleTextView;
    }

    /**
     * 描述：获取编辑区域内的主标头显示文本.
     */
    public CharSequence getCenterTitleViewText() {
        return mTitleTextView.getText();
    }

    /**
     * 描述：获取编辑区域内容的UI模式.
     */
    public int getEditBtnViewUIMode(boolean isLeft) {
        // Reads the UI mode kept by the chosen button group.
        return isLeft ? mLeftButton.getEditBtnViewUIMode() : mRightButton.getEditBtnViewUIMode();
    }

    public int getEditButtonGroupUIMode(boolean isLeft) {
        VToolbarFrameLayoutMergVCheckBox mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        // Falls back to 0 when the chosen group is null.
        if (mVEditButtonViewGroup == null) return 0;
        return mVEditButtonViewGroup.getViewGroupUIMode();
    }

    /**
     * 描述：获取按钮上CheckBox的选择类型，按钮不存在时返回默认值30.
     */
    public int getEditButtonVCheckBoxSelectType(boolean isLeft) {
        VToolbarFrameLayoutMergVCheckBox mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        // When the group is null the fixed default 30 is returned instead of the check box type.
        if (mVEditButtonViewGroup == null) return 30;
        return mVEditButtonViewGroup.getVCheckBoxSelectType();
    }


    public Drawable getImageButtonIcon(boolean isLeft) {
        VEditButtonViewGroup child = getVEditButtonViewGroup(isLeft);
        if (child == null) return null;
        // Returns null when the group is null, otherwise the group's image drawable.
        return child.getImageDrawable();
    }

    /**
     * 描述：获取左侧按钮视图对象.
     */
    public TextView getLeftButton() {
        // Returns the group's inner text view, not the group itself.
        return mLeftButton.getChildView();
    }

    /**
     * 描述：获取左侧按钮显示文本.
     */
    public CharSequence getLeftButtonText() {
        return mLeftButton.getButtonText();
    }

    public int getLeftButtonViewUIMode() {
        return getEditBtnViewUIMode(true);
    }

    /**
     * 描述：获取右侧按钮视图对象.
     */
    public TextView getRightButton() {
        return mRightButton.getChildView();
    }

    /**
     * 描述：获取右侧按钮显示文本.
     */
    public CharSequence getRightButtonText() {
        return mRightButton.getButtonText();
    }

    public int getRightButtonViewUIMode() {
        return getEditBtnViewUIMode(false);
    }

    public View getVCheckBox(boolean isLeft) {
        VToolbarFrameLayoutMergVCheckBox mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (mVEditButtonViewGroup == null) return null;
        return mVEditButtonViewGroup.getVCheckBox();
    }

    /**
     * 描述：是否居中显示.
     *
     */
    public boolean isEditTitleCenter() {
        return isTitleCenter;
    }

    /**
     * 描述：是否正处于右侧按钮的加载加载动画.
     */
    public boolean isRightButtonLoading() {
        return mRightButton.isButtonLoading();
    }

    /**
     * Resolves the title and subtitle color resource ids. A null array is replaced with one from
     * the default style attribute; only that self-obtained array is recycled here, and a caller's
     * array is left to the caller.
     */
    public void loadThemeColorFromAttrs(TypedArray arr, boolean isFromSetMyDynamicColor) {
        boolean customArr = arr == null;
        if (customArr) {
            arr = mContext.obtainStyledAttributes(null, SettingsManager.TITLE_STYLEABLE, PendantStyleListener.DEF_STYLE_ATTR, 0);
        }
        // The title id comes from the attribute with a default fallback and then passes through
        // the toolbar's resolver; the subtitle id is resolved from its default alone, without
        // reading the array.
        mTitleTextColorResId = ToolbarUtils.resolveTitleColorRes(mVToolbar, arr.getResourceId(SettingsManager.TITLE_COLOR_ATTR, AnimationCallback.DEFAULT_TITLE_COLOR_RES));
        mSubTitleTextColorResId = ToolbarUtils.resolveSubTitleColorRes(mVToolbar, AnimationCallback.DEFAULT_SUBTITLE_COLOR_RES);
        if (customArr) {
            arr.recycle();
        }
        // Colors are applied right away only when this is called from the dynamic-color path;
        // during construction the ids are only stored.
        if (isFromSetMyDynamicColor) {
            ToolbarUtils.applyThemeColors(mContext, mVToolbar, this);
        }
    }

    /**
     * <p>描述：计算EditLayout组件内子View的宽度.</p>
     *
     */
    @Override
    protected void measureChild(View childView, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Hidden children are skipped and keep their previous measured sizes.
        if (!shouldLayout(childView)) {
            return;
        }
        int[] parentPadding = ViewUtils.getHorizontalPadding(this);
        int[] parentVerticalpadding = ViewUtils.getVerticalPadding(this);

        int parentWidthSize = MeasureSpec.getSize(parentWidthMeasureSpec);
        int parentHeighSize = MeasureSpec.getSize(parentHeightMeasureSpec);

        int childHeightMeasureSpec;
        // The same variable first holds the horizontal padding sum and then the vertical one; both
        // are taken off the parent sizes.
        int lateralSpace = parentPadding[0] + parentPadding[1];
        parentWidthSize = parentWidthSize - lateralSpace;
        lateralSpace = parentVerticalpadding[0] + parentVerticalpadding[1];
        parentHeighSize = parentHeighSize - lateralSpace;

        int[] childHorizontalmargins = ViewUtils.getHorizontalMargins(childView);
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();

        // The height starts exact at the inner height, and getChildMeasureSpec then narrows it by
        // the child's height parameter; WRAP_CONTENT turns it into an at-most bound.
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeighSize, MeasureSpec.EXACTLY);
        childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(childHeightMeasureSpec, 0, layoutParams.height);

        if (childView == mLeftButton || childView == mRightButton) {
            // Both buttons get the same shared width and a matching child max width, so their
            // visible text is capped alike.
            int maxWidth = getButtonWidth_setMaxWidth();
            ((VEditButtonViewGroup) childView).setChildViewMaxWidth(maxWidth);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            // Child margins are taken off, and with WRAP_CONTENT the button may be narrower than
            // maxWidth.
            childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(childWidthMeasureSpec, childHorizontalmargins[0] + childHorizontalmargins[1], layoutParams.width);
            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // If the two buttons would need more than the inner width, another layout is
            // scheduled. Example: inner width 1000 and maxWidth 520 give 1040 > 1000.
            if (maxWidth * 2 > parentWidthSize) {
                requestLayoutNextFrame();
            }
        } else if (childView == mTitleTextView || childView == mSubtitleTextView || childView == mCustomTitleView) {
            // Titles get the inner width minus twice the wider button, so a centered title clears
            // both buttons. Example: 1080 with buttons 358 and 300 gives 1080 - 716 = 364. This
            // reads the buttons' measured widths, so onMeasure measures buttons first.
            int subtractWidth = parentWidthSize - (Math.max(mLeftButton.getMeasuredWidth(), mRightButton.getMeasuredWidth()) * 2);
            ViewUtils.applyTextMaxWidth(childView, subtractWidth);
            // A negative width means the buttons leave no room, so another pass is scheduled.
            if (subtractWidth < 0) {
                requestLayoutNextFrame();
            }
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(subtractWidth, MeasureSpec.EXACTLY);
            childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(childWidthMeasureSpec, 0, layoutParams.width);
            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    /**
     * 描述：View附加到窗口时的处理.
     * <p>
     */
    @Override
    protected void onAttachedToWindow() {
        // Reapplies the toolbar's edit-layout settings each time the view is attached.
        super.onAttachedToWindow();
        ToolbarUtils.refreshEditLayout(mVToolbar, this);
        // Lets children draw outside this layout's bounds.
        setClipChildren(false);
    }

    /**
     * <p>描述：屏幕配置发生变化，View状态发生改变时触发.</p>
     * <p>
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Text may have changed since the last setting, so the numeric versus end ellipsize choice
        // is made again.
        refreshCenterTitleEllpsized();
        int newUiNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Colors are reapplied only when the toolbar follows configuration night changes and the
        // night bits actually changed.
        if (mVToolbar.isNightModeFollowwConfigurationChange() && mCurrentUiMode != newUiNightMode) {
            mCurrentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            ToolbarUtils.applyThemeColors(mContext, mVToolbar, this);
        }

        // The edit-layout refresh runs on every configuration change, whether or not the colors
        // changed.
        ToolbarUtils.refreshEditLayout(mVToolbar, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitleTextLine(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the toolbar content is not clickable, touches that land on either button are taken
        // by this layout and never reach the button; other touches follow normal dispatch.
        boolean on = mVToolbar.isVToolbarContentCanClick();
        if (!on) {
            boolean isTouchLeftChildVew = ToolbarUtils.isTouchInView(ev, mLeftButton);
            if (isTouchLeftChildVew) {
                LogUtils2.warn("Intercept MotionEvent, vtoolbar subview is not clickable.");
                return true;
            }
            boolean isTouchRightChildVew = ToolbarUtils.isTouchInView(ev, mRightButton);
            if (isTouchRightChildVew) {
                LogUtils2.warn("Intercept MotionEvent, vtoolbar subview is not clickable.");
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * <p>描述：EditLayout组件 内子View布局的位置控制方法</p>
     * <p>
     *
     * @param changed 当前View是否发生变化
     * @param left    组件距离父窗口左侧的距离
     * @param top     组件距离父窗口顶部的距离
     * @param right   组件距离父窗口右侧的距离
     * @param bottom  组件距离父窗口底部的距离
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Buttons go first because start-aligned titles read the left button's edges. The
        // number-only check runs last, on the title the measure pass has just sized.
        layoutChildBtn(mLeftButton);
        layoutChildBtn(mRightButton);
        layoutChildTitle_Sub(mTitleTextView);
        layoutChildTitle_Sub(mSubtitleTextView);
        layoutChildTitle_Sub(mCustomTitleView);
        checkIfOnlyShowNumbers(mLastTitleContent);
    }

    /**
     * <p>描述：计算EditLayout组件的大小.</p>
     * <p>
     *
     * @param widthMeasureSpec  父窗口宽度的规格和大小
     * @param heightMeasureSpec 父窗口高度的规格和大小.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent call sets this layout's own size from the specs, so
        // getButtonWidth_setMaxWidth sees a current measured width. Buttons are measured before
        // titles because the title width is derived from their measured widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 两个按钮的视图宽度
        measureChild(mLeftButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mTitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mSubtitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mCustomTitleView, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * <p>描述：显示状态发生变化时触发.</p>
     * <p>
     *
     * @param changedView 状态发生变化的view
     * @param visibility  view的显示状态
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Any visibility change of this view or an ancestor reapplies colors; the null check
        // covers a call made before the toolbar field is set.
        super.onVisibilityChanged(changedView, visibility);
        if (mVToolbar != null) {
            ToolbarUtils.applyThemeColors(mContext, mVToolbar, this);
        }
    }

    /**
     * 描述：刷新主标题的默认字号.
     */
    public void refreshTitleViewDefaultTextSize(boolean needForceReload) {
        // Passing false does nothing; only a forced reload reapplies the toolbar's title text
        // size.
        if (!needForceReload) {
            return;
        }
        ToolbarUtils.applyTitleTextSize(mVToolbar, mTitleTextView);
    }

    public void resetViewDefColor() {
        // Theme colors are reapplied first, then each button resets its own default colors.
        ToolbarUtils.applyThemeColors(mContext, mVToolbar, this);
        mLeftButton.resetDefColor();
        mRightButton.resetDefColor();
    }

    /**
     * 描述：重新启动右侧按钮的加载进度圈.
     */
    public void restartRightButtonLoading() {
        mRightButton.restartButtonLoading();
    }

    /**
     * 描述：设置副标题信息contentDescription.
     *
     * @param str 副标题按钮信息contentDescription
     * @see View#setContentDescription(CharSequence)
     */
    public void setCenterSubTitleContentDescription(String str) {
        ViewUtils.setContentDescription(mSubtitleTextView, str);
    }

    /**
     * 描述：设置EditLayout内副标题显示文本.
     * <p>
     *
     * @param text 副标题显示文本
     */
    public void setCenterSubTitleText(CharSequence text) {
        // Non-empty text makes sure the subtitle exists and is attached. The view is built once as
        // single-line and end-ellipsized, without font padding, with a font level chosen by the
        // large-font setting, and then themed.
        if (!TextUtils.isEmpty(text)) {
            if (mSubtitleTextView == null) {
                mSubtitleTextView = new VEditTitleTextView(mContext);
                mSubtitleTextView.setId(BaseAreaManager.SUBTITLE_VIEW_ID);
                mSubtitleTextView.setSingleLine();
                mSubtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                mSubtitleTextView.setIncludeFontPadding(false);
                mSubtitleTextView.setFontLimitedLevel(OsVersionUtils.isLargeFont() ? 3 : 4);
                ToolbarUtils.initSubtitleTheme(mVToolbar, mSubtitleTextView);
            }
            ViewUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : (Gravity.START));
            // Padding is cleared so layoutChildTitle_Sub positions the subtitle by measured height
            // alone.
            ViewUtils.setPaddingIfChanged(mSubtitleTextView, 0, 0, 0, 0);
            ToolbarUtils.updateSubtitleTheme(mSubtitleTextView, mVToolbar);
            ViewUtils.addViewSafe(this, mSubtitleTextView);
        } else {
            // Empty text detaches the subtitle but keeps the instance for later reuse.
            ViewUtils.removeViewSafe(this, mSubtitleTextView);
        }
        // The text is set even after detaching, so a later getter returns the empty value.
        ViewUtils.setTextSafe(mSubtitleTextView, text);
        ViewUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : (Gravity.START));
        refreshTalkback();
        if (mTitleTextView != null) {
            // The title keeps font padding only without a subtitle, which makes the stacked pair
            // tighter.
            mTitleTextView.setIncludeFontPadding(TextUtils.isEmpty(text));
        }
        if (mVToolbar != null) {
            ToolbarUtils.applyThemeColors(mContext, mVToolbar, this);
        }
    }

    /**
     * 描述：设置EditLayout内主标题contentDescription.
     * <p>
     *
     * @param str 主标题contentDescription
     */
    public void setCenterTitleContentDescription(String str) {
        // Updating the title description also rebuilds the combined description on this layout.
        mTitleTextView.setContentDescription(str);
        refreshTalkback();
    }

    /**
     * 描述：设置中间区域标题文字的省略模式.
     * <p>
     *
     * @param where 文字的省略模式
     */
    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt where) {
        // Null returns the title to the automatic numeric/end choice; any other value is applied
        // directly.
        centerTitleEllpsizedCustom = where;
        if (mTitleTextView == null) return;
        if (centerTitleEllpsizedCustom == null) {
            refreshCenterTitleEllpsized();
        } else {
            mTitleTextView.setEllipsize(where);
        }
    }

    /**
     * 描述：设置EditLayout中字段的阴影效果.
     * <p>
     *
     * @param radius 文字阴影的半径
     * @param dx     文字阴影根据x轴尺寸平移值
     * @param dy     文字阴影根据y轴尺寸平移值
     * @param color  文字阴影的颜色
     */
    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int color) {
        mTitleTextView.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * 描述：设置EditLayout内主标题显示文本.
     * <p>
     *
     * @param text 主标题显示文本
     */
    public void setCenterTitleText(CharSequence text) {
        // The full text is stored before any only-number shortening, which later works from this
        // copy.
        mLastTitleContent = text;
        // An empty title hides the view, so ensureCenterTitle_initStep1 skips binding until text
        // appears.
        ViewUtils.setVisibility(mTitleTextView, NumberUtils.isEmptyString(String.valueOf(text)) ? View.GONE : View.VISIBLE);
        ensureCenterTitle_initStep1(mTitleTextView);
        mTitleTextView.setText(text);
        // In only-number mode the ellipsize is not refreshed here.
        if (!mOnlysShowNumber) {
            refreshCenterTitleEllpsized();
        }
        refreshTalkback();
        // The toolbar's title callback receives the full text, not any shortened form.
        mVToolbar.getTitleCallBack().onTitleTextChanged(text);
    }

    /**
     * 描述：设置EditLayout主标题的TextAppearance.
     * <p>
     *
     * @param styleId 样式类型Id，用于改变主标题的样式
     */
    public void setCenterTitleTextAppearance(int styleId) {
        mTitleTextView.setTextAppearance(mContext, styleId);
    }

    /**
     * 描述：设置EditLayout内主标题文本颜色.
     *
     * @param color 颜色
     */
    public void setCenterTitleTextColor(int color) {
        // Wraps a single color into a state list for the shared setter that notifies the toolbar.
        ColorStateList colorList = ColorStateList.valueOf(color);
        setCenterTitleTextColorFinal(colorList);
    }

    /**
     * 描述：设置EditLayout内主标题透明度.
     * <p>
     *
     * @param alpha 主标题透明度，alpha=0时，表示(view)完全透明，alpha=1时，表示完全不透明
     */
    public void setCenterTitleViewAplha(float alpha) {
        ViewUtils.setAlpha(mTitleTextView, alpha);
        // The toolbar's title callback is told the new alpha as well.
        mVToolbar.getTitleCallBack().onTitleAlphaChanged(alpha);
    }

    /**
     * 描述：设置一个按钮的属性信息.
     *
     * @param isLeft             若为true，表示左侧按钮，若为false，表示右侧按钮
     * @param btnContentDescribe 按钮的属性信息contentDescription
     */
    public void setEditBtnContentDes(boolean isLeft, CharSequence btnContentDescribe) {
        if (isLeft) {
            // The description is set on the whole group, not on its inner text view.
            ViewUtils.setContentDescription(mLeftButton, btnContentDescribe);
        } else {
            ViewUtils.setContentDescription(mRightButton, btnContentDescribe);
        }
    }

    /**
     * 描述：设置一个按钮的icon资源id.
     * <p>
     *
     * @param isLeft 若为true，表示左侧按钮，若为false，表示右侧按钮
     * @param icon   icon资源id
     */
    public void setEditBtnIcon(boolean isLeft, int icon) {
        VEditButtonViewGroup mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        // Null guard for a missing group; the icon set is left to the group.
        if (mVEditButtonViewGroup == null) return;
        mVEditButtonViewGroup.setBtnIcon(icon);
    }

    /**
     * 描述：设置某个按钮上显示的文本.
     * <p>
     *
     * @param isLeft  若为true，表示左侧按钮，若为false，表示右侧按钮
     * @param resText 按钮上显示的文本
     */
    public void setEditBtnText(boolean isLeft, CharSequence resText) {
        VEditButtonViewGroup mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (mVEditButtonViewGroup == null) return;
        // In text UI mode empty text hides the group and non-empty text shows it; other modes keep
        // their visibility.
        if (ToolbarUtils.isTextUiMode(mVEditButtonViewGroup.getViewGroupUIMode())) {
            ViewUtils.setVisibility(mVEditButtonViewGroup, NumberUtils.isEmptyString(String.valueOf(resText)) ? View.GONE : View.VISIBLE);
        }
        // The text is always passed on, including empty text.
        mVEditButtonViewGroup.setButtonText(resText, true);
    }

    /**
     * 描述：设置左右按钮的模式UI类型.
     * <p>
     *
     * @param isLeft    若为true，表示左侧按钮，若为false，表示右侧按钮
     * @param uiModeReq 按钮的UI模式
     */
    public void setEditBtnViewUIMode(boolean isLeft, int uiModeReq) {
        if (isLeft) {
            // Only the stored menu-view UI mode of the chosen group changes.
            mLeftButton.setCurMenuViewUIMode(uiModeReq);
        } else {
            mRightButton.setCurMenuViewUIMode(uiModeReq);
        }
    }

    public void setEditButtonCheckBoxCustomCheckBackgroundColor(boolean isLeft, int checkBoxBGColor) {
        VToolbarFrameLayoutMergVCheckBox mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (mVEditButtonViewGroup == null) return;
        mVEditButtonViewGroup.setCustomCheckBackgroundColor(checkBoxBGColor);
    }

    /**
     * 描述：设置按钮上的某个CheckBox与用户交互时的回调监听函数.
     * <p>
     *
     * @param isLeft                若为true，表示左侧按钮，若为false，表示右侧按钮
     * @param onCheckTypeChangedListener 按钮上的某个CheckBox
     */
    public void setEditButtonCheckTypeChangedListener(boolean isLeft, VToolbarCheckBox.OnCheckTypeChangedListener onCheckTypeChangedListener) {
        VToolbarFrameLayoutMergVCheckBox mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (mVEditButtonViewGroup == null) return;
        mVEditButtonViewGroup.setVCheckTypeChangedListener(onCheckTypeChangedListener);
    }

    /**
     * 描述：设置某个按钮单击事件.
     * <p>
     *
     * @param isLeft   若为true，表示左侧按钮，若为false，表示右侧按钮
     * @param listener 某个按钮单击事件监听
     */
    public void setEditButtonClickListener(boolean isLeft, OnClickListener listener) {
        VToolbarFrameLayoutMergVCheckBox mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (mVEditButtonViewGroup == null) return;
        mVEditButtonViewGroup.setOnClickListener(listener);
    }

    public void setEditButtonGroupUIMode(boolean isLeft, int uiModeReq) {
        VToolbarFrameLayoutMergVCheckBox mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (mVEditButtonViewGroup == null) return;
        // The group is made visible before its UI mode is set.
        ViewUtils.setVisibility(mVEditButtonViewGroup, View.VISIBLE);
        mVEditButtonViewGroup.setViewGroupUIMode(uiModeReq);
    }

    public void setEditButtonIconColor(boolean isLeft, ColorStateList colorList) {
        VEditButtonViewGroup mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (mVEditButtonViewGroup == null) return;
        mVEditButtonViewGroup.setButtonIconColor(colorList);
    }

    /**
     * 描述：设置左右按钮的跑马灯次数.
     * <p>
     */
    public void setEditButtonMarqueeCount(int marqueeCount) {
        // Both groups get the same marquee count, each behind a null check.
        if (mRightButton != null) {
            mRightButton.setEditButtonMarqueeCount(marqueeCount);
        }

        if (mLeftButton != null) {
            mLeftButton.setEditButtonMarqueeCount(marqueeCount);
        }
    }

    public void setEditButtonVCheckBoxCustomCheckFrameColor(boolean isLeft, int checkFrameColor) {
        VToolbarFrameLayoutMergVCheckBox mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (mVEditButtonViewGroup == null) return;
        mVEditButtonViewGroup.setCustomCheckFrameColor(checkFrameColor);
    }

    public void setEditButtonVCheckBoxSelectType(boolean isLeft, int selectTypeNew, VToolbarCheckBox.OnCheckTypeChangedListener onCheckTypeChangedListener) {
        VToolbarFrameLayoutMergVCheckBox mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (mVEditButtonViewGroup == null) return;
        // The new type and its listener are passed on together.
        mVEditButtonViewGroup.setVCheckBoxSelectType(selectTypeNew, onCheckTypeChangedListener);
    }

    public void setEditButtonVisibility(boolean isLeft, int visibility) {
        View mVEditButtonViewGroup = getVEditButtonViewGroup(isLeft);
        // Applies any visibility to the chosen group.
        ViewUtils.setVisibility(mVEditButtonViewGroup, visibility);
    }

    /**
     * <p>描述：设置自定义标题布局，替换主标题视图. </p>
     *
     * @param titleView 一个view，表示自定义标题布局
     */
    public void setEditCustomTitleView(View titleView) {
        // Null or the current custom view is a no-op. Otherwise the main title is detached, the
        // new view is added, and any previous custom view is removed from whatever parent holds
        // it.
        if (titleView == null) {
            return;
        }
        if (titleView == mCustomTitleView) {
            return;
        }
        ViewUtils.removeViewSafe(this, mTitleTextView);
        ViewUtils.addViewSafe(this, titleView);
        if (mCustomTitleView != null) {
            ViewUtils.removeViewSafe(mCustomTitleView.getParent(), mCustomTitleView);
        }
        mCustomTitleView = titleView;
        // Talkback is rebuilt so the description now comes from the custom view.
        refreshTalkback();
        invalidate();
    }

    public void setEditOnlyShowNumber(boolean onlysShowNumber) {
        // The last full title is applied again so the number-only rule is checked under the new
        // setting.
        mOnlysShowNumber = onlysShowNumber;
        // Applies the last title again so the only-number rule is re-evaluated. The full text is
        // what gets applied, even if the title was shortened.
        setCenterTitleText(mLastTitleContent);
    }

    /**
     * 描述：设置标题与副标题是否居中显示.
     * <p>
     *
     * @param isCenter true:居中；false：居左。
     */
    public void setEditTitleCenter(boolean isCenter) {
        // A repeated value is a no-op. Otherwise gravity changes and padding is cleared on both
        // title views, which also removes the vertical padding the title got at construction.
        if (isTitleCenter == isCenter) return;
        isTitleCenter = isCenter;
        ViewUtils.setGravity(mTitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        ViewUtils.setPaddingIfChanged(mTitleTextView, 0, 0, 0, 0);
        ViewUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        ViewUtils.setPaddingIfChanged(mSubtitleTextView, 0, 0, 0, 0);
        // A new layout pass lets layoutChildTitle_Sub pick the branch for the new setting.
        requestLayout();
    }

    public void setFontScaleLevel_CenterSubTitle(int fontScaleLevel) {
        // Does nothing until a subtitle has been created.
        VFontLimitedTextView mVFontLimitedTextView = mSubtitleTextView;
        if (mVFontLimitedTextView == null) return;
        mVFontLimitedTextView.setFontLimitedLevel(fontScaleLevel);
    }

    public void setFontScaleLevel_CenterTitle(int fontScaleLevel) {
        // The title view is never null after the constructor, so the level is always applied.
        VFontLimitedTextView mVFontLimitedTextView = mTitleTextView;
        if (mVFontLimitedTextView == null) return;
        mVFontLimitedTextView.setFontLimitedLevel(fontScaleLevel);
    }

    public void setFontScaleLevel_LeftButton(int fontScaleLevel) {
        // Button font levels are set on the group, not on its text view.
        VEditButtonViewGroup mVEditButtonViewGroup = mLeftButton;
        if (mVEditButtonViewGroup == null) return;
        mVEditButtonViewGroup.setFontLimitedLevel(fontScaleLevel);
    }

    public void setFontScaleLevel_RightButton(int fontScaleLevel) {
        VEditButtonViewGroup mVEditButtonViewGroup = mRightButton;
        if (mVEditButtonViewGroup == null) return;
        mVEditButtonViewGroup.setFontLimitedLevel(fontScaleLevel);
    }

    public void setLeftButtonAlpha(float alpha) {
        this.mLeftButton.setAlpha(alpha);
    }

    public void setLeftButtonBackground(int resId) {
        this.mLeftButton.setButtonBackground(resId);
    }

    public void setLeftButtonClickListener(OnClickListener onClickListener) {
        setEditButtonClickListener(true, onClickListener);
    }

    public void setLeftButtonContentDescription(String contentDes) {
        setEditBtnContentDes(true, contentDes);
    }

    public void setLeftButtonEnable(boolean enable) {
        this.mLeftButton.setEnabled(enable);
    }

    public void setLeftButtonStyle(int BGNight, int BGColorNight, int TextColorNight, int BGColorDayNonTint) {
        // The left style passes -1 as the last value, while the right style passes -1 as the
        // fourth.
        this.mLeftButton.setButtonStyle(BGNight, BGColorNight, TextColorNight, BGColorDayNonTint, -1);
    }

    public void setLeftButtonText(CharSequence leftStr) {
        setEditBtnText(true, leftStr);
    }

    public void setLeftButtonTextAppearance(int resId) {
        this.mLeftButton.setButtonAppearance(resId);
    }

    public void setLeftButtonTextColor(int color) {
        // Wraps one color into a default state list and marks it as not raw.
        setLeftButtonTextColor(ViewUtils.createDefaultColorStateList(color), false);
    }

    public void setLeftButtonTextColor(ColorStateList colorList, boolean isRawColor) {
        this.mLeftButton.setButtonTextColor(colorList, isRawColor);
    }

    public void setLeftButtonViewUIMode(int leftButtomViewUIMode) {
        setEditBtnViewUIMode(true, leftButtomViewUIMode);
    }

    public void setLeftButtonVisibility(int visibility) {
        setEditButtonVisibility(true, visibility);
    }

    public void setMaxEms(int maxEms) {
        // Sets max ems on the title view only.
        mTitleTextView.setMaxEms(maxEms);
    }

    /**
     * 描述：设置主标题的最大行数，仅在大于0时生效.
     * <p>
     *
     * @param lines 最大行数
     */
    public void setMaxLines(int lines) {
        // Zero or negative counts are ignored and the resource default stays.
        if (lines > 0) {
            mTitleTextView.setMaxLines(lines);
        }
    }

    /**
     * 描述：设置手机系统色彩相关属性.
     * <p>
     */
    @Override
    public void setMyDynamicColor() {
        // Day dynamic colors come from theme color sources; nothing changes unless the toolbar
        // reports default edit title colors.
        int defPrimaryColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_TITLE_DAY);
        int defTextColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_SUBTITLE_DAY);

        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(defPrimaryColor));
            // The subtitle setter is null-tolerant, since the subtitle may not exist yet.
            ViewUtils.setTextColorSafe(mSubtitleTextView, defTextColor);
        }
    }

    /**
     * 描述：设置夜间模式的主题色.
     * <p>
     */
    @Override
    public void setMyDynamicColorNightMode() {
        // At night the title uses its resolved resource color, while the subtitle uses the theme
        // night color held in defPrimaryColor.
        int defPrimaryColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_SUBTITLE_NIGHT);
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourceUtils.getColor(mContext, mTitleTextColorResId)));
            ViewUtils.setTextColorSafe(mSubtitleTextView, defPrimaryColor);
        }
    }

    /**
     * 描述：设置右侧按钮的透明度.
     * <p>
     *
     * @param alpha 透明度，alpha=0时，表示(view)完全透明，alpha=1时，表示完全不透明
     * @see View#setAlpha(float)
     */
    public void setRightButtonAlpha(float alpha) {
        this.mRightButton.setAlpha(alpha);
    }

    /**
     * 描述：设置右侧按钮的背景图片.
     * <p>
     */
    public void setRightButtonBackground(int backgroundResId) {
        this.mRightButton.setButtonBackground(backgroundResId);
    }

    /**
     * 描述：设置右侧按钮的点击事件监听回调.
     * <p>
     *
     * @param onClickListener 右侧按钮的点击事件监听
     */
    public void setRightButtonClickListener(OnClickListener onClickListener) {
        setEditButtonClickListener(false, onClickListener);
    }

    /**
     * 描述：设置右侧按钮的contentDescription.
     * <p>
     *
     * @param contentDes 右侧按钮的contentDescription
     */
    public void setRightButtonContentDescription(String contentDes) {
        setEditBtnContentDes(false, contentDes);
    }

    /**
     * 描述：设置右侧按钮的可用状态.
     * <p>
     *
     */
    public void setRightButtonEnable(boolean enabled) {
        this.mRightButton.setEnabled(enabled);
    }

    /**
     * 描述：设置右侧按钮加载进度图的高度.
     * <p>
     */
    public void setRightButtonLoadingDrawableHeight(int height) {
        mRightButton.setRightButtonLoadingDrawableHeight(height);
    }

    /**
     * 描述：设置右侧按钮加载进度图的宽度.
     * <p>
     */
    public void setRightButtonLoadingDrawableWidth(int width) {
        mRightButton.setButtonLoadingDrawableWidth(width);
    }

    /**
     * 描述：设置右侧按钮的样式.
     * <p>
     */
    public void setRightButtonStyle(int BGDay, int BGColorDay, int BGColorNight, int TextColor) {
        mRightButton.setButtonStyle(BGDay, BGColorDay, BGColorNight, -1, TextColor);
    }

    /**
     * 描述：设置右侧按钮上的显示文本.
     * <p>
     *
     * @param rightStr 右侧按钮上的显示文本
     */
    public void setRightButtonText(CharSequence rightStr) {
        setEditBtnText(false, rightStr);
    }

    /**
     * 描述：设置右侧按钮的TextAppearance.
     * <p>
     *
     * @param resId 右侧按钮样式资源Id
     */
    public void setRightButtonTextAppearance(int resId) {
        this.mRightButton.setButtonAppearance(resId);
    }

    /**
     * 描述：设置右侧按钮上显示文本的颜色.
     * <p>
     *
     * @param color   右侧按钮上显示文本的颜色
     */
    public void setRightButtonTextColor(int color) {
        setRightButtonTextColor(ViewUtils.createDefaultColorStateList(color), false);
    }

    /**
     * 描述：设置右侧按钮上显示文本的颜色.
     * <p>
     */
    public void setRightButtonTextColor(ColorStateList colorList, boolean isRawColor) {
        this.mRightButton.setButtonTextColor(colorList, isRawColor);
    }

    /**
     * 描述：设置右侧按钮的模式UI类型.
     * <p>
     *
     * @param rightButtomViewUIMode 按钮的UI模式类型
     */
    public void setRightButtonViewUIMode(int rightButtomViewUIMode) {
        setEditBtnViewUIMode(false, rightButtomViewUIMode);
    }

    /**
     * 描述：设置右侧按钮的显示状态.
     * <p>
     *
     * @param visibility 右侧按钮的显示状态，支持值{@link View#VISIBLE}(0)，{@link View#INVISIBLE}(4)，
     *                   {@link View#GONE}(8)
     * @see View#setVisibility(int)
     */
    public void setRightButtonVisibility(int visibility) {
        setEditButtonVisibility(false, visibility);
    }

    /**
     * 描述：设置第二titlebar区域的横线的透明度.
     * <p>
     *
     * @param alpha 横线的透明度
     */
    public void setSecondTitleHorLineAlpha(float alpha) {
        // Values outside 0 to 1 are ignored.
        if ((alpha < 0.0f) || (alpha > 1.0f)) {
            return;
        }
        // Scales the line's original alpha. Example: original 255 and alpha 0.5 give round(127.5)
        // = 128.
        int expectAlphaCur = Math.round(alpha * mOriginAlphaSecondTitleHorLine);
        // Redraws only when the scaled alpha changes.
        if (mCurAlphaSecondTitleHorLine == expectAlphaCur) {
            return;
        }
        mCurAlphaSecondTitleHorLine = expectAlphaCur;
        invalidate();
    }

    /**
     * 描述：设置第二titlebar区域的横线颜色.
     * <p>
     *
     * @param color 横线颜色
     */
    public void setSecondTitleHorLineColor(int color) {
        // Redraws only when the color actually changes.
        if (mSecondTitleHorLineColor == color) {
            return;
        }
        mSecondTitleHorLineColor = color;
        invalidate();
    }

    /**
     * 描述：设置第二titlebar区域的横线是否显示.
     * <p>
     *
     * @param visibility true显示，false不显示
     */
    public void setSecondTitleHorLineVisibility(boolean visibility) {
        // Redraws only when the flag actually changes.
        if (drawInEdit == visibility) {
            return;
        }
        drawInEdit = visibility;
        invalidate();
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorList) {
        // The day and night callbacks for this mode do the same work: the title gets its resource
        // color only under default colors, and the subtitle always gets its resource id.
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourceUtils.getColor(mContext, mTitleTextColorResId)));
        }
        ViewUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    /**
     * 描述：设置夜间模式的系统色彩.
     * <p>
     */
    @Override
    public void setSystemColorNightModeRom14(int[] systemColorList) {
        // Same as the day variant; systemColorList is not read.
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourceUtils.getColor(mContext, mTitleTextColorResId)));
        }
        ViewUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    /**
     * 描述：设置系统色彩Rom13.及以下版本的相关属性.
     * <p>
     */
    @Override
    public void setSystemColorRom13AndLess(float position) {
        // The position argument is not used; colors come from the resolved resource ids.
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourceUtils.getColor(mContext, mTitleTextColorResId)));
        }
        ViewUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    /**
     * 描述：设置talkback自动对焦到预设值.
     * <p>
     */
    public void setTalkbackAutoFoucusDefaultView() {
        // After 200 ms, the first candidate wins. A shown title with text or a shown custom title
        // focuses this layout, which holds their joined description. Failing that, a shown left
        // button with a description is chosen, then the right button.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View feedbackView = null;
                if (shouldLayout(mTitleTextView) && !NumberUtils.isEmptyString(ViewUtils.getDescriptionText(mTitleTextView) + "")) {
                    feedbackView = VEditLayout.this;
                } else if (shouldLayout(mCustomTitleView)) {
                    feedbackView = VEditLayout.this;
                } else if (shouldLayout(mLeftButton) && !NumberUtils.isEmptyString(ViewUtils.getDescriptionText(mLeftButton) + "")) {
                    feedbackView = mLeftButton;
                } else if (shouldLayout(mRightButton) && !NumberUtils.isEmptyString(ViewUtils.getDescriptionText(mRightButton) + "")) {
                    feedbackView = mRightButton;
                }

                // With no candidate nothing is sent; otherwise talkback is rebuilt first so the
                // announced description is current.
                if (feedbackView == null) return;
                refreshTalkback();
                feedbackView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 200L);
    }

    /**
     * 描述：设置View的默认颜色.
     * <p>
     */
    @Override
    public void setViewDefaultColor() {
        /***设置系统色彩***/
        if (mVToolbar.isEditTitleColorUseDefault()) {
            // Like the system-color callbacks: the title is recolored only under default colors,
            // and the subtitle always gets its resource id.
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourceUtils.getColor(mContext, mTitleTextColorResId)));
        }
        ViewUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    public boolean shouldLayout(View view) {
        // One visibility test used by measuring, layout, talkback and the focus picker.
        return ToolbarUtils.isViewShown(this, view);
    }


    /**
     * 描述：开始执行右侧按钮的加载动画.
     * <p>
     */
    public void startRightButtonLoading(Drawable bmp) {
        // The drawable is passed to the right group, which runs the loading animation.
        mRightButton.startRightButtonLoading(bmp);
    }

    /**
     * 描述：停止右侧按钮的加载动画.
     * <p>
     */
    public void stopRightButtonLoading() {
        mRightButton.stopButtonLoading();
    }

    /**
     * The title moves half as far as the left button. Example: 40 px moves the title 20 px.
     */
    public void translateXForLeftSide(float xTranlate) {
        this.mLeftButton.setTranslationX(xTranlate);
        this.mTitleTextView.setTranslationX(xTranlate / 2.0f);
    }

    public void updateSecondTitleHorLineColor(int color) {
        mSecondTitleHorLineColor = color;
        // Unlike setSecondTitleHorLineColor, this also resets both the max and current alpha to
        // the new color's alpha and does not redraw.
        mOriginAlphaSecondTitleHorLine = mCurAlphaSecondTitleHorLine = Color.alpha(mSecondTitleHorLineColor);
    }

}
