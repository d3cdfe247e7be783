/*
 * Runs an editor for the two function slots of a home-screen widget: a top grid of chosen
 * functions, a bottom grid of the unselected ones, and a preview image that shows the chosen icons
 * in left and right positions. The constructor registers this view with FunctionConfigManager, and
 * onConfigInit later fills both lists on the UI thread before inflating the layout, so no child
 * view exists until that callback has run. Taps and deletions move items between the two lists,
 * with a floating snapshot animated over an overlay layout, and every slot change ends in
 * updatePreView. For user edits, updatePreView also persists a flag and broadcasts the new pair.
 * The owner must call onResume, onSkinChange and onDestroy; onDestroy unregisters the listener and
 * drops both adapters.
 */
package com.vivo.puresearch.client.function;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.font.FontScaleUtils;
import app.responsive.BreakPointListener;
import app.responsive.GridOp;
import grid.GridRule;
import android.view.animation.PathInterpolator;
import app.task2.TaskExecutor;
import com.torviria.core.utils.DeviceUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ScreenUtils;
import com.vivo.puresearch.client.utils.SettingKeyUtils;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.puresearch.client.utils.AccessibilityUtils;
import com.vivo.puresearch.client.utils.ToastUtils;
import com.vivo.puresearch.client.utils.WidgetUtils;
import com.vivo.puresearch.launcher.Utils.ViewUtils;
import com.vivo.puresearch.lightui.widget.VListHeading;
import widget.OriginOsWidgetStyle;
import functionedit.FunctionReportLogger;
import function.icon.PuresearchConfig;
import speedup.SpeedUpCleaner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the manager's config listener, the grid's move-event sink and the replace adapter's
 * add/jump callback. It also serves as the responsive area and breakpoint listener, so the grid
 * delegate can report width breakpoints back to onBreakPointChange.
 */
