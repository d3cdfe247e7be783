/*
 * Drives an editable grid of function shortcuts for one widget style. It loads the saved list for
 * that style, shows it through a drag-capable grid and adapter, and lets the user remove items,
 * drag them forward onto add-slot items, and open them. The items list is the shared state. Each
 * change pads it with default items up to the style's capacity, saves it as JSON under a style key
 * on the manager's ordered runner, and broadcasts an update intent. Subclasses supply the style
 * number and column count. bindView must run before setupGridAdapter, and a removal flies a copy
 * of the icon across an overlay before the host is told.
 */
package com.vivo.puresearch.client.pendant.function.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.function.DynamicGridView;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.SettingKeyUtils;
import com.vivo.puresearch.client.utils.ToastUtils;

import android.view.animation.PathInterpolator;
import app.task2.TaskExecutor;
import broadcast.EventDispatcher;
import widget.OriginOsWidgetStyle;
import functionedit.ExistFunctionGridAdapter;
import functionedit.FunctionReportLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFunctionEditPresenter implements DynamicGridView.ChannelMoveEvent, FunctionWidgetCallback {

    private static final String TAG = "BaseWidgetFunctionEditP";
    /**
     * Working slots in display order. The adapter is built over this list, and the list is cleared
     * and refilled in place but never reassigned.
     */
    private List<FunctionConfigItem> items = new ArrayList<>();
    protected Context context;
    private ViewGroup parentLayout;
    /**
     * Overlay created on the first animation and added to parentLayout. It holds both animation
     * views and is moved by translation.
     */
    private ViewGroup animLayer;

    /**
     * Only one of the two animation views is visible during a run, chosen by the isAdd flag.
     */
    private View addAnimView;
    private View removeAnimView;
    protected View rootView;

    /**
     * Set when an animation starts and cleared on end or cancel. While it is true, right-corner
     * clicks and new animations are dropped.
     */
    private boolean animating = false;

    /**
     * Passed to the adapter and to FunctionUtils.openFunctionItem when an item is opened.
     */
    protected boolean editMode;

    /**
     * Supplies data and actions from the widget that hosts this editor.
     */
    public interface FunctionEditHost {
        /**
         * Returns window coordinates where a removed icon lands for a host slot index.
         * playFunctionAnimation reads only elements 0 and 1.
         */
        int[] computeTargetLocation(int index, int[] parentLoc); 
        /**
         * Called when a removal animation ends or is cancelled.
         */
        void onItemRemoved(FunctionConfigItem item); 
        /**
         * The count of these items picks both the target slot and the flight time in
         * onRightCornerClick.
         */
        List<FunctionConfigItem> getExistingItems(); 
        /**
         * Style config handed to FunctionUtils.openFunctionItem in handleFunctionJump.
         */
        OriginOsWidgetStyle getConfig(); 
    }

    /**
     * applyFunctionChange and onRightCornerClick check this for null, but handleFunctionJump and
     * the removal path of playFunctionAnimation do not.
     */
    private FunctionEditHost host;
    /**
     * Set only by setupGridAdapter, and only when the saved list is non-empty.
     */
    protected ExistFunctionGridAdapter adapter;

    private DynamicGridView gridView;

    public BaseFunctionEditPresenter(Context context, ViewGroup parentLayout, boolean editMode,
            FunctionEditHost host) {
        this.parentLayout = parentLayout;
        this.context = context;
        this.editMode = editMode;
        items.clear(); 
        this.host = host; 
    }

    /**
     * Style 1, 2 or 3 selects the capacity, data key and key suffix. Any other value gives
     * capacity -1 and empty keys.
     */
    abstract int getStyle();

    /**
     * Used to turn a slot count into a row and a column in computeAnimEndLocation.
     */
    abstract int getColumnCount();

    /**
     * Last step of an animation. An add replaces the first add-slot item, while a removal is only
     * reported to the host.
     */
    private void applyFunctionChange(FunctionConfigItem item, boolean isAdd) {
        if (isAdd) {
            replaceAddItem(item);
        } else {
            if (host != null) {
                host.onItemRemoved(item);
            }
        }
    }

    /**
     * Skipped with a log when there is no adapter or items is empty, so an empty list never
     * reaches the adapter.
     */
    private void updateAdapterData() {
        if (adapter != null && !BrowserUtils.isEmpty(items)) {
            adapter.replaceItems(items);
        } else {
            PureSearchLog.logInfo(TAG, "mExistAdapter == null");
        }
    }

    /**
     * Padding happens at once, and saving is queued only when needNotifyWidget is true. Example:
     * style 3 with one item left gets one default item, giving 2. With capacity -1 the loop does
     * not run.
     */
    private void fillAndPersist(boolean needNotifyWidget) {
        if (items.size() < getMaxItemCount()) {
            int needAddCount = getMaxItemCount() - items.size();
            for (int i = 0; i < needAddCount; i++) {
                items.add(FunctionUtils.createDefaultPendantItem());
            }
        }


        if (needNotifyWidget) {
            // The runnable reads items when it runs, not when it is queued.
            ToolsWidgetFunctionManger.getInstance().runInOrder(false, new Runnable() {
                @Override
                public void run() {
                    String postfix = getStyleKeySuffix(getStyle());
                    String styleDataKey = getDataKey(getStyle());
                    ToolsWidgetFunctionManger.getInstance().preloadFunctionIcons(items);
                    // Marks the style as edited by the user. Style 2, for example, writes the flag
                    // function_edit_by_user_1.
                    BrowserDataPersistHelper.getInstance().saveBoolean("function_edit_by_user_" + getStyleKeySuffix(getStyle()), true);
                    ToolsWidgetFunctionManger.getInstance().completeStyleList(postfix,
                            items);
                    BrowserDataPersistHelper.getInstance().saveString(styleDataKey,
                            JsonParserUtils.toJsonString(items));

                    // Sent last, after both saves have been made.
                    EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(),
                            new Intent("com.vivo.puresearch.update.tools.function.widget"));
                }
            });
        }
    }

    /**
     * Allows only a forward drag onto an add-slot item inside the list. With [A, B, add, add], 0
     * to 2 passes. 2 to 0, 0 to 1 and any target of 4 or more fail.
     */
    private boolean canDragTo(int from, int to) {
        if (to >= items.size()) {
            return false;
        }
        FunctionConfigItem toPosItem = items.get(to);
        return from < to && toPosItem != null && toPosItem.isAddFunctionItem();
    }

    /**
     * Capacity is 4 for styles 1 and 2 and 2 for style 3. Any other style gets -1, which disables
     * padding here and in onRightCornerClick.
     */
    private int getMaxItemCount() {
        if (getStyle() == 1 ||
                getStyle() == 2) {
            return 4;
        }
        if (getStyle() == 3) {
            return 2;
        }
        return -1;
    }
    /**
     * This count is the index of the next free slot used as the add animation target.
     */
    private int countNormalItems() {
        int cnt = 0;
        for (FunctionConfigItem i : items) {
            if (!i.isAddFunctionItem())
                cnt++;
        }
        return cnt;
    }

    /**
     * Looked up by the style suffix, not by the full data key written in fillAndPersist.
     */
    private List<FunctionConfigItem> loadSavedItems() {
        String key = getStyleKeySuffix(getStyle());
        return ToolsWidgetFunctionManger.getInstance().getStyleList(key);
    }

    /**
     * Maps styles 1, 2 and 3 to "0", "1" and "2"; any other style gets an empty string.
     */
    public static String getStyleKeySuffix(int style) {
        if (style == 1) {
            return "0";
        } else if (style == 2) {
            return "1";
        } else if (style == 3) {
            return "2";
        }
        return "";
    }

    /**
     * Gets the window position of the next free slot's icon by shifting the first child's icon
     * position by whole cell sizes. Example: 5 normal items in 4 columns give row 1 and col 1, so
     * x moves one cell width and y one cell height, less the top icon margin. Without a first
     * child it returns [0, 0].
     */
    private int[] computeAnimEndLocation() {
        int normalCount = countNormalItems();
        int row = normalCount / getColumnCount();
        int col = normalCount % getColumnCount();

        View homeFirstView = gridView.getChildAt(0);
        int[] homeFirstViewLocation = new int[2];
        int[] homeFirstViewIconLocation = new int[2];
        if (homeFirstView != null) {
            ImageView iconView = homeFirstView.findViewById(R.id.function_icon);
            homeFirstView.getLocationInWindow(homeFirstViewLocation);
            iconView.getLocationInWindow(homeFirstViewIconLocation);
            int offsetHeight = homeFirstView.getHeight();
            int offsetWidth = homeFirstView.getWidth();
            if (col < 0) {
                offsetHeight = 0;
            }
            if (col <= 0) {
                offsetWidth = 0;
            }
            homeFirstViewLocation[0] = homeFirstViewLocation[0]
                    + offsetWidth * col + (homeFirstViewIconLocation[0] - homeFirstViewLocation[0]);
            homeFirstViewLocation[1] = homeFirstViewLocation[1]
                    + offsetHeight * row + (homeFirstViewIconLocation[1] - homeFirstViewLocation[1])
                    - context.getResources().getDimensionPixelSize(R.dimen.top_function_icon_margin);
        }
        return homeFirstViewLocation;
    }

    /**
     * Storage key for each style's JSON list; any other style gets an empty key.
     */
    public static String getDataKey(int style) {
        if (style == 1) {
            return "key_style_4_2_A_function_data_new";
        } else if (style == 2) {
            return "key_style_4_2_B_function_data_new";
        } else if (style == 3) {
            return "key_style_2_2_function_data_new";
        }
        return "";
    }

    /**
     * Reports a change on a size mismatch or a differing id at the same index. An index where
     * either side is null counts as equal, so [A, null] against [A, B] is unchanged.
     */
    private boolean isItemsChanged(List<FunctionConfigItem> newList) {
        if (newList.size() != items.size()) {
            return true;
        }
        int count = newList.size();
        for (int i = 0; i < count; i++) {
            FunctionConfigItem newItem = newList.get(i);
            FunctionConfigItem oldItem = items.get(i);
            if (newItem != null && oldItem != null) {
                if (newItem.getId() != oldItem.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts the item into the first add-slot at the same index, then saves, refreshes and reports.
     * Example: [A, add, add, add] with X gives [A, X, add, add]. With no add-slot nothing changes
     * and nothing is reported.
     */
    public void replaceAddItem(FunctionConfigItem item) {
        int addIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            FunctionConfigItem existed = items.get(i);
            if (existed.isAddFunctionItem()) {
                addIndex = i;
                break;
            }
        }
        if (addIndex < 0) {
            return;
        }
        items.remove(addIndex);
        items.add(addIndex, item);
        fillAndPersist(true);
        updateAdapterData();

        FunctionReportLogger.reportExistClick(context, item.getFunNameForDisplay(PureSearchContext.getAppContext()), getStyle());
    }

    /**
     * Subclasses call this first and then reset their background.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.setEditMode(editMode);
        }
    }

    /**
     * Starts the icon flight, then right away drops the item from items and the adapter, adds one
     * default item back if below capacity, saves and refreshes. The host hears of it only when the
     * animation finishes.
     */
    @Override
    public void onRightCornerClick(FunctionConfigItem item, int position) {
        if (item == null || !item.isValid() || isAnimating()) {
            return;
        }
        // The name comes from items at position, not from the passed item. An empty name stops the
        // removal.
        String funName = items.get(position).getFunName();
        if (TextUtils.isEmpty(funName)) {
            return;
        }
        try {
            List<FunctionConfigItem> existItems = host != null ? host.getExistingItems() : new ArrayList<>();
            final int existCount = BrowserUtils.isEmpty(existItems) ? 0 : existItems.size();
            View location = gridView.getChildAt(position);
            View sourceView = location.findViewById(R.id.function_icon);
            // Flight time is 166 ms per row. In a 4-column widget, 5 host items give 1 row plus 1
            // for the remainder, so 332 ms; 0 items give 0 ms.
            int rows = existCount / 4;
            int remainder = existCount % getColumnCount();
            if (remainder > 0) {
                rows++;
            }
            final int  animationDuration = 166;
            // The target slot is existCount, the one right after the host's current items.
            playFunctionAnimation(sourceView, item, false, existCount, (int) (animationDuration * rows));
            if (!BrowserUtils.isEmpty(items)) {
                items.remove(item);
                adapter.removeItem(item);
                if (items.size() < getMaxItemCount()) {
                    items.add(FunctionUtils.createDefaultPendantItem());
                }

                fillAndPersist(true);
                updateAdapterData();
                FunctionReportLogger.reportEntryShow(context, item.getFunNameForDisplay(PureSearchContext.getAppContext()), getStyle());
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "onActonFunctionRightCornerClick error :" + e.getMessage());
        }
    }

    @Override
    public void handleFunctionJump(FunctionConfigItem item) {
        // Null items and add-slot items are never opened or reported.
        if (item == null || item.isAddFunctionItem())
            return;

        FunctionUtils.openFunctionItem(host.getConfig(), context, item, editMode);
        FunctionReportLogger.reportReplaceClick(item.getFunNameForDisplay(PureSearchContext.getAppContext()), getStyle());
    }

    /**
     * Returns the live list, so changes made by callers change the presenter's state.
     */
    public List<FunctionConfigItem> getItems() {
        return items;
    }

    /**
     * Copies the adapter's order into items and saves it only when isItemsChanged finds a
     * difference. Drag mode is stopped in every case.
     */
    @Override
    public void refreshCustomData() {
        if (adapter != null && !BrowserUtils.isEmpty(adapter.getItems())) {
            if (isItemsChanged(adapter.getItems())) {
                items.clear();
                items.addAll(adapter.getItems());
                fillAndPersist(true);
            }
        }

        if (gridView != null) {
            gridView.stopDragMode();
        }
    }

    public void hideAnimLayer() {
        if (animLayer != null) {
            animLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads from storage and builds a new adapter. With an empty saved list no adapter is set
     * and the old one stays.
     */
    public void setupGridAdapter() {
        items.clear();
        items.addAll(loadSavedItems());
        if (!BrowserUtils.isEmpty(items)) {
            adapter= new ExistFunctionGridAdapter(context, items, getColumnCount(), this);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Without the grid view id it returns early, leaving every listener unset.
     */
    public void bindView(View view) {
        rootView = view;
        gridView = rootView.findViewById(R.id.exist_grid_view);
        if (gridView == null) {
            return;
        }
        gridView.setFocusable(false);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setChannelMoveEvent(this);
        gridView.setIsOverlap(false);
        // 隐藏滑动条
        try {
            // Looked up by reflection on AbsListView; if the method is absent, the exception is
            // only logged.
            Method setDragScrollbarEnable = AbsListView.class.getMethod("setDragScrollbarEnable", new Class[] { boolean.class });
            if(null != setDragScrollbarEnable) {
                setDragScrollbarEnable.invoke(gridView, false);
            }
        } catch (Exception e) {
            PureSearchLog.logInfo(TAG, e.getMessage());
        }
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Rejects positions outside items and null or invalid entries, so no drag starts
                // on them.
                if (BrowserUtils.isEmpty(items) || position < 0 || (items.size() - 1 < position)
                        || items.get(position) == null || !items.get(position).isValid()) {
                    return false;
                }
                // Add-slot items cannot be picked up.
                if (items.get(position).isAddFunctionItem()) {
                    return false;
                }
                try {
                    gridView.setWobbleInEditMode(true);
                    // The setting is read asynchronously. The vibrator waits 1 ms, then runs once
                    // for 35 ms, only when the returned value is not 1.
                    SettingKeyUtils.getSystemSettingAsync(PureSearchContext.getAppContext(), Settings.System.HAPTIC_FEEDBACK_ENABLED, new SettingKeyUtils.ValueCallback() {
                        @Override
                        public void onResult(int value) {
                            if(value != 1) {
                                try {
                                    Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                    long[] pattern = {1, 35}; // OFF/ON/OFF/ON...
                                    myVibrator.vibrate(pattern, -1);
                                } catch (Exception e) {
                                    PureSearchLog.logDebug(TAG," getSystemKey error :" + e.getMessage());
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG,"get Vibrator error :" + e.getMessage());
                }
                // Drag mode starts 50 ms later, after wobble has been switched on.
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridView.startDragMode(position);

                    }
                }, 50);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        gridView.setOnDragListener(new DynamicGridView.DragListener() {
            @Override
            public void onDragStart(int startPosition) {

            }

            @Override
            public void onItemMoved(int newPosition, int oldPosition) {
                // Don't do anything
            }

            @Override
            public boolean canDragTo(int fromPos, int toPos) {
                return BaseFunctionEditPresenter.this.canDragTo(fromPos, toPos);
            }
        });
        // Taps go through the adapter's item to handleFunctionJump.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FunctionConfigItem item = adapter.getItem(position);
                BaseFunctionEditPresenter.this.handleFunctionJump(item);
            }
        });
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Counts non-null normal items. Only an exact match with capacity shows the toast with that
     * count and returns true.
     */
    @SuppressLint("StringFormatMatches")
    public boolean isMaxReached() {
        int realCount = 0;
        for (FunctionConfigItem item : items) {
            if (item != null && !item.isAddFunctionItem()) {
                realCount++;
            }
        }
        if (realCount == getMaxItemCount()) {
            String toastStr = String.format(context.getResources().getString(R.string.tools_widget_add_function_max), realCount);
            ToastUtils.showShortToast(toastStr);
            return true;
        }
        return false;
    }

    /**
     * Moves the overlay from the source icon toward either the next free slot in this grid (add)
     * or the host slot at slotPosition (removal). The source's hover bitmap goes on the matching
     * overlay view, with its corner icon hidden until the end. Calls made while animating or
     * without a source view are dropped.
     */
    public void playFunctionAnimation(View sourceView, FunctionConfigItem item, boolean isAdd, int slotPosition, int duration) {
        if (sourceView == null || animating) {
            PureSearchLog.logDebug(TAG, "getContext() == null || view == null");
            return;
        }
        int[] parentLocation = new int[2];
        int[] sourceViewLocation = new int[2];
        parentLayout.getLocationInWindow(parentLocation);
        sourceView.getLocationInWindow(sourceViewLocation);
        // Built once and reused, with both the add and the remove view attached.
        if (animLayer == null) {
            animLayer = new LinearLayout(context);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            animLayer.setLayoutParams(layoutParams);
            addAnimView = LayoutInflater.from(context).inflate(R.layout.item_animtor_layout, null);
            removeAnimView = LayoutInflater.from(context).inflate(R.layout.item_remove_animator_layout, null);
            animLayer.addView(addAnimView);
            animLayer.addView(removeAnimView);
            parentLayout.addView(animLayer);
        }
        int[] targetLocation;
        BitmapDrawable hoverBitmapDrawable = gridView.getAndAddHoverView(sourceView);
        if (isAdd) {
            ImageView addAnimIconView = addAnimView.findViewById(R.id.function_icon);
            ImageView addAnimIconRightIconView = addAnimView.findViewById(R.id.right_icon);
            addAnimIconRightIconView.setImageResource(R.drawable.ic_right_btn);

            addAnimIconView.setImageDrawable(hoverBitmapDrawable);
            addAnimView.setVisibility(View.VISIBLE);
            addAnimIconRightIconView.setVisibility(View.INVISIBLE);
            removeAnimView.setVisibility(View.GONE);
            targetLocation = computeAnimEndLocation();
        } else {

            // 删除动画
            ImageView removeAnimIconView = removeAnimView.findViewById(R.id.function_icon);
            ImageView removeAnimIconRightIconView = removeAnimView.findViewById(R.id.right_icon);
            removeAnimIconRightIconView.setImageResource(R.drawable.ic_add_function); // 设置加号图标

            // 设置图标
            removeAnimIconView.setImageDrawable(hoverBitmapDrawable);
            removeAnimView.setVisibility(View.VISIBLE);
            addAnimView.setVisibility(View.GONE);
            removeAnimIconRightIconView.setVisibility(View.INVISIBLE);
            targetLocation = host.computeTargetLocation(slotPosition, parentLocation);
        }
        // Start y is made relative to the parent by subtracting the parent's window y. Start x and
        // both targets are used as given.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(animLayer, "translationY", new float[]{sourceViewLocation[1] - parentLocation[1], targetLocation[1]});
        ObjectAnimator translationX = ObjectAnimator.ofFloat(animLayer, "translationX", new float[]{sourceViewLocation[0], targetLocation[0]});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        animatorSet.setDuration(duration);
        animatorSet.playTogether(translationX, translationY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animLayer.setVisibility(View.VISIBLE);
                animating = true;
                PureSearchLog.logDebug(TAG, "animation-onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                ImageView animIconRightIconView = (ImageView) (isAdd ? addAnimView : removeAnimView).findViewById(R.id.right_icon);
                if (animIconRightIconView != null) {
                    animIconRightIconView.setVisibility(View.VISIBLE);
                }

                // 无论添加或删除都调用统一的处理方法
                applyFunctionChange(item, isAdd);
                TaskExecutor.getInstance().postDelayedWithTag(new Runnable() {
                    @Override
                    public void run() {
                        hideAnimLayer();
                    }
                }, TAG, 100);
                PureSearchLog.logDebug(TAG, "animation-onAnimationEnd");
            }

            // A cancel applies the same change but hides the overlay at once, so a cancelled
            // removal still reaches the host.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
                applyFunctionChange(item, isAdd);
                hideAnimLayer();
                PureSearchLog.logDebug(TAG, "animation-onAnimationCancel");
            }
        });
        animatorSet.start();
    }
}
