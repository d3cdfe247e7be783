/*
 * Hosts a toolbar's menu item views as a horizontal LinearLayout, inserting each view according to
 * its item order. On OS 6 or above, when the toolbar uses its own popup, it shows at most
 * getCurrentMenuShowCount items. Extra items move into mStoreViews and are listed in a
 * VListPopupWindow that opens when item 65521 is clicked. creatMenuItem and addCustomView first
 * ask isAdd2StorageMenu whether to store the new item, and refreshStoreMenus moves items between
 * the bar and the store when counts change. Expanded action views (viewType 2) replace children
 * marked hideOnExpand, which wait in mHiddenViews. Presenter calls are wrapped in
 * stopDispatchingItemsChanged and startDispatchingItemsChanged, so item changes raised during them
 * are replayed once afterwards.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.view.ToolbarMenuItem;
import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.SystemVersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.popup.VDropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.toolbar.ToolbarIconUtils;
import com.torviria.widget.toolbar.ToolbarIds;
import com.torviria.widget.toolbar.ToolbarMenuUtils;
import com.torviria.widget.toolbar.VToolbar;

import anim.MenuAnimationListener;
import app.window.flags.WindowFlagUtils;
import ui.layout.SizeResolver;
import menu.MenuItemInfo;
import ui.state.ToggleState;
import app.toolbar.ToolbarMenuHost;
import app.toolbar.ToolbarMenuPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VActionMenuViewInternal extends LinearLayout implements android.view.View.OnClickListener, ToolbarMenuHost {
    private static final String TAG = "VActionMenuViewInternal";

    /**
     * Supplies getCurrentMenuShowCount, which sets how many items may stay in the bar, and is
     * passed to every item this view creates.
     */
    private final VToolbarInternal mVToolbarInternal;
    /**
     * Decides whether the popup mode is active and provides getVLinearMenuView,
     * getMaxShowMenuCount and the addMenuItem call that adds item 65521.
     */
    private final VToolbar mVToolbar;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    private ToolbarMenuPresenter mExpandedMenuPresenter;

    private boolean mReserveOverflow;

    private ToolbarActionMenuPresenter mMenuPresenter;

    private final boolean mCollapsible;
    private MenuBuilderCallback mMenuBuilderCallback;
    private ToolbarActionMenuPresenter.Callback mActionMenuPresenterCallback;

    private android.view.View mMenuGroupActionView;
    private ToolbarMenuItem mExpandedItem;

    /**
     * Children taken out by removeChildrenForExpandedActionView while an item's action view is
     * expanded; addChildrenForExpandedActionView puts them back and empties the list.
     */
    private final ArrayList<View> mHiddenViews;
    /**
     * While true, onItemsChanged only records that a change happened, in
     * mItemsChangedWhileDispatchPrevented, and startDispatchingItemsChanged replays it later as a
     * single structural change.
     */
    private boolean mPreventDispatchingItemsChanged = false;

    private boolean mItemsChangedWhileDispatchPrevented = false;

    /**
     * Items taken out of the bar and listed in the popup. Items moved out of the bar are added at
     * the front, so the list keeps the order they had in the bar; removeAllViews empties it.
     */
    private final List<ToolbarMenuItem> mStoreViews = new ArrayList<ToolbarMenuItem>();

    /**
     * Popup rows shown before the stored items. onItemClick uses the size of this list to tell a
     * custom row from a stored item.
     */
    private final List<VDropDownListItem> mCustomItems = new ArrayList<VDropDownListItem>();
    private VListPopupWindow mVListPopupWindow;
    private AdapterView.OnItemClickListener mWindowItemClickListener;

    /**
     * The list last passed to addVLinearMenu; clickLinearMenu matches clicked items against it by
     * item id.
     */
    private List<MenuItemInfo> mLinearMenuList = new ArrayList<>();

    private boolean mIsActionItemsStale;
    private boolean mIsVisibleItemsStale;
    /**
     * Passes null attributes and -1 for both style arguments to the full constructor, then gives
     * the view the fixed MENU_VIEW id.
     */
    public VActionMenuViewInternal(Context context, VToolbar vToolbar, VToolbarInternal vToolbarInternal) {
        this(context, null, -1, -1, vToolbar, vToolbarInternal);
        this.setId(ToolbarIds.MENU_VIEW);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar, VToolbarInternal vToolbarInternal) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHiddenViews = new ArrayList<>();
        mCollapsible = false;
        mVToolbarInternal = vToolbarInternal;
        mVToolbar = vToolbar;
        init();
        // Clipping is turned off so children can draw outside this view's bounds, for example
        // while they scale or slide during startMenuAnimationInternal.
        ViewUtils.setClipChildren(this, false);
    }
    
    private void init() {
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Per-child data read by the child scans. viewType is 0 for views from addCustomView, 1 for
     * item views from creatMenuItem and restoreMenuToUI, and 2 for expanded action views.
     * hideOnExpand marks children that are hidden while an action view is expanded.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public int viewType = 0;

        public boolean hideOnExpand = false;

        public ToolbarMenuItem menuItem;

        public int gravity;

        public ToolbarMenuItem getMenuItem() {
            return menuItem;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * Only this constructor sets gravity to start and vertically centred; the attribute-based
         * constructor leaves gravity at its default of 0.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    @Override
    public VActionMenuViewInternal.LayoutParams generateDefaultLayoutParams() {
        // In vertical orientation children fill the width; otherwise they wrap in both directions.
        // getExpandedActionViewLayoutParams also builds on this.
        if (getOrientation() == LinearLayout.VERTICAL) {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VActionMenuViewInternal.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Accepts only this class's LayoutParams, whose viewType, hideOnExpand and menuItem fields
        // the methods in this class read.
        return p instanceof VActionMenuViewInternal.LayoutParams;
    }

    public boolean isOverflowReserved() {
        return mReserveOverflow;
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface MenuBuilderCallback {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Handles clicks on item views. Nothing happens if the view carries no menu item or if
     * checkVSearchViewActive swallows the click. For item 65521 it first tries to open the popup
     * and stops if the popup opens. Items with menu offset 1 go through clickLinearMenu;
     * otherwise, with no listener set, the click ends here.
     */
    @Override
    public void onClick(View v) {
        ToolbarMenuItem menuItem = ToolbarMenuUtils.getMenuItem(v);
        if(menuItem == null) return;
        if (!checkVSearchViewActive()) return;

        if (menuItem.getItemId() == 65521 && mVListPopupWindow != null && mVToolbar.isUseVToolbarMenuPopupWindow()) {
            if (showPopupMenuItemPopwindow(menuItem.getAnchorView())) return;
        }

        if (menuItem.getMenuOffset() == 1) {
            clickLinearMenu(menuItem);
        } else if (mOnMenuItemClickListener == null) {
            return;
        }
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(menuItem);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setMenuCallbacks(ToolbarActionMenuPresenter.Callback pcb, MenuBuilderCallback mcb) {
    }

    /**
     * Reads the item from a VMenuItemView directly, or else from the MENU_ITEM_TAG view tag. It
     * returns null when the child is neither, or when the index has no child.
     */
    public MenuItem getItem(int index) {
        View v = getChildAt(index);
        if (v instanceof VMenuItemView) {
            return ((VMenuItemView) v).getItemData();
        }
        Object viewTag = com.torviria.core.utils.ViewUtils.getViewTag(v, ToolbarIds.MENU_ITEM_TAG);
        if (viewTag instanceof MenuItem) {
            return (MenuItem) viewTag;
        }
        return null;
    }

    public boolean hideOverflowMenu() {
        return false;
    }

    public boolean showOverflowMenu() {
        return false;
    }

    public boolean isOverflowMenuShowing() {
        return false;
    }

    public boolean isOverflowMenuShowPending() {
        return false;
    }

    public void setOverflowReserved(boolean reserveOverflow) {
        mReserveOverflow = reserveOverflow;
    }


    /**
     * The two counts are not read; the bar is rebalanced against the toolbar's current show count
     * instead.
     */
    public void onItemVisibleChanged(int oldVisibleCount, int newVisibleCount) {
        refreshStoreMenus(mVToolbarInternal.getCurrentMenuShowCount());
    }

    public void onItemActionRequestChanged(ToolbarMenuItem item) {
        mIsActionItemsStale = true;
        onItemsChanged(true);
    }

    /**
     * Called while dispatch is held, it only records that a change happened. Otherwise a
     * structural change marks both item sets stale before the presenter updates the menu view.
     */
    public void onItemsChanged(boolean structureChanged) {
        if (mPreventDispatchingItemsChanged) {
            mItemsChangedWhileDispatchPrevented = true;
        } else {
            if (structureChanged) {
                mIsVisibleItemsStale = true;
                mIsActionItemsStale = true;
            }
            dispatchPresenterUpdate(structureChanged);
        }
    }
    /**
     * Holding dispatch around updateMenuView means any onItemsChanged the presenter causes is
     * replayed once by startDispatchingItemsChanged instead of running again during the update.
     */
    private void dispatchPresenterUpdate(boolean cleared) {
        stopDispatchingItemsChanged();
        getMenuPresenter().updateMenuView(cleared);
        startDispatchingItemsChanged();
    }

    public void setMenuPresenter(ToolbarActionMenuPresenter presenter) {
        mMenuPresenter = presenter;
    }

    public void setPopupWindowItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        mWindowItemClickListener = mOnItemClickListener;
    }

    @Override
    public List<android.view.View> getHiddenViews() {
        return mHiddenViews;
    }

    /**
     * Returns false to swallow the click when the active expanded action view is a ToggleState
     * that is pending, or that is ready, in which case it is reset first. For example, a ready
     * search view is reset and the click that caused the reset goes no further. It returns true
     * when no view of viewType 2 exists or the view is not a ToggleState.
     */
    public boolean checkVSearchViewActive() {
        View vv = this.getCurActiveActionView();
        if (vv == null) {
            return true;
        }
        if (!(vv instanceof ToggleState)) {
            return true;
        }
        ToggleState a = (ToggleState) vv;
        if (a.isPending()) {
            return false;
        }
        if (!a.isReady()) {
            return true;
        }
        a.reset();
        return false;
    }

    /**
     * Collects items from the children in their current order and leaves out children that carry
     * no menu item.
     */
    public List<ToolbarMenuItem> getCurrentMenuItems() {
        List<ToolbarMenuItem> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ListUtils.addIfNotNull(list, ToolbarMenuUtils.getMenuItem(getChildAt(i)));
        }
        return list;
    }

    /**
     * Lists the bar's items first, then the items of views parked in mHiddenViews; items in
     * mStoreViews are not included.
     */
    public List<ToolbarMenuItem> getAllMenuItem() {
        List<ToolbarMenuItem> list = new ArrayList<>();
        ListUtils.addAll(list, getCurrentMenuItems());
        ListUtils.addAll(list, getHideMenuItem());
        return list;
    }

    public List<ToolbarMenuItem> getHideMenuItem() {
        List<ToolbarMenuItem> list = new ArrayList<>();
        for (int i = 0; i < ListUtils.size(mHiddenViews); i++) {
            ListUtils.addIfNotNull(list, ToolbarMenuUtils.getMenuItem(ListUtils.get(mHiddenViews, i)));
        }
        return list;
    }

    /**
     * Despite its name it returns a list of items, without the ones that report isVisible false.
     * refreshStoreMenus compares its size with the allowed show count.
     */
    public List<ToolbarMenuItem> getVisibleMenuCount() {
        List<ToolbarMenuItem> allMenuItem = getAllMenuItem();
        List<ToolbarMenuItem> list = new ArrayList<>();
        for (ToolbarMenuItem itemImpl : allMenuItem) {
            if (itemImpl != null && !itemImpl.isVisible()) {
                continue;
            }
            list.add(itemImpl);
        }
        return list;
    }

    /**
     * Wraps an existing view as an item with viewType 0 and full height. It keeps any click
     * listener the view already has and adds this view as listener only when the view has none.
     * The item is still returned when isAdd2StorageMenu stores it instead of adding its view.
     */
    public ToolbarMenuItem addCustomView(int itemId, int order, android.view.View view) {
        ToolbarMenuItem itemImpl = new ToolbarMenuItem(getContext());
        itemImpl.initWithView(itemId, order, view, null, mVToolbarInternal);
        itemImpl.setTitleGravity(Gravity.CENTER);
        itemImpl.updateUiMode(-1);
        if (!view.hasOnClickListeners()) {
            itemImpl.setClickListenerForViews(this);
        }
        ViewUtils.enableTouchFeedback(view);
        final LayoutParams params = new VActionMenuViewInternal.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.menuItem = itemImpl;
        params.viewType = 0;
        if(!isAdd2StorageMenu(itemImpl)) {
            addMenuViewByOrder(view, order, params);
        }
        return itemImpl;
    }

    /**
     * Builds a VMenuItemView item, sets its content description when ToolbarMenuUtils has one for
     * the id, and routes its clicks to onClick. Touch feedback is skipped for item 3873. The view
     * is only added to the bar if isAdd2StorageMenu does not store it.
     */
    public ToolbarMenuItem creatMenuItem(int itemId, int order, CharSequence title, int showAsAction) {
        ToolbarMenuItem itemImpl = new ToolbarMenuItem(getContext());
        itemImpl.initWithMenuItemView(itemId, order, title, mVToolbarInternal);
        itemImpl.setTitleGravity(Gravity.CENTER);
        itemImpl.updateUiMode(showAsAction);
        String content = ToolbarMenuUtils.getContentDescription(mContext, itemId);
        if (com.torviria.core.utils.NumberUtils.isNotEmpty(content)) {
            ViewUtils.setContentDescription(itemImpl.getAnchorView(), content);
        }
        itemImpl.setClickListenerForViews(this);
        if (com.torviria.core.utils.DeviceUtils2.isTouchFeedbackSupported(getContext()) && itemImpl.getItemId() != 3873) {
            com.torviria.core.utils.ViewUtils.enableTouchFeedback(itemImpl.getAnchorView());
        }

        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.menuItem = itemImpl;
        params.viewType = 1;
        if(!isAdd2StorageMenu(itemImpl)) {
            addMenuViewByOrder(itemImpl.getAnchorView(), order, params);
        }
        return itemImpl;
    }
    
    /**
     * Re-inserts a stored item's anchor view by its own order, with the same params as
     * creatMenuItem and without checking the storage limit; refreshStoreMenus counts visible items
     * itself after each call.
     */
    private void restoreMenuToUI(ToolbarMenuItem itemImpl) {
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.menuItem = itemImpl;
        params.viewType = 1;
        addMenuViewByOrder(itemImpl.getAnchorView(), itemImpl.getOrder(), params);
    }

    // Inserts the view after the last child whose order is not greater; order 65535 always goes to the end.
    private void addMenuViewByOrder(View view, int order, LayoutParams params) {
        // For example, with children of orders 1, 3 and 5 and a new order of 4, the scan looks at
        // order 5, then stops at order 3 and inserts at index 2. Children without a menu item are
        // skipped, and reaching the first child without a match inserts at index 0.
        int insertIndex = getChildCount();
        int i = insertIndex;
        while (true) {
            View childView = i >= 0 ? getChildAt(i - 1) : null;
            if (childView == null) {
                insertIndex = 0;
                break;
            }
            if (order == 65535) {
                break;
            }
            ToolbarMenuItem childItem = ToolbarMenuUtils.getMenuItem(childView);
            if (childItem != null && childItem.getOrder() <= order) {
                insertIndex = i;
                break;
            }
            i--;
        }
        addView(view, insertIndex, params);
    }

    /**
     * Clears the hold, then replays any change recorded while it was held as one structural
     * onItemsChanged call, which dispatches again under its own hold.
     */
    public void startDispatchingItemsChanged() {
        mPreventDispatchingItemsChanged = false;
        if (mItemsChangedWhileDispatchPrevented) {
            mItemsChangedWhileDispatchPrevented = false;
            onItemsChanged(true);
        }
    }

    /**
     * A second stop while already held does nothing, so a change already recorded is not lost.
     */
    public void stopDispatchingItemsChanged() {
        if (!mPreventDispatchingItemsChanged) {
            mPreventDispatchingItemsChanged = true;
            mItemsChangedWhileDispatchPrevented = false;
        }
    }

    /**
     * Rebuilds the linear menu items, those with menu offset 1, after a width change. It closes
     * the popup and removes them from both the bar and the store. It then rebalances the bar
     * without them and re-creates them from the toolbar's list, so each new item passes through
     * isAdd2StorageMenu again. A negative width, an OS older than 6 or the popup mode being off
     * leaves everything as it is.
     */
    public void updateMenuLayout(int vMenuViewWidth) {
        if (!SystemVersionUtils.isOs6OrAbove()) {
            return;
        }
        if (!mVToolbar.isUseVToolbarMenuPopupWindow()) {
            return;
        }
        if (vMenuViewWidth < 0) {
            return;
        }
        if (mVListPopupWindow != null && mVListPopupWindow.isShowing()) {
            mVListPopupWindow.dismiss();
        }

        removeVLinearMenu(getCurrentMenuItems());
        removeVLinearMenu(mStoreViews);

        refreshStoreMenus(mVToolbarInternal.getCurrentMenuShowCount());

        addVLinearMenu(mVToolbar.getVLinearMenuView());
    }

    public ToolbarActionMenuPresenter getMenuPresenter() {
        return mMenuPresenter;
    }

    public List<ToolbarMenuItem> getStoreViews() {
        return mStoreViews;
    }

    @SuppressLint("Range")
    private boolean isAdd2StorageMenu(ToolbarMenuItem itemImpl) {
        if (!SystemVersionUtils.isOs6OrAbove()) {
            com.torviria.core.utils.LogUtils2.e(TAG, "Not Office_6_0,Storage menu is not supported.");
            return false;
        }
        if (!mVToolbar.isUseVToolbarMenuPopupWindow()) {
            return false;
        }
        int childVisibleCount = getChildCount();
        boolean moveOut = mVToolbarInternal.getCurrentMenuShowCount() < childVisibleCount + 1;
        boolean isArrowMenu = itemImpl.getItemId() == 65521;
        if (moveOut || isArrowMenu) {
            if (mVListPopupWindow == null) {
                mVListPopupWindow = new VListPopupWindow(getContext());
                mVListPopupWindow.setAnimation(0);
                mVListPopupWindow.setDefaultDropDownOffsetVToolBarMenu();
            }
        }
        if (!moveOut) {
            return false;
        }
        ToolbarMenuItem lastItemImpl = getLastMenu();
        if (lastItemImpl == null) {
            return false;
        }
        if (isArrowMenu && lastItemImpl.getItemId() != 65521) {
            removeMenuItem(lastItemImpl.getItemId());
            mStoreViews.add(0, lastItemImpl);
            return false;
        } else {
            if (!isSpecialMenu(itemImpl)) {
                mStoreViews.add(itemImpl);
                if (lastItemImpl.getItemId() != 65521) {
                    mVToolbar.addMenuItem(3923, 65521, 65535);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    @SuppressLint("Range")
    private void refreshStoreMenus(int showMenuCount) {
        ToolbarMenuItem lastItemImpl = getLastMenu();
        boolean hasNotCustomOrOmit = ListUtils.isEmpty(mCustomItems);
        boolean isFoldMenu = isFoldMenu(lastItemImpl);

        int inequality = getVisibleMenuCount().size() - showMenuCount;

        if (getChildCount() == 0) {
            return;
        }
        if (inequality == 0) {
            if (ListUtils.isEmpty(mStoreViews) && hasNotCustomOrOmit && isFoldMenu) {
                removeMenuItem(lastItemImpl.getItemId());
            }
            return;
        }

        com.torviria.core.utils.LogUtils2.info(TAG, "refreshStoreMenus:" + " MaxShowMenuCount = " + mVToolbar.getMaxShowMenuCount() + ", VisibleMenuCount = " + getVisibleMenuCount() + ", handlerMenuCount = " + inequality);

        // When there is room, stored items are restored from the front. For example, with a show
        // count of 4, visible A, B and 65521, and stored C and D, restoring C reaches 4 with only
        // D left. The 65521 item is then removed and the loop goes on, so D takes its slot and the
        // bar ends with A, B, C and D.
        if (inequality < 0) {
            for (Iterator<ToolbarMenuItem> iterator = mStoreViews.iterator(); iterator.hasNext(); ) {
                final ToolbarMenuItem itemImpl = iterator.next();
                iterator.remove();
                itemImpl.setIcon(itemImpl.getIcon());
                restoreMenuToUI(itemImpl);
                if (getVisibleMenuCount().size() == showMenuCount) {
                    if (hasNotCustomOrOmit && isFoldMenu && mStoreViews.size() == 1) {
                        removeMenuItem(lastItemImpl.getItemId());
                        continue;
                    }
                    return;
                }
            }
            if (ListUtils.isEmpty(mStoreViews) && hasNotCustomOrOmit && isFoldMenu) {
                removeMenuItem(lastItemImpl.getItemId());
            }
        } else {
            List<ToolbarMenuItem> visibleMenuList = getVisibleMenuCount();
            Collections.reverse(visibleMenuList);
            for (Iterator<ToolbarMenuItem> iterator = visibleMenuList.iterator(); iterator.hasNext(); ) {
                final ToolbarMenuItem itemImpl = iterator.next();
                if (itemImpl == null) {
                    continue;
                }
                if (visibleMenuList.size() == showMenuCount) {
                    lastItemImpl = getLastMenu();
                    if (lastItemImpl.getItemId() != 65521) {
                        if (!isSpecialMenu(lastItemImpl)) {
                            iterator.remove();
                            removeMenuItem(itemImpl.getItemId());
                            mStoreViews.add(0, itemImpl);
                        }
                        mVToolbar.addMenuItem(3923, 65521, 65535);
                    }
                    break;
                }
                if (itemImpl.getItemId() == 65521 || itemImpl.getItemId() == 3873) {
                    continue;
                }
                if (isSpecialMenu(itemImpl)) {
                    break;
                }
                iterator.remove();
                removeMenuItem(itemImpl.getItemId());
                mStoreViews.add(0, itemImpl);
            }
        }
    }

    /**
     * Scans children from the end and returns the last child whose item is visible, or null when
     * there is none.
     */
    public ToolbarMenuItem getLastMenu() {
        for (int i = (getChildCount() - 1); i >= 0; i--) {
            ToolbarMenuItem a = ToolbarMenuUtils.getMenuItem(getChildAt(i));
            if (a != null && a.isVisible()) {
                return a;
            }
        }
        return null;
    }

    private boolean isFoldMenu(ToolbarMenuItem itemImpl) {
        // Matches only item 65521 whose icon resource equals the one ToolbarIconUtils returns for
        // 3923 at 14f, so a 65521 item with a different icon is left alone.
        return itemImpl != null && itemImpl.getIconResId() == ToolbarIconUtils.getIconResId(3923, mContext, 14.0f) && itemImpl.getItemId() == 65521;
    }

    // Items with these ids and items not shown as VMenuItemView are never moved into the popup.
    private boolean isSpecialMenu(ToolbarMenuItem wrapper) {
        return wrapper.getItemId() == 65521 || wrapper.getItemId() == 3873 || wrapper.getItemId() == 3889 || !(wrapper.getAnchorView() instanceof VMenuItemView);
    }

    /**
     * 返回 已经显示的menuItem布局控件的ID值
     */
    public int getMenuGroupChildViewMenuItemId(View childView) {
        // Returns -1 for null or for a view that is not a direct child of this view. Otherwise it
        // prefers the item stored in the view tag and falls back to the menu item in the
        // LayoutParams.
        if (childView == null) {
            return -1;
        }
        if (childView.getParent() != this) {
            return -1;
        }
        Object viewTag = com.torviria.core.utils.ViewUtils.getViewTag(childView, ToolbarIds.MENU_ITEM_TAG);
        if (viewTag instanceof ToolbarMenuItem) {
            return ((ToolbarMenuItem) viewTag).getItemId();
        }
        LayoutParams params = null;
        if (!(childView.getLayoutParams() instanceof LayoutParams)) {
            return -1;
        } else {
            params = (LayoutParams) childView.getLayoutParams();
        }
        ToolbarMenuItem itemView = params.getMenuItem();
        if (itemView != null) {
            return itemView.getItemId();
        }
        return -1;
    }

    /**
     * 获取已经显示的控件的MenuItem数据
     */
    public ToolbarMenuItem getMenuItemImpl(int id) {
        return ToolbarMenuUtils.findMenuItem(this, id);
    }

    /**
     * 添加控件得到index
     */
    public int getMenuItemViewIndexOfParent(int itemId) {
        // Returns -1 only when no item has the id. An item whose anchor view is not a child of
        // this view gives 0 instead of a negative index.
        ToolbarMenuItem item = getMenuItemImpl(itemId);
        if (item == null) {
            return -1;
        }
        int parentIndex = indexOfChild(item.getAnchorView());
        if (parentIndex < 0) {
            parentIndex = 0;
        }
        return parentIndex;
    }

    /*获取当前出现正在显示的View*/
    public View getCurActiveActionView() {
        // Returns the first child with viewType 2, which is the expanded action view added by the
        // load methods; checkVSearchViewActive depends on it.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = com.torviria.core.utils.ViewUtils.getChildAt(this, i);
            if (childView != null) {
                if (childView.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams params = (LayoutParams) childView.getLayoutParams();
                    if (params.getViewType() == 2) {
                        return childView;
                    }
                }
            }
        }
        return null;
    }

    /*
     * 获取第一个ActionView View到结尾的View的MenuItemId
     * */
    public List<Integer> getActiveActionViewEndItemIds() {
        // Collects ids only for children that come after the first viewType 2 child, leaving out
        // viewType 2 children themselves. A child without an item adds -1.
        List<Integer> list = new ArrayList<>();
        int startAddeIdx = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = com.torviria.core.utils.ViewUtils.getChildAt(this, i);
            if (childView != null) {
                if (childView.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams params = (LayoutParams) childView.getLayoutParams();
                    if (params.getViewType() == 2) {
                        if (startAddeIdx < 0) {
                            startAddeIdx = i;
                        }
                    } else {
                        if (startAddeIdx >= 0) {
                            list.add(getMenuGroupChildViewMenuItemId(childView));
                        }
                    }
                }
            }
        }
        return list;
    }

    public MenuItem findItem(int id) {
        return ToolbarMenuUtils.findMenuItem(this, id);
    }

    public VActionMenuViewInternal peekMenu() {
        return this;
    }

    /**
     * True as soon as any child reports visible through ViewUtils.isVisible; items in mStoreViews
     * and mHiddenViews are not checked.
     */
    public boolean hasVisibleItems() {
        final int itemsSize = getChildCount();
        for (int i = 0; i < itemsSize; i++) {
            final android.view.View child = com.torviria.core.utils.ViewUtils.getChildAt(this, i);
            if (com.torviria.core.utils.ViewUtils.isVisible(child)) {
                return true;
            }
        }
        return false;
    }
    public boolean expandMenuGroupActionView() {
        stopDispatchingItemsChanged();
        boolean ret = getMenuPresenter().expandMenuGroupActionView(this);
        startDispatchingItemsChanged();
        return ret;
    }


    public boolean collapseMenuGroupActionView() {
        stopDispatchingItemsChanged();
        boolean ret = getMenuPresenter().collapseMenuGroupActionView(this);
        startDispatchingItemsChanged();
        return ret;
    }

    /**
     * The item is recorded as expanded only when the presenter reports success.
     * collapseItemActionView and showMenuItemActionViewAuto rely on that record.
     */
    public boolean expandItemActionView(ToolbarMenuItem item) {
        stopDispatchingItemsChanged();
        boolean ret = getMenuPresenter().expandItemActionView(this, item);
        startDispatchingItemsChanged();
        if (ret) {
            mExpandedItem = item;
        }
        return ret;
    }

    public boolean collapseItemActionView(ToolbarMenuItem item) {
        // Only the item recorded by expandItemActionView can be collapsed; any other item returns
        // false without calling the presenter.
        if (mExpandedItem != item) {
            return false;
        }
        stopDispatchingItemsChanged();
        boolean ret = getMenuPresenter().collapseItemActionView(this, item);
        startDispatchingItemsChanged();
        if (ret) {
            mExpandedItem = null;
        }
        return ret;
    }

    // 重置没激活的Menu
    public void showVActionMenuViewAllActionViewAuto(int visiableMenuCount) {
        // With fewer than 4 visible items the auto action view and group view collapse; with 4 or
        // more they expand and may be resized.
        if (!SystemVersionUtils.isOs6OrAbove()) {
            return;
        }
        // 大于3个按钮
        showMenuItemActionViewAuto(visiableMenuCount);
        showMenuGroupActionViewAuto(visiableMenuCount);
    }

    // 重置没激活的actionMenuItem
    private void showMenuItemActionViewAuto(int visiableMenuCount) {
        // An already expanded item is preferred. Otherwise it picks the first current item that
        // has a collapsed action view and whose showAsAction has both the IF_ROOM flag and the 32
        // flag.
        ToolbarMenuItem itemImpl = null;
        if (mExpandedItem != null) {
            itemImpl = mExpandedItem;
        } else {
            List<ToolbarMenuItem> curLists = getCurrentMenuItems();
            for (int i = 0; i < ListUtils.size(curLists); i++) {
                ToolbarMenuItem tmpItem = ListUtils.get(curLists, i);
                if (tmpItem != null) {
                    if (tmpItem.getActionView() != null && !tmpItem.isActionViewExpanded()) {
                        int showAsAction = tmpItem.getShowAsAction();
                        if (NumberUtils.hasFlag(showAsAction, MenuItem.SHOW_AS_ACTION_IF_ROOM)) {
                            if (NumberUtils.hasFlag(showAsAction, 32)) {
                                itemImpl = tmpItem;
                                break;
                            }
                        }
                    }
                }
            }

        }
        if (itemImpl == null) {
            return;
        }
        if (visiableMenuCount < 4) {
            itemImpl.collapseActionView();
        } else {
            itemImpl.expandActionView();
            if(WindowFlagUtils.isFlag64(itemImpl.getShowAsAction())){
                com.torviria.core.utils.ViewUtils.setLayoutWidth(itemImpl.getActionView(),SizeResolver.getActionViewWidth(visiableMenuCount,mContext));
            }
        }
    }

    // 重置没激活的MenuGroupActionView
    private void showMenuGroupActionViewAuto(int visiableMenuCount) {
        // Uses the same rules as showMenuItemActionViewAuto, but for the presenter's group action
        // view, read through getMenuGroupShowAsAction.
        View groupActionView = getMenuPresenter().getMenuGroupActionView();
        if (groupActionView == null) {
            return;
        }
        int showAlwaysCount = getMenuPresenter().getMenuGroupShowAsAction();
        if (!NumberUtils.hasFlag(showAlwaysCount, MenuItem.SHOW_AS_ACTION_IF_ROOM)) {
            return;
        }
        if (!NumberUtils.hasFlag(showAlwaysCount, 32)) {
            return;
        }
        if (visiableMenuCount < 4) {
            getMenuPresenter().collapseMenuGroupActionView(this);
        } else {
            getMenuPresenter().expandMenuGroupActionView(this);
            if(WindowFlagUtils.isFlag64(showAlwaysCount)){
                com.torviria.core.utils.ViewUtils.setLayoutWidth(groupActionView,SizeResolver.getActionViewWidth(visiableMenuCount,mContext));
            }
        }
    }

    @Override
    public void loadMenuItemExpandedActionView(ToolbarMenuItem itemView) {
        // Inserts the action view with viewType 2 at its anchor's index, then parks every other
        // child marked hideOnExpand in mHiddenViews before the layout pass.
        final View currentView = itemView.getActionView();
        final LayoutParams lp = getExpandedActionViewLayoutParams();
        lp.menuItem = itemView;
        currentView.setLayoutParams(lp);
        int index = com.torviria.core.utils.ViewUtils.indexOfChildView(this, itemView.getAnchorView());
        com.torviria.core.utils.ViewUtils.addViewAt(this, currentView, index, lp);
        removeChildrenForExpandedActionView();
        requestLayout();
    }

    @Override
    public void removeMenuGroupExpandedActionView(View actionViewView) {
        indexOfChild(actionViewView);
        ViewUtils.removeView(this, actionViewView);
        requestLayout();
        mMenuGroupActionView = null;
    }

    @Override
    public void removeMenuItemExpandedActionView(ToolbarMenuItem itemView) {
        // Re-adds the parked children at the index the action view held, then empties
        // mHiddenViews.
        final View currentView = itemView.getActionView();
        //find parent index.
        int parentId = indexOfChild(currentView);
        ViewUtils.removeView(this, currentView);
        addChildrenForExpandedActionView(parentId);
        requestLayout();
    }

    @Override
    public void loadMenuGroupExpandedActionView(View actionViewView) {
        // The group view itself is marked hideOnExpand. It is placed at the index of the group
        // item's anchor, or at the end when that item is not found.
        mMenuGroupActionView = actionViewView;
        final LayoutParams lp = getExpandedActionViewLayoutParams();
        lp.hideOnExpand = true;
        mMenuGroupActionView.setLayoutParams(lp);
        int atId = getMenuPresenter().getMenuGroupItemId();
        int groupViewIndex = getMenuItemViewNextChildIndex(atId, Integer.MAX_VALUE);
        com.torviria.core.utils.ViewUtils.addViewAt(this, mMenuGroupActionView, groupViewIndex, lp);
        requestLayout();
    }

    /**
     * Returns the item's child index when the item exists; otherwise it returns defIndex limited
     * to between 0 and the child count, so Integer.MAX_VALUE means the end.
     */
    private int getMenuItemViewNextChildIndex(int parentId, int defIndex) {
        int parentIdx = getMenuItemViewIndexOfParent(parentId);
        if (parentIdx >= 0) {
            return parentIdx;
        }
        int count = getChildCount();
        if (count <= defIndex) {
            defIndex = count;
        } else if (defIndex < 0) {
            defIndex = 0;
        }
        return defIndex;
    }

    public void loadVToolbarColorFromAttrs(TypedArray attrs, boolean forceUpdate) {
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            if (childView instanceof VMenuItemView) {
                ((VMenuItemView) childView).loadVToolbarColorFromAttrs(attrs, forceUpdate);
            }
        }
    }

    private void addChildrenForExpandedActionView(int parentId) {
        // Each view is added at the same index, so later additions sit before earlier ones.
        for (int i = mHiddenViews.size() - 1; i >= 0; i--) {
            addView(mHiddenViews.get(i), parentId);
        }
        mHiddenViews.clear();
    }

    private void removeChildrenForExpandedActionView() {
        // Walks from the end so removeViewAt does not shift the indices still to be visited.
        final int childCount = getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            final View childView = getChildAt(i);
            final LayoutParams childParams = (LayoutParams) childView.getLayoutParams();
            if (childParams.viewType != 2 && childParams.hideOnExpand) {

                removeViewAt(i);
                mHiddenViews.add(childView);
            }
        }
    }

    private VActionMenuViewInternal.LayoutParams getExpandedActionViewLayoutParams() {
        final VActionMenuViewInternal.LayoutParams lp = generateDefaultLayoutParams();
        lp.viewType = 2;
        return lp;
    }

    private void clickLinearMenu(ToolbarMenuItem item) {
        for (MenuItemInfo menuItemInfo : mLinearMenuList) {
            if (menuItemInfo.getItemId() == item.getItemId()) {
                mVToolbar.getVLinearMenuView();
                throw null;
            }
        }
    }

    /**
     * Returns false when there is neither a stored item nor a custom row, so onClick carries on.
     * Rows for stored items take their title from the content description and also carry icon, id,
     * UI mode and enabled state. When custom rows exist, they come first and the stored rows
     * follow them.
     */
    private boolean showPopupMenuItemPopwindow(View view) {
        com.torviria.core.utils.LogUtils2.e(TAG, "showPopupMenuItemPopwindow: mStoreViews = " + mStoreViews.size());
        if (ListUtils.isEmpty(mStoreViews) && ListUtils.isEmpty(mCustomItems)) {
            return false;
        }
        List<VDropDownListItem> list = new ArrayList<VDropDownListItem>();
        for (int i = 0; i < mStoreViews.size(); i++) {
            VDropDownListItem bean = new VDropDownListItem();
            ToolbarMenuItem itemImpl = mStoreViews.get(i);
            if (itemImpl != null) {
                if (!TextUtils.isEmpty(itemImpl.getContentDescription())) {
                    bean.setTitle(itemImpl.getContentDescription().toString());
                }
                bean.setItemId(itemImpl.getItemId());
                bean.setLeftIcon(itemImpl.getIcon());
                bean.setItemTag(itemImpl.getUiMode());
                bean.setItemEnable(itemImpl.isEnabled());
                list.add(bean);
            }
        }
        if (!ListUtils.isEmpty(mCustomItems)) {
            mVListPopupWindow.setItemDataInfos(mCustomItems);
            mVListPopupWindow.addVToolbarItemsToTail(list);
        } else {
            mVListPopupWindow.setItemDataInfos(list);
        }
        mVListPopupWindow.setAnchorView(view);

        mVListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                com.torviria.core.utils.LogUtils2.e(TAG, "onItemClick: id = " + id);
                int customeCount = mCustomItems.isEmpty() ? 0 : mCustomItems.size();
                // For example, with 2 custom rows, positions 0 and 1 go to
                // mWindowItemClickListener, and position 3 selects mStoreViews index 1.
                if (position <= customeCount - 1) {
                    if (mWindowItemClickListener != null) {
                        mWindowItemClickListener.onItemClick(parent, view, position, id);
                    }
                } else {
                    int posItem = position - customeCount;
                    ToolbarMenuItem itemImpl = mStoreViews.get(posItem);
                    if (itemImpl.getMenuOffset() == 0) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(itemImpl);
                        }
                    } else {
                        clickLinearMenu(itemImpl);
                    }
                }
                // Trims list.size() entries from the popup's tail, the same count that was added
                // for stored items, then closes the popup.
                mVListPopupWindow.removeVToolbarItemsFromTail(list.size());
                mVListPopupWindow.dimissByItemClick();
            }
        });
        mVListPopupWindow.show();
        return true;
    }

    public void addCustomPopupWindowItems(List<VDropDownListItem> items) {
        // A null or empty list clears the custom rows; otherwise they are replaced with the given
        // items.
        if (items == null || items.isEmpty()) {
            mCustomItems.clear();
            return;
        }
        ListUtils.setAll(mCustomItems, items);
    }

    private void addVLinearMenu(List<MenuItemInfo> vLinearList) {
        // Reuses an item already in the bar, clearing its title. Otherwise it creates one with
        // order 65535 minus the maximum show count and marks it with menu offset 1. The icon comes
        // from the group id when the info has no drawable, and the content description prefers the
        // alphabetic shortcut over the title.
        for (int i = 0; i < vLinearList.size(); i++) {
            MenuItemInfo vLinear = vLinearList.get(i);
            int itemId = vLinearList.get(i).getItemId();
            ToolbarMenuItem item = ToolbarMenuUtils.findMenuItem(this, itemId);
            boolean existsInPopup = mVListPopupWindow != null && mVListPopupWindow.getItemByItemId(itemId) != null;
            if (item == null && !existsInPopup) {
                int order = 65535 - mVToolbar.getMaxShowMenuCount();
                item = creatMenuItem(itemId, order, vLinear.getTitle(), 0);
                item.setMenuOffset(1);
            } else {
                item.setTitle(null);
            }
            if (vLinearList.get(i).getIcon() == null) {
                item.setIconResource(vLinear.getGroupId(), mVToolbarInternal.canUseLandStyle());
            } else {
                item.setIconDrawable(vLinear.getIcon(), mVToolbarInternal.canUseLandStyle());
            }
            CharSequence contentDescription = TextUtils.isEmpty(vLinear.getAlphabeticShortcut()) ? vLinear.getTitle() : vLinear.getAlphabeticShortcut();
            item.setContentDescriptionText(contentDescription);
            com.torviria.core.utils.OsVersionUtils.setViewStyle(item.getAnchorView(), 0);
            com.torviria.core.utils.LogUtils2.d(TAG, "addVLinearMenu: Vtoolbar menuItemId = " + itemId + ", listMenu = " + vLinear + ", Title = " + vLinear.getTitle() + " ContentDescription = " + item.getDescriptionText());
        }
        mLinearMenuList = vLinearList;
    }

    /**
     * Drops items with menu offset 1 from the bar, from the given list and from the popup. The
     * given list is changed in place, which empties those items out of mStoreViews when that list
     * is passed.
     */
    private void removeVLinearMenu(List<ToolbarMenuItem> menuItemList) {
        if (ListUtils.isEmpty(menuItemList)) {
            return;
        }
        for (Iterator<ToolbarMenuItem> iterator = menuItemList.iterator(); iterator.hasNext(); ) {
            ToolbarMenuItem item = iterator.next();
            if (item == null) continue;
            if (item.getMenuOffset() == 1) {
                removeMenuItem(item.getItemId());
                iterator.remove();
                if (mVListPopupWindow != null) {
                    mVListPopupWindow.removeItemMenuDynamicByItemId(item.getItemId());
                }
            }
        }
    }

    public boolean removeMenuItem(int itemId) {
        // Returns false when no child matches the id; the item's own data is not touched.
        android.view.View view = ToolbarMenuUtils.findMenuItemView(this, itemId);
        if(view == null) return false;
        removeView(view);
        return true;
    }

    @Override
    public void removeAllViews() {
        // The store is cleared together with the children so that no stored item is restored or
        // listed in the popup after the bar is emptied.
        mStoreViews.clear();
        super.removeAllViews();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        // When the toolbar asks for it, each child is invalidated after it is drawn, so it is
        // drawn again on the next frame.
        if(mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return more;
    }


    /**
     * Only type 1 animates; any other type, or a missing anchor, calls onAnimationEnd(null) at
     * once. For 300 ms the item fades and scales in from 0 to 1, or out from 1 to 0, while the
     * items after it slide horizontally over a distance equal to the item's measured width.
     */
    private void startMenuAnimationInternal(ToolbarMenuItem item, boolean inAnim, int type, int[] dimens, MenuAnimationListener listener) {
        View view = item.getAnchorView();
        if (view == null) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        if (type != 1) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        float distance = dimens[0];
        float[] viewTransX;
        if (inAnim) {
            viewTransX = new float[]{distance, 0};
        } else {
            viewTransX = new float[]{0, distance};
        }

        float[] viewAlpha;
        float[] viewScaleX;
        float[] viewScaleY;
        if (inAnim) {
            viewAlpha = new float[]{0.0f, 1.0f};
            viewScaleX = new float[]{0.0f, 1.0f};
            viewScaleY = new float[]{0.0f, 1.0f};
        } else {
            viewAlpha = new float[]{1.0f, 0.0f};
            viewScaleX = new float[]{1.0f, 0.0f};
            viewScaleY = new float[]{1.0f, 0.0f};
        }
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", viewAlpha);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", viewScaleX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", viewScaleY);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300L);
        animSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        animSet.playTogether(alphaAnim, scaleYAnim, scaleXAnim);
        final List<ToolbarMenuItem> menuItemArrayList = ToolbarMenuUtils.getMenuItemsAfter(this, item);
        for (ToolbarMenuItem tool : menuItemArrayList) {
            View toolView = tool.getAnchorView();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(toolView, "translationX", viewTransX);
            animSet.playTogether(objectAnimator);
        }
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets translationX on the following items so that no offset from the slide
                // stays after it ends.
                for (int i = 0; i < menuItemArrayList.size(); i++) {
                    ToolbarMenuItem tool = ListUtils.get(menuItemArrayList, i);
                    if(tool != null) {
                        View toolView = tool.getAnchorView();
                        if(toolView != null) {
                            ViewUtils.setTranslationX(toolView, 0f);
                        }
                    }
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        animSet.start();
    }


    /**
     * Type -256 or a missing anchor ends at once with null. If measuring the unattached view gives
     * a zero width, the animation is posted and uses the measured size after the next layout pass.
     */
    public void startMenuAnimation(final ToolbarMenuItem item, final boolean inAnim, final int type, final MenuAnimationListener listener) {
        final View view = item.getAnchorView();
        if (view == null || type == -256) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        int[] dimens = ViewUtils.measureView(view, 0, 0);
        if (dimens[0] > 0) {
            startMenuAnimationInternal(item, inAnim, type, dimens, listener);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    int[] dimens = ViewUtils.getMeasuredSize(view);
                    startMenuAnimationInternal(item, inAnim, type, dimens, listener);
                }
            });
        }
    }
}