public class PendantFunctionEditView extends FrameLayout implements FunctionConfigManager.ConfigListener,
        DynamicGridView.ChannelMoveEvent,
        PendantReplaceGridAdapter.OnFunctionActionListener, com.torviria.widget.responsive.BaseAreaManager, BreakPointListener {
    private static final String TAG = "PendantFunctionEditView";
    /**
     * Milliseconds onAddFunction waits before writing the picked item into a free slot, counted
     * from the start of the 350 ms fly animation.
     */
    private static final int DELAY_DURATION = 200;
    /**
     * Duration of the add fly animation and of the shift that closes the gap in the replace grid.
     */
    private static final int ANIMATE_DURATION = 350;
    /**
     * Static, so the value is shared by every instance: 5 when the screen type is above 0, else 4.
     * Adapters, the waitTime math and both getLastItemLoc variants use it to turn an index into a
     * row and column.
     */
    private static int mColumnCount = 4;
    /**
     * Chosen slots in order: index 0 feeds the left preview and index 1 the right one. A
     * FunctionConfigItem with an empty fun name marks a free slot, so the list normally keeps two
     * entries.
     */
    private List<FunctionConfigItem> mExistData = new ArrayList<>(2);
    /**
     * Functions not in a slot. The replace adapter is built on this same list instance, so changes
     * here become visible after notifyDataSetChanged.
     */
    private List<FunctionConfigItem> mReplaceData = new ArrayList<>();
    private PendantExistGridAdapter mExistAdapter;
    private PendantReplaceGridAdapter mReplaceAdapter;
    /**
     * Slot count used by isFunctionCountMax and by onDeleteFunction when it pads the list back
     * with empty items.
     */
    private int mMaxFunctionCount = 2;
    private DynamicGridView mExistGridView;
    private DynamicGridView mReplaceGridView;
    private ImageView mLeftPre;
    private ImageView mRightPre;
    private TextView mHint;
    private TextView mEditHint;
    private ImageView mPreBg;
    private TextView mTitleExist;
    private TextView mTitleReplace;
    private FrameLayout mAskAiLeftPre;
    private ImageView mAskAiLeftPreIv;
    private ImageView mWiderLeftPreIv;
    private FrameLayout mAskAiRightPre;
    private ImageView mAskAiRightPreIv;
    private ImageView mWiderRightPreIv;
    private boolean mIsNight;
    /**
     * Read in initView and onResume; when true, a deletion moves accessibility focus back onto the
     * grid cell that was emptied.
     */
    private boolean mIsTalkBackOpen = false;
    private VListHeading mTitlePre;
    /**
     * Overlay created lazily by moveFromView and added as the last child, so the flying snapshot
     * is drawn above both grids.
     */
    private LinearLayout mAreaAddImage;

    public PendantFunctionEditView(Context context) {
        this(context, null);
    }

    public PendantFunctionEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Handles responsive grid behaviour for this container and is returned from getGridContainer.
     */
    private com.torviria.widget.responsive.GridContainerDelegate mVGridDelegate;

    public PendantFunctionEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The delegate must exist before initGridRule runs on the next line. Layout inflation
        // waits for onConfigInit, so every view field is still null after construction.
        mVGridDelegate = new com.torviria.widget.responsive.GridContainerDelegate(this, true, context, attrs, defStyleAttr, 0);
        initGridRule(getMiniGridRule());
        init();
    }

    /**
     * Only prepares state and subscribes; the view hierarchy is built later by initView once the
     * manager reports its data.
     */
    private void init() {
        mExistData.clear();
        mReplaceData.clear();
        mIsNight = BrowserDataPersistHelper.getInstance().getBoolean("key_is_night", false);
        FunctionConfigManager.getInstance().addListener(this);
        // Provisional column count; fitFoldScreen recomputes it with the same rule once the grids
        // exist.
        mColumnCount = ScreenUtils.getScreenType(getContext()) > 0 ? 5 : 4;
    }

    /**
     * Called from onConfigInit after both lists have been filled, so the adapters created at the
     * end of this method start with data. Skin colours come from mIsNight as read in init.
     */
    private void initView() {
        View rootView = inflate(getContext(), R.layout.pendant_function_edirt_layout, this);
        mExistGridView = rootView.findViewById(R.id.exist_grid);
        mReplaceGridView = rootView.findViewById(R.id.replace_grid);
        mLeftPre = rootView.findViewById(R.id.first_function);
        mRightPre = rootView.findViewById(R.id.second_function);
        mHint = rootView.findViewById(R.id.os_two_hint);
        mEditHint = rootView.findViewById(R.id.edit_title);
        mPreBg = rootView.findViewById(R.id.preView_background);
        mTitlePre = rootView.findViewById(R.id.preView_title);
        mTitlePre.setTitle(getContext().getResources().getString(R.string.pendant_function_edit_page_preview_title));
        mTitlePre.setTextColor(mIsNight);
        mTitleExist = rootView.findViewById(R.id.exist_title);
        mTitleReplace = rootView.findViewById(R.id.replace_title);
        mAskAiLeftPre = rootView.findViewById(R.id.first_function_ask_ai);
        mAskAiLeftPreIv = rootView.findViewById(R.id.first_function_ask_ai_icon);
        mWiderLeftPreIv = rootView.findViewById(R.id.first_function_wider_icon);
        mAskAiRightPre = rootView.findViewById(R.id.second_function_ask_ai);
        mAskAiRightPreIv = rootView.findViewById(R.id.second_function_ask_ai_icon);
        mWiderRightPreIv = rootView.findViewById(R.id.second_function_wider_icon);
        mTitleExist.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_edit_title_color, mIsNight));
        mTitleReplace.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_edit_title_color, mIsNight));
        mEditHint.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_os2_one_ln_two_hint_color, mIsNight));
        // On ROM 13 or later, when a one-line two-column widget is already placed, shows the
        // combined style tip plus item hint and hides the plain edit hint. Otherwise only the edit
        // hint is shown.
        if (PuresearchConfig.getInstance().isRom13OrLater()
                && WidgetUtils.isPuresearchWidgetExist(OriginOsWidgetStyle.ONE_LN_TWO_COL)) {
            mHint.setVisibility(VISIBLE);
            mHint.setText(getContext().getResources().getString(R.string.pendant_wight_is_os_two_style_tips) + getContext().getResources().getString(R.string.pendant_edit_function_item_hint));
            mHint.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_os2_one_ln_two_hint_color, mIsNight));
            mEditHint.setVisibility(GONE);
        } else {
            mEditHint.setVisibility(VISIBLE);
        }

        // With extra-large system font, the title and hints get capped sizes and the two section
        // titles get base sizes, so the fixed-height layout does not overflow.
        boolean isBigFont = FontScaleUtils.isExtraLargeFont(getContext());
        if (isBigFont) {
            if (mTitlePre.getTitleView() != null) {
                FontScaleUtils.applyCappedTextSize(getContext(), mTitlePre.getTitleView(), getContext().getResources().getDimensionPixelSize(R.dimen.windowTitleButtonTextSize));
            }
            FontScaleUtils.applyCappedTextSize(getContext(), mEditHint, getContext().getResources().getDimensionPixelSize(R.dimen.browser_shortcut_function_text_size));
            FontScaleUtils.applyCappedTextSize(getContext(), mHint, getContext().getResources().getDimensionPixelSize(R.dimen.browser_shortcut_function_text_size));
            FontScaleUtils.applyBaseTextSize(getContext(), mTitleExist, getContext().getResources().getDimensionPixelSize(R.dimen.browser_search_box_os2_text_size));
            FontScaleUtils.applyBaseTextSize(getContext(), mTitleReplace, getContext().getResources().getDimensionPixelSize(R.dimen.browser_search_box_os2_text_size));
        }
        mIsTalkBackOpen = AccessibilityUtils.isTouchExplorationEnabled();
        // Must run before the grid init calls so the adapters receive the column count chosen for
        // this screen.
        fitFoldScreen();

        initExistGridView();
        initReplaceGridView();
    }

    /**
     * Screen type 0 gives 4 columns and any higher value gives 5. Type 1 and type 2 each pick
     * their own preview background, and every other type uses the default one.
     */
    private void fitFoldScreen() {
        int foldScreenIteration = ScreenUtils.getScreenType(getContext());
        PureSearchLog.logDebug(TAG, "foldScreenIteration = " + foldScreenIteration);

        mColumnCount = foldScreenIteration > 0 ? 5 : 4;
        // In multi-window mode the grids keep their current column count, even though mColumnCount
        // has been updated.
        if (!CommonUtils.isMultiWindowActive(getContext())) {
            if (mReplaceGridView != null) {
                mReplaceGridView.refreshNumColumns(mColumnCount);
            }
            if (mExistGridView != null) {
                mExistGridView.refreshNumColumns(mColumnCount);
            }
        }

        if (null != mPreBg) {
            if (foldScreenIteration == 1) {
                mPreBg.setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.pendant_function_preview_fold_2));
            } else if (foldScreenIteration == 2) {
                mPreBg.setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.pendant_function_preview_fold_4));
            } else {
                mPreBg.setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.pendant_function_preview));
            }
            // Posted so the image has been measured. The smooth-corner check and the outline both
            // need a real width and height, which are 0 before layout.
            mPreBg.post(new Runnable() {
                @Override
                public void run() {
                    if (mPreBg == null) {
                        return;
                    }
                    // The corner radius is 18 dp, converted to pixels for this display.
                    float pxV = BrowserUtils.dpToPx(mPreBg.getContext(), 18.0f);
                    if (com.torviria.core.utils.RoundRectUtils
                            .isSmoothCornerSupported(mPreBg.getWidth(), mPreBg.getHeight(), pxV)) {
                        com.torviria.core.utils.RoundRectUtils
                                .setSmoothCorner(mPreBg, pxV);
                    } else {
                        // Fallback when smooth corners are not supported: a round-rect outline
                        // with clipping gives the same radius.
                        mPreBg.setOutlineProvider(new ViewOutlineProvider() {

                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setRoundRect(0, 0, view.getWidth(),
                                        view.getHeight(), pxV);
                            }
                        });
                        mPreBg.setClipToOutline(true);
                    }
                }
            });
        }
    }

    /**
     * Configures the grid of chosen slots: no focus, a transparent selector, no overscroll glow,
     * and move events routed back to this view.
     */
    private void initExistGridView() {
        mExistGridView.setFocusable(false);
        mExistGridView.setSelector(new ColorDrawable(0));
        mExistGridView.setOverScrollMode(OVER_SCROLL_NEVER);
        mExistGridView.setChannelMoveEvent(this);
        mExistGridView.setIsOverlap(false);
        // setDragScrollbarEnable is looked up by reflection on AbsListView. If the platform lacks
        // it, getMethod throws and the exception is only logged, leaving the scrollbar as it was.
        try {
            Method method = AbsListView.class.getMethod("setDragScrollbarEnable", boolean.class);
            if (method != null) {
                method.invoke(mExistGridView, false);
            }
        } catch (Exception e) {
            PureSearchLog.logInfo(TAG, e.getMessage());
        }
        mExistAdapter = new PendantExistGridAdapter(getContext(), mExistData, new ExistItemListener(), mColumnCount);
        mExistGridView.setAdapter(mExistAdapter);
        // Draws the preview when slots are loaded and passes the stored user-change flag. Once a
        // user has edited before, each init rebroadcasts the current pair.
        if (!BrowserUtils.isEmpty(mExistData)) {
            updatePreView(BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false));
        }
        // Drag and drop callbacks are no-ops; the reordered list is read back from the adapter in
        // refreshCustomData.
        mExistGridView.setOnDragListener(new DynamicGridView.DragListener() {
            @Override
            public void onItemMoved(int dragIndex, int lastDragIndex) {

            }

            @Override
            public void onDragStart(int dragIndex) {

            }
        });
        mExistGridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {

            }
        });
    }

    /**
     * Unlike the exist grid, no move events are wired here. The adapter is only created when there
     * are unselected items; otherwise mReplaceAdapter stays null until onDeleteFunction builds one
     * with a null action listener.
     */
    private void initReplaceGridView() {
        mReplaceGridView.setFocusable(false);
        mReplaceGridView.setSelector(new ColorDrawable(0));
        mReplaceGridView.setOverScrollMode(OVER_SCROLL_NEVER);
        try {
            Method method = AbsListView.class.getMethod("setDragScrollbarEnable", boolean.class);
            if (method != null) {
                method.invoke(mReplaceGridView, false);
            }
        } catch (Exception e) {
            PureSearchLog.logInfo(TAG, e.getMessage());
        }
        if (!BrowserUtils.isEmpty(mReplaceData)) {
            mReplaceAdapter = new PendantReplaceGridAdapter(getContext(), mReplaceData, this, mColumnCount);
            mReplaceGridView.setAdapter(mReplaceAdapter);
        }
    }

    @Override
    public void onConfigInit() {
        TaskExecutor.getInstance().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mExistData.clear();
                        mExistData.addAll(FunctionConfigManager.getInstance().getDisplayItems());
                        // Runs before the views are built, so a slot hidden in large-font mode
                        // starts empty in both the preview and the grid.
                        filterFontHideItem();
                        // Appended without clearing here; the list is empty at this point only
                        // because init cleared it.
                        mReplaceData.addAll(FunctionConfigManager.getInstance().getUnselectedItems());
                        initView();
                    }
                });
    }

    /**
     * Rechecks TalkBack, since it can be toggled while the page is in the background, and lets the
     * exist adapter refresh its items.
     */
    public void onResume() {
        mIsTalkBackOpen = AccessibilityUtils.isTouchExplorationEnabled();
        if (null != mExistAdapter) {
            mExistAdapter.refresh();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the new configuration to the responsive delegate so it can recompute
        // breakpoints, which arrive in onBreakPointChange.
        mVGridDelegate.onConfigurationChanged(newConfig);
    }

    /**
     * Must be called by the owner. It clears both adapters and unregisters from the manager; after
     * this, every adapter-guarded path in this class skips its adapter work.
     */
    public void onDestroy() {
        if (mExistAdapter != null) {
            mExistAdapter.clearAll();
        }
        if (mReplaceAdapter != null) {
            mReplaceAdapter.clearAll();
        }
        mExistAdapter = null;
        mReplaceAdapter = null;
        FunctionConfigManager.getInstance().removeListener(this);
    }

    /**
     * Stores the new night flag, then recolours each view that exists; null checks cover calls
     * made before onConfigInit has inflated the layout.
     */
    public void onSkinChange(boolean isNight) {
        PureSearchLog.logDebug(TAG, "onSkinChange isNight : " + isNight);
        mIsNight = isNight;
        if (mTitlePre != null) {
            mTitlePre.setTextColor(isNight);
        }
        if (mTitleExist != null) {
            mTitleExist.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_edit_title_color, mIsNight));
        }
        if (mTitleReplace != null) {
            mTitleReplace.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_edit_title_color, mIsNight));
        }
        if (mHint != null) {
            mHint.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_os2_one_ln_two_hint_color, mIsNight));
        }
        if (mEditHint != null) {
            mEditHint.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_os2_one_ln_two_hint_color, mIsNight));
        }
        if (mExistAdapter != null) {
            // The night flag is handed to both adapters through setEditMode.
            mExistAdapter.setEditMode(isNight);
        }
        if (mReplaceAdapter != null) {
            mReplaceAdapter.setEditMode(isNight);
        }
        // Reloads the preview background, and the column count, through the same path used at
        // init.
        fitFoldScreen();
    }

    @Override
    public void updateExistList(List<FunctionConfigItem> data) {
        if (!BrowserUtils.isEmpty(mExistData) && !isExistDataChange(data)) {
            //2个栏目都有东西，栏目没有发生变化不用刷新界面
            return;
        }
        // The preview is redrawn with false: the change came from the manager, so no user-edit
        // flag is stored and nothing is broadcast.
        if (null != mExistAdapter && !BrowserUtils.isEmpty(data)) {
            mExistData.clear();
            mExistData.addAll(data);
            mExistAdapter.replaceItems(data);
            mExistAdapter.notifyDataSetChanged();
            updatePreView(false);
        }

        // The unselected list is refreshed from the manager only when the replace adapter already
        // exists and the new list has items.
        List<FunctionConfigItem> unSelectedData = FunctionConfigManager.getInstance().getUnselectedItems();
        if (null != mReplaceAdapter && !BrowserUtils.isEmpty(unSelectedData)) {
            mReplaceData.clear();
            mReplaceData.addAll(unSelectedData);
            mReplaceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps slot 0 to the left preview and slot 1 to the right one. Ask-ai and wider-icon items
     * draw into both the ask-ai and the wider image views, and visibility then selects which one
     * shows; other items draw into the plain image view. A slot with no name has its drawables
     * cleared.
     */
    private void updatePreView(boolean isUserChange) {
        FunctionConfigItem left = null;
        FunctionConfigItem right = null;
        if (!BrowserUtils.isEmpty(mExistData)) {
            left = mExistData.get(0);
            if (left != null && !TextUtils.isEmpty(left.getFunName())) {
                if (left.isAskAiItem() || left.isWiderIconItem()) {
                    updatePreIcon(mAskAiLeftPreIv, left);//ask ai
                    updatePreIcon(mWiderLeftPreIv, left);//widerIcon
                    updateAskAiPreView(left, mAskAiLeftPre, mLeftPre, View.VISIBLE, true);
                } else {
                    updatePreIcon(mLeftPre, left);
                    updateAskAiPreView(left, mAskAiLeftPre, mLeftPre, View.VISIBLE, true);
                }
                // The right side is hidden every time a named left item is drawn; it is shown
                // again below only when slot 1 holds a named item.
                updateAskAiPreView(null, mAskAiRightPre, mRightPre, View.GONE, false);
            } else {
                mLeftPre.setImageDrawable(null);
                mAskAiLeftPreIv.setImageDrawable(null);
                mWiderLeftPreIv.setImageDrawable(null);
            }

            if (mExistData.size() > 1) {
                right = mExistData.get(1);
                if (right != null && !TextUtils.isEmpty(right.getFunName())) {
                    if (right.isAskAiItem() || right.isWiderIconItem()) {
                        updateAskAiPreView(right, mAskAiRightPre, mRightPre, View.VISIBLE, false);
                        updatePreIcon(mAskAiRightPreIv, right);//ask ai
                        updatePreIcon(mWiderRightPreIv, right);//widerIcon
                    } else {
                        updateAskAiPreView(right, mAskAiRightPre, mRightPre, View.VISIBLE, false);
                        updatePreIcon(mRightPre, right);
                    }
                } else {
                    mRightPre.setImageDrawable(null);
                    mAskAiRightPreIv.setImageDrawable(null);
                    mWiderRightPreIv.setImageDrawable(null);
                }
            }
        }

        // Empty placeholders ensure sendBroadcastToLaunch receives two items even when a slot is
        // missing.
        if (left == null) {
            left = new FunctionConfigItem();
        }
        if (right == null) {
            right = new FunctionConfigItem();
        }

        // Only user-driven changes persist key_is_user_change, send the update-user-edit task
        // intent and push the new pair to the launcher.
        if (isUserChange) {
            // 保存用户修改过选择样式
            BrowserDataPersistHelper.getInstance().saveBoolean("key_is_user_change", true);
            Intent intent = CommonUtils.newBrowserTaskIntent("browser.intent.update.user.edit");
            intent.putExtra("key_user_is_edit_function", true);
            getContext().sendBroadcast(intent);

            FunctionConfigManager.getInstance().sendBroadcastToLaunch(left, right, true, false);
        }
    }

    /**
     * Picks the icon by priority. First the native ask-ai drawable, then a remote white icon
     * loaded by URL, then the default types 0 and 1, then the wider-icon default. Any other item
     * gets the generic preview icon.
     */
    private void updatePreIcon(ImageView iconIv, FunctionConfigItem item) {
        if (item.needAskAiNativeBitmap()) {
            iconIv.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.ic_ask_ai_white, mIsNight));
            return;
        }
        if (!TextUtils.isEmpty(item.getWhiteIcon())) {
            PureSearchLog.logDebug(TAG, "loadIcon item = " + item.toString());
            PureSearchCommonUtils.loadFunctionIconSized(getContext(), true, item, iconIv, true);
        } else if (item.isDefault() && item.getDefaultType() == 0) {
            iconIv.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.pendant_pre_jovi_icon, mIsNight));
        } else if (item.isDefault() && item.getDefaultType() == 1) {
            iconIv.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.pendant_pre_scan_icon, mIsNight));
        } else if (item.isWiderIconItem()) {
            iconIv.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.default_function_wider_white, mIsNight));
        } else {
            iconIv.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.pendant_function_preview_default, mIsNight));
        }
    }

    /**
     * @param item           对应的用户功能
     * @param askAiViewGroup ask ai view
     * @param normalView     普通view
     * @param visible        0:visible, else gone
     * @param left           left:true,right:false
     */
    private void updateAskAiPreView(FunctionConfigItem item, View askAiViewGroup, View normalView, int visible, boolean left) {
        // visible is compared with 0, which is the value of View.VISIBLE; any other value hides
        // the views. Without a normal view nothing can be shown, so the call only logs.
        if (normalView == null) {
            PureSearchLog.logDebug(TAG, "normalView is null");
            return;
        }
        // With no ask-ai group, only the plain view's visibility is applied.
        if (askAiViewGroup == null) {
            PureSearchLog.logDebug(TAG, "askAiView is null, set normalView");
            if (visible != 0) {
                normalView.setVisibility(GONE);
            } else {
                normalView.setVisibility(VISIBLE);
            }
            return;
        }

        // A null item counts as neither kind, so the plain view is shown whenever visible is 0.
        boolean isAskAiItem = item != null && item.isAskAiItem();
        boolean isWiderIconItem = item != null && item.isWiderIconItem();
        if (visible != 0) {
            normalView.setVisibility(GONE);
            askAiViewGroup.setVisibility(GONE);
        } else {
            // Exactly one of the plain view and the ask-ai group is visible: the group for ask-ai
            // or wider-icon items, the plain view for everything else.
            normalView.setVisibility(isAskAiItem || isWiderIconItem ? GONE : VISIBLE);
            askAiViewGroup.setVisibility(isAskAiItem || isWiderIconItem ? VISIBLE : GONE);
            // View ids are chosen by side because both sides share this method. The variable named
            // leftAskAiIcon holds the right-side icon when left is false.
            View leftAskAiIcon = askAiViewGroup.findViewById(left ? R.id.first_function_ask_ai_icon : R.id.second_function_ask_ai_icon);
            View widerIconContainer = askAiViewGroup.findViewById(left ? R.id.first_function_wider_container : R.id.second_function_wider_container);
            View widerIconBg = askAiViewGroup.findViewById(left ? R.id.first_function_wider_bg : R.id.second_function_wider_bg);
            if (isAskAiItem) {
                if (leftAskAiIcon != null) {
                    leftAskAiIcon.setVisibility(View.VISIBLE);
                }
                if (widerIconContainer != null) {
                    widerIconContainer.setVisibility(View.GONE);

                }
            } else if (isWiderIconItem) {
                if (leftAskAiIcon != null) {
                    leftAskAiIcon.setVisibility(View.GONE);
                }
                if (widerIconContainer != null) {
                    widerIconContainer.setVisibility(View.VISIBLE);
                    ViewUtils.setAskAiBackground(widerIconBg, 6.67f, false, false, "");
                }
            }
        }
    }


    @Override
    public void handleFunctionJump(FunctionConfigItem item) {
        FunctionUtils.openFunctionItem(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE, getContext(), item, mIsNight);
    }

    @Override
    public void onAddFunction(final FunctionConfigItem item, final int needRemovepos) {
        if (isFunctionCountMax()) {
            return;
        }
        PureSearchLog.logInfo(TAG,"mReplaceGridView, onItemClick");
        // Read before removal, because the index stops matching once the list shrinks.
        // needRemovepos must index mReplaceData, or get throws IndexOutOfBoundsException.
        FunctionConfigItem itemClick = mReplaceData.get(needRemovepos);
        // The flight starts from the tapped cell and heads to the next free slot position given by
        // getLastItemLoc.
        moveFromView(mReplaceGridView.getChildAt(needRemovepos), true, needRemovepos, ANIMATE_DURATION);

        if (!BrowserUtils.isEmpty(mReplaceData) && mReplaceData.size() > needRemovepos) {
            mReplaceData.remove(itemClick);
            mReplaceAdapter.removeItem(itemClick);
            mReplaceAdapter.notifyDataSetChanged();
        }

        // With more than one item left, the remaining cells after needRemovepos slide over to
        // close the gap.
        if (mReplaceData != null && mReplaceData.size() > 1) {
                mReplaceGridView.animateFromPos(needRemovepos, mReplaceData.size(),
                        DynamicGridView.AnimationType.SuggestionDec, ANIMATE_DURATION, true);
        }

        // After 200 ms, writes the item into the first free slot. Each pass checks only indexes 0
        // and 1, not i. A free left slot is filled in place; otherwise the empty right slot is
        // removed and the item is appended. For example, [A, empty] becomes [A, item].
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mExistData.size(); i++) {
                    if (TextUtils.isEmpty(mExistData.get(0).getFunName())) {
                        mExistData.remove(mExistData.get(0));
                        mExistData.add(0, itemClick);
                        updatePreView(true);
                        updateExistAdapter();
                        // moveFromView only clears the overlay at the end of a deletion, so the
                        // add path hides and empties it here once the slot has been filled.
                        if (mAreaAddImage != null) {
                            mAreaAddImage.setVisibility(INVISIBLE);
                            mAreaAddImage.removeAllViews();
                        }
                        FunctionReportLogger.reportExistClick(getContext(), itemClick.getFunNameForDisplay(PureSearchContext.getAppContext()), 0);
                        break;
                    } else if (TextUtils.isEmpty(mExistData.get(1).getFunName())) {
                        mExistData.remove(mExistData.get(1));
                        mExistData.add(itemClick);
                        updatePreView(true);
                        updateExistAdapter();
                        if (mAreaAddImage != null) {
                            mAreaAddImage.setVisibility(INVISIBLE);
                            mAreaAddImage.removeAllViews();
                        }
                        FunctionReportLogger.reportExistClick(getContext(), itemClick.getFunNameForDisplay(PureSearchContext.getAppContext()), 0);
                    }
                }
            }
        }, DELAY_DURATION);
    }

    /**
     * Pushes mExistData into the adapter; with no adapter or no slots it only logs.
     */
    private void updateExistAdapter() {
        if (mExistAdapter != null && !BrowserUtils.isEmpty(mExistData)) {
            mExistAdapter.replaceItems(mExistData);
            mExistAdapter.notifyDataSetChanged();
        } else {
            PureSearchLog.logInfo(TAG, "mExistAdapter == null");
        }
    }

    /**
     * Shows the add or delete icon on the source cell, copies the cell into a hover bitmap, and
     * flies that copy across the overlay. Y values are made relative to this view by subtracting
     * its window Y; X uses the source cell's raw window X. isAdd selects the target: the next free
     * exist slot, or the replace position needRemovepos.
     */
    private void moveFromView(View fromView, boolean isAdd, int needRemovepos, int delay) {
        if (fromView == null) {
            PureSearchLog.logDebug(TAG, "getContext() == null || view == null");
            return;
        }
        ImageView imgFromView = fromView.findViewById(R.id.function_btn);

        if (isAdd) {
            imgFromView.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.pendant_function_add, mIsNight));
        } else {
            imgFromView.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.pendant_function_delete, mIsNight));
        }

        int[] editLocation = new int[2];
        int[] viewLocation = new int[2];
        getLocationInWindow(editLocation);
        fromView.getLocationInWindow(viewLocation);

        // The overlay is created once and reused; removeAllViews below drops any snapshot left by
        // an earlier flight.
        if (mAreaAddImage == null) {
            mAreaAddImage = new LinearLayout(getContext());
            FrameLayout.LayoutParams viewGroupParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mAreaAddImage.setLayoutParams(viewGroupParams);
            addView(mAreaAddImage);
        }
        // The snapshot comes from the exist grid's hover helper, even when the source cell is in
        // the replace grid.
        BitmapDrawable hoverDrawable = mExistGridView.getAndAddHoverView(fromView);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(hoverDrawable);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(hoverDrawable.getIntrinsicWidth(), hoverDrawable.getIntrinsicHeight());
        imageView.setLayoutParams(lp);
        mAreaAddImage.removeAllViews();
        mAreaAddImage.addView(imageView);

        // Both target helpers return coordinates with Y already relative to this view, matching
        // the start Y computed above.
        int[] toPoint = isAdd ? getLastItemLoc(editLocation)
                : getLastItemLoc(needRemovepos, editLocation);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mAreaAddImage, "translationY",
                new float[]{viewLocation[1] - editLocation[1], toPoint[1]});
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mAreaAddImage, "translationX",
                new float[]{viewLocation[0], toPoint[0]});
        AnimatorSet set = new AnimatorSet();
        // Cubic ease-out curve applied to both axes; X and Y play together for the given duration.
        set.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1));
        set.setDuration(delay);
        set.playTogether(animatorX, animatorY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAreaAddImage.setVisibility(VISIBLE);
                PureSearchLog.logDebug(TAG, "animation-onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Deletions clear the overlay when the flight ends. Additions leave it in place,
                // and onAddFunction's delayed runnable clears it.
                if (!isAdd) {
                    if (null != mAreaAddImage) {
                        mAreaAddImage.setVisibility(INVISIBLE);
                        mAreaAddImage.removeAllViews();
                        PureSearchLog.logDebug(TAG, "animation-onAnimationEnd");
                    }
                }
            }
        });
        set.start();
    }

    /**
     * Target for an addition: the first exist cell's window position, moved right by one cell
     * width per named slot, modulo the column count. For example, with one named slot and 4
     * columns, index is 1, so x = cell0.x + width and y = cell0.y - this view's y.
     */
    private int[] getLastItemLoc(int[] editLocation) {
        int filterItems = getExistFirstFunction();
        int index = filterItems % mColumnCount;

        View lastView = mExistGridView.getChildAt(0);
        int[] location = new int[2];
        // With no first cell laid out, the result stays {0, 0}.
        if (lastView != null) {
            lastView.getLocationInWindow(location);
            location[0] = location[0] + lastView.getWidth() * index;
            location[1] = location[1] - (editLocation != null && editLocation.length > 1 ? editLocation[1] : 0);
        }
        return location;
    }

    /**
     * Counts slots with a non-empty fun name. Despite the name, it returns a count and not a
     * position.
     */
    private int getExistFirstFunction() {
        int index = 0;
        for (FunctionConfigItem item : mExistData) {
            if (item.getFunName() != null && !TextUtils.isEmpty(item.getFunName())) {
                index++;
            }
        }
        return index;
    }

    /**
     * Target for a deletion: uses the replace cell at index if it is laid out, otherwise computes
     * the spot from cell 0. With 4 columns, index 5 gives horIndex 1 and verIndex 1, so y = y0 +
     * height and x = x0 + width - 1. Index 4 gives verIndex 0, so y = y0 + 2 * height and x = x0.
     */
    private int[] getLastItemLoc(int index, int[] locationInWindow) {
        int[] coord = new int[2];
        if (mReplaceData != null) {
            View lastElementView = mReplaceGridView.getChildAt(index);
            if (lastElementView != null) {
                lastElementView.getLocationInWindow(coord);
                coord[1] = coord[1] - (locationInWindow != null && locationInWindow.length > 1 ? locationInWindow[1] : 0);
            } else {
                int horIndex = index / mColumnCount;
                int verIndex = index % mColumnCount;
                View fromView = mReplaceGridView.getChildAt(0);
                if (fromView != null) {
                    fromView.getLocationInWindow(coord);
                    int height = fromView.getHeight();
                    int weight = fromView.getWidth();
                    coord[1] = coord[1] + height * (verIndex > 0 ? horIndex : horIndex + 1)
                            - (locationInWindow != null && locationInWindow.length > 1 ? locationInWindow[1] : 0);
                    coord[0] = coord[0] + (verIndex > 0 ? weight * verIndex - 1 : 0);
                }
            }
        }
        return coord;
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        try {
            if (!DeviceUtils.isWideScreen()) {
                return;
            }
            int level = gridOp.getBreakPoint().getLevel();
            PureSearchLog.logDebug(TAG, "onBreakPointChange level = " + level);
            if (level == 1) {
                if (mReplaceGridView != null) {
                    mReplaceGridView.refreshNumColumns(3);
                }
                if (mExistGridView != null) {
                    mExistGridView.refreshNumColumns(3);
                }
            }
            if (level == 2) {
                if (mReplaceGridView != null) {
                    mReplaceGridView.refreshNumColumns(3);
                }
                if (mExistGridView != null) {
                    mExistGridView.refreshNumColumns(3);
                }
            }
            if (level == 4) {
                if (mReplaceGridView != null) {
                    mReplaceGridView.refreshNumColumns(4);
                }
                if (mExistGridView != null) {
                    mExistGridView.refreshNumColumns(4);
                }
            }
            if (level == 8) {
                if (mReplaceGridView != null) {
                    mReplaceGridView.refreshNumColumns(4);
                }
                if (mExistGridView != null) {
                    mExistGridView.refreshNumColumns(4);
                }
            }
            if (level == 16) {
                if (mReplaceGridView != null) {
                    mReplaceGridView.refreshNumColumns(4);
                }
                if (mExistGridView != null) {
                    mExistGridView.refreshNumColumns(4);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "onBreakPointChange", e);
        }
    }

    private GridRule mGridRule;

    /**
     * Built once on first call, with five breakpoint widths; the constructor calls it before the
     * layout exists.
     */
    public GridRule getMiniGridRule() {
        if (mGridRule == null) {
            mGridRule = new GridRule.Builder()
                    .setBreakPointWidths(240, 300, 524, 920, 1238)
                    .build();
        }
        return mGridRule;
    }

    @Override
    public com.torviria.widget.responsive.IResponsiveDelegate getGridContainer() {
        return mVGridDelegate;
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    /**
     * Receives tap, long-press and delete events from the exist adapter and routes them back into
     * this view.
     */
    private final class ExistItemListener implements PendantExistGridAdapter.OnItemActionListener {

        @Override
        public void onItemClick(FunctionConfigItem item) {
            handleFunctionJump(item);
            FunctionReportLogger.reportReplaceClick(item.getFunNameForDisplay(PureSearchContext.getAppContext()), 0);
        }

        @Override
        public boolean onItemLongClick(int position) {
            if (BrowserUtils.isEmpty(mExistData) || position < 0 || mExistData.size() - 1 < position || mExistData.get(position) == null || !mExistData.get(position).isValid()) {
                return false;
            }

            try {
                // The haptic setting is read asynchronously, so the vibration may come after this
                // method has returned true.
                SettingKeyUtils.getSystemSettingAsync(PureSearchContext.getAppContext(), "haptic_feedback_enabled",
                        new SettingKeyUtils.ValueCallback() {
                            @Override
                            public void onResult(int isHaptic) {
                                // Vibrates when the setting value is not 1. The pattern waits 1
                                // ms, then vibrates 35 ms, and -1 means it does not repeat.
                                if (isHaptic != 1) {
                                    try {
                                        Vibrator vibrate = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                        long[] patter = {1, 35};
                                        vibrate.vibrate(patter, -1);
                                    } catch (Exception e) {
                                        PureSearchLog.logDebug(TAG, " getSystemKey error :" + e.getMessage());
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                PureSearchLog.logDebug(TAG, "get Vibrator error :" + e.getMessage());
            }
            // Drag mode starts 50 ms later. The same check, both slots valid, decides both
            // other-data validity and wobble, so wobble only runs when both slots are filled.
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExistGridView.setOtherDataValid(checkExistData(mExistData));
                    mExistGridView.setWobbleInEditMode(checkExistData(mExistData));
                    mExistGridView.startDragMode(position);
                }
            }, 50);
            return true;
        }

        @Override
        public void onItemDelete(FunctionConfigItem item, int position) {
            onDeleteFunction(position);
        }
    }

    /**
     * Does nothing when the replace list is empty or the slot at index has no name. index must be
     * a valid slot, or get throws.
     */
    private void onDeleteFunction(int index) {
        if (BrowserUtils.isEmpty(mReplaceData)) {
            return;
        }
        if (TextUtils.isEmpty(mExistData.get(index).getFunName())) {
            return;
        }
        FunctionConfigItem itemRemove = mExistData.get(index);

        // Deleted items always go to the end of the replace list.
        int needRemovepos = BrowserUtils.isEmpty(mReplaceData) ? 0 : mReplaceData.size();

        View fromView = mExistGridView.getChildAt(index);
        int waitTime;
        // The flight lasts 166 ms per row of the replace grid, rounded up. For example, 5 items in
        // 4 columns gives 2 rows, so 332 ms; 8 items also gives 332 ms.
        if (mReplaceData.size() % mColumnCount > 0) {
            waitTime = 166 * (mReplaceData.size() / mColumnCount + 1);
        } else {
            waitTime = 166 * (mReplaceData.size() / mColumnCount);
        }

        moveFromView(fromView, false, needRemovepos, waitTime);

        // The item joins the replace list only after the flight ends, so it appears as the
        // snapshot lands.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                int addpos = BrowserUtils.isEmpty(mReplaceData) ? 0 : mReplaceData.size();
                if (!BrowserUtils.isEmpty(mReplaceData)) {
                    mReplaceData.add(addpos, itemRemove);
                    if (mReplaceAdapter != null) {
                        mReplaceAdapter.notifyDataSetChanged();
                    }
                } else {
                    mReplaceData = new ArrayList<>();
                    mReplaceData.add(addpos, itemRemove);
                    mReplaceAdapter = new PendantReplaceGridAdapter(getContext(), mReplaceData, null, mColumnCount);
                    mReplaceGridView.setAdapter(mReplaceAdapter);
                }
            }
        }, waitTime);

        // The slot list updates at once: remove, pad back to mMaxFunctionCount with an empty item,
        // then redraw and broadcast. For example, deleting A from [A, B] gives [B, empty], so B
        // moves to the left preview.
        if (!BrowserUtils.isEmpty(mExistData)) {
            mExistData.remove(itemRemove);
            mExistAdapter.removeItem(itemRemove);
            if (mExistData.size() < mMaxFunctionCount) {
                //存放的数据不够，补空数据
                mExistData.add(new FunctionConfigItem());
            }
            updatePreView(true);
            updateExistAdapter();
            FunctionReportLogger.reportEntryShow(getContext(), itemRemove.getFunNameForDisplay(PureSearchContext.getAppContext()), 0);
            // With TalkBack on, focus is moved back to the cell at the deleted index.
            if (mIsTalkBackOpen) {
                requestExitListItemFocus(index);
            }
        }
    }


    @Override
    public void refreshCustomData() {
        if (null != mExistAdapter && !BrowserUtils.isEmpty(mExistAdapter.getItems())) {
            if (isExistDataChange(mExistAdapter.getItems())) {
                mExistData.clear();
                mExistData.addAll(mExistAdapter.getItems());
                updatePreView(true);
            }
        }

        if (mExistGridView != null) {
            mExistGridView.stopDragMode();
        }
    }

    /**
     * True only when both lists hold two valid items and either slot's name differs. For example,
     * [A, B] against [B, A] is true, and [A, empty] against [B, A] is false.
     */
    private boolean isExistDataChange(List<FunctionConfigItem> items) {
        boolean validOldData = checkExistData(mExistData);
        boolean validNewData = checkExistData(items);
        if (validOldData && validNewData) {
            if (!TextUtils.equals(mExistData.get(0).getFunName(), items.get(0).getFunName()) ||
                    !TextUtils.equals(mExistData.get(1).getFunName(), items.get(1).getFunName())) {
                //栏目发生变化
                return true;
            }
        }
        return false;
    }

    /**
     * Valid means at least two items, with slots 0 and 1 both non-null and isValid.
     */
    private boolean checkExistData(List<FunctionConfigItem> data) {
        if (BrowserUtils.isEmpty(data)) {
            return false;
        }
        if (data.get(0) == null || !data.get(0).isValid()) {
            return false;
        }
        if (data.size() <= 1 || data.get(1) == null || !data.get(1).isValid()) {
            return false;
        }
        return true;
    }

    /**
     * Runs off the UI thread. ROM 13 or later uses the speed-up cleaner with a callback that
     * ignores its result; older versions kill background apps, passing onlySpeedUp through.
     */
    public void onExecuteSpeedUp(boolean onlySpeedUp) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (PuresearchConfig.getInstance().isRom13OrLater()) {
                    CommonUtils.speedUpApps(new SpeedUpCleaner.CleanCallback() {
                        @Override
                        public void onCleaned(long memoryReleased, int[] app) {}
                    });
                } else {
                    CommonUtils.killBackgroundApps(PureSearchContext.getAppContext(), onlySpeedUp);
                }
            }
        });
    }

    /**
     * 判断是否超过最大支数量
     */
    private boolean isFunctionCountMax() {
        // Counts named slots. It returns true, after showing the max-count toast, only when the
        // count equals mMaxFunctionCount.
        int existCount = 0;
        for (FunctionConfigItem item : mExistData) {
            if (!TextUtils.isEmpty(item.getFunName())) {
                existCount = existCount + 1;
            }
        }
        if (existCount == mMaxFunctionCount) {
            ToastUtils.showShortToast(getContext().getResources().getString(R.string.pendant_add_function_max_hint));
            return true;
        }
        return false;
    }

    private void requestExitListItemFocus(int index) {
        // Posted so it runs after the grid has laid out the refreshed adapter. It then sends
        // hover-enter to the header of the cell at the same index, which TalkBack treats as a
        // focus move.
        mExistGridView.post(() -> {
            View child = mExistGridView.getChildAt(index);
            if (child == null) {
                return;
            }
            View view = child.findViewById(R.id.function_header);
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
    }

    // 大字体模式下，将需要隐藏的栏目置为空
    private void filterFontHideItem() {
        // Needs two slots. In large-font mode, a slot whose item is hidden at large font is
        // removed and an empty item is appended, keeping the size at two. For example, [H, B]
        // becomes [B, empty].
        if (BrowserUtils.isEmpty(mExistData) || mExistData.size() < 2) {
            return;
        }
        boolean isTextBig = FontScaleUtils.isLargeFont(getContext());
        if (isTextBig) {
            FunctionConfigItem leftItem = mExistData.get(0);
            if (leftItem != null && leftItem.isBigFontHide()) {
                mExistData.remove(0);
                mExistData.add(new FunctionConfigItem());
                PureSearchLog.logDebug(TAG, "filterFontHideItem left");
            }
            // Index 1 is read after any left removal, so it may now hold the appended empty item
            // rather than the original right item.
            FunctionConfigItem rightItem = mExistData.get(1);
            if (rightItem != null && rightItem.isBigFontHide()) {
                mExistData.remove(1);
                mExistData.add(new FunctionConfigItem());
                PureSearchLog.logDebug(TAG, "filterFontHideItem right");
            }
        }
    }
}
