/*
 * Manages two kinds of expanded action view in a toolbar menu: one expanded item, and one group
 * view set through k. Expanding swaps the view in through a ViewReplacer, tags it with the
 * VToolbar, asks the host chosen by the show-as-action flags to load it, and notifies callbacks
 * before and after. Collapsing reverses these steps and restores the replaced view. The two kinds
 * exclude each other, because o collapses the group first and j collapses the item first.
 */
package app.toolbar;

import android.view.CollapsibleActionView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.t0_2;
import androidx.appcompat.widget.view.b_2;

import app.resources.ResIdsSecondary;
import app.window.flags.WindowFlagUtils;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewUtils;

import ui.layout.ViewReplacer;

import pendant.PendantStyleListener;

import java.util.ArrayList;
import java.util.List;

public class ToolbarMenuPresenter implements t0_2 {

    private VToolbarInternal toolbar;
    private VActionMenuViewInternal menuView;
    /**
     * Holds the item whose action view is expanded, or null when there is none.
     */
    private b_2 expandedItem;
    private List<PendantStyleListener> presenterCallbacks = new ArrayList<>();
    /**
     * Holds the group view set through k; expanded records whether it is currently shown.
     */
    private View expandedView;
    /**
     * expandHelper tracks the item swap and collapseHelper tracks the group swap; each restore
     * undoes its own replace.
     */
    private ViewReplacer expandHelper = new ViewReplacer();
    private ViewReplacer collapseHelper = new ViewReplacer();
    private int menuGroup = 2;
    private int visibilityFlags = 0xFFF1;

    private boolean expanded = false;

    public ToolbarMenuPresenter(VToolbarInternal toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Skips null callbacks. Every expand or collapse calls each dispatcher twice, with before set
     * to true ahead of the change and false after it.
     */
    private void dispatchItemCollapse(b_2 item, View itemView, boolean before) {
        for (int i = 0; i < ListUtils.size(presenterCallbacks); i++) {
            PendantStyleListener cb = ListUtils.get(presenterCallbacks, i);
            if (cb != null) {
                cb.onItemCollapse(item, itemView, before);
            }
        }
    }

    private void dispatchItemExpand(b_2 item, View itemView, boolean before) {
        for (int i = 0; i < ListUtils.size(presenterCallbacks); i++) {
            PendantStyleListener cb = ListUtils.get(presenterCallbacks, i);
            if (cb != null) {
                cb.onItemExpand(item, itemView, before);
            }
        }
    }

    /**
     * The host is cast to ViewGroup; when no flag matches, callbacks receive null.
     */
    private void dispatchGroupCollapse(ToolbarMenuHost parentMenu, View actionView, boolean before) {
        for (int i = 0; i < ListUtils.size(presenterCallbacks); i++) {
            PendantStyleListener cb = ListUtils.get(presenterCallbacks, i);
            if (cb != null) {
                cb.onGroupCollapse((ViewGroup) parentMenu, actionView, before);
            }
        }
    }

    private void dispatchGroupExpand(ToolbarMenuHost parentMenu, View expandedView, boolean before) {
        for (int i = 0; i < ListUtils.size(presenterCallbacks); i++) {
            PendantStyleListener cb = ListUtils.get(presenterCallbacks, i);
            if (cb != null) {
                cb.onGroupExpand((ViewGroup) parentMenu, expandedView, before);
            }
        }
    }

    /**
     * Does nothing when menuGroup selects no host.
     */
    public void removeGroupExpandedView(View expandedView) {
        ToolbarMenuHost parentMenu = getTargetMenu(menuGroup);
        if (parentMenu == null) {
            return;
        }
        parentMenu.removeMenuGroupExpandedActionView(expandedView);
    }

    public void removeItemExpandedView(b_2 item) {
        ToolbarMenuHost parentMenu = getTargetMenuFor(item);
        if (parentMenu == null) {
            return;
        }
        parentMenu.removeMenuItemExpandedActionView(item);
    }

    @Override
    public View a() {
        return expandedView;
    }

    @Override
    public void b(boolean expand) {
        // findItemState gives 0 when there is no item and 1 when the item is still present. It
        // gives -1 when the menu view is unset or the item is no longer found, and only that case
        // collapses the item.
        int itemState = findItemState();
        if (itemState == 0) {
            return;
        }
        if (itemState == 1) {
            return;
        }
        h(menuView, expandedItem);
    }

    @Override
    public void c(int visibilityFlags) {
        this.visibilityFlags = visibilityFlags;
    }

    @Override
    public int d() {
        return menuGroup;
    }

    @Override
    public void e(PendantStyleListener cb) {
        if (ListUtils.contains(presenterCallbacks, cb)) {
            return;
        }
        ListUtils.add(presenterCallbacks, cb);
    }

    @Override
    public void g(VActionMenuViewInternal menuView) {
        // Before switching menu views, the expanded item is collapsed on the old menu view so that
        // it is not left expanded there.
        if (this.menuView != null && expandedItem != null) {
            this.menuView.collapseItemActionView(expandedItem);
        }
        this.menuView = menuView;
        menuView.setMenuPresenter(this);
    }

    /**
     * expandedItem is cleared first, so findItemState reports 0 afterwards. A null item returns
     * true and changes nothing.
     */
    @Override
    public boolean h(VActionMenuViewInternal menuView, b_2 item) {
        if (item == null) {
            return true;
        }
        expandedItem = null;
        item.x(false);
        View prevView = item.getActionView();
        if (prevView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) prevView).onActionViewCollapsed();
        }
        dispatchItemCollapse(item, item.getActionView(), true);
        removeItemExpandedView(item);
        expandHelper.restore();
        dispatchItemCollapse(item, item.getActionView(), false);
        return true;
    }

    @Override
    public boolean i() {
        return expanded;
    }

    @Override
    public boolean j(VActionMenuViewInternal menuView) {
        // An already expanded group returns true without being added again, and a null group view
        // cannot expand.
        if (expanded) {
            return true;
        }
        if (expandedView == null) {
            return false;
        }
        h(this.menuView, expandedItem);
        dispatchGroupExpand(getTargetMenu(menuGroup), expandedView, true);
        collapseHelper.replace(null, expandedView);
        ViewUtils.setViewTag(expandedView, ResIdsSecondary.secondResId, toolbar.getVToolbar());
        // expanded is set before the host loads the view.
        expanded = true;
        loadGroupExpandedView(expandedView);
        View prevView = expandedView;
        if (prevView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) prevView).onActionViewExpanded();
        }
        dispatchGroupExpand(getTargetMenu(menuGroup), expandedView, false);
        return true;
    }

    @Override
    public View k(View view) {
        // Setting the same view does nothing. A new view first collapses the current group, which
        // removes the old view from its host before the field changes.
        if (view == expandedView) {
            return view;
        }
        p(this.menuView);
        expandedView = view;
        return view;
    }

    @Override
    public void l(int group) {
        menuGroup = group;
    }

    @Override
    public int m() {
        return visibilityFlags;
    }

    @Override
    public void n(PendantStyleListener cb) {
        if (!ListUtils.contains(presenterCallbacks, cb)) {
            return;
        }
        ListUtils.remove(presenterCallbacks, cb);
    }

    @Override
    public boolean o(VActionMenuViewInternal menuView, b_2 item) {
        // Only the group is collapsed here; expandedItem is then overwritten with the new item.
        p(menuView);
        expandedItem = item;
        View itemView = item.getActionView();
        item.x(true);
        dispatchItemExpand(item, itemView, true);
        // Records the swap of item.m() for the action view so that h can undo it with restore.
        expandHelper.replace(item.m(), itemView);
        ViewUtils.setViewTag(itemView, ResIdsSecondary.secondResId, toolbar.getVToolbar());
        loadItemExpandedView(item);
        if (itemView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) itemView).onActionViewExpanded();
        }
        dispatchItemExpand(item, itemView, false);
        return true;
    }

    @Override
    public boolean p(VActionMenuViewInternal menuView) {
        // Acts only when the group is expanded and its view is set, and returns true in every
        // case.
        if (expanded) {
            if (expandedView != null) {
                if (expandedView instanceof CollapsibleActionView) {
                    ((CollapsibleActionView) expandedView).onActionViewCollapsed();
                }
                dispatchGroupCollapse(getTargetMenu(menuGroup), expandedView, true);
                removeGroupExpandedView(expandedView);
                expanded = false;
                collapseHelper.restore();
                dispatchGroupCollapse(getTargetMenu(menuGroup), expandedView, false);
            }
        }
        return true;
    }

    public int findItemState() {
        if (expandedItem == null) {
            return 0;
        }
        if (menuView == null) {
            return -1;
        }
        // The search checks the menu view's children by index first, then the host's hidden views
        // for the item's m() view. Example: an item moved into the hidden views still gives 1.
        int result = -1;
        for (int i = 0; i < menuView.getChildCount(); i++) {
            if (menuView.getItem(i) == expandedItem) {
                result = 1;
                break;
            }
        }
        if (result == 1) {
            return result;
        }
        ToolbarMenuHost menuHost = getTargetMenuFor(expandedItem);
        if (menuHost == null) {
            return result;
        }
        List<View> hidden = menuHost.getHiddenViews();
        for (int i = 0; i < ListUtils.size(hidden); i++) {
            View view = ListUtils.get(hidden, i);
            if (view != null && view == expandedItem.m()) {
                return 1;
            }
        }
        return result;
    }

    @Override
    public b_2 f() {
        return expandedItem;
    }

    /**
     * Flag 8 is checked first, so a value matching both checks picks the toolbar. A value matching
     * neither gives null, and the load and remove helpers then do nothing.
     */
    public ToolbarMenuHost getTargetMenu(int showAsAction) {
        if (WindowFlagUtils.isFlag8(showAsAction)) {
            return toolbar;
        }
        if (WindowFlagUtils.isFlag32(showAsAction)) {
            return menuView;
        }
        return null;
    }

    /**
     * Uses item.k() as the flags; a null item gives null.
     */
    public ToolbarMenuHost getTargetMenuFor(b_2 item) {
        if (item == null) {
            return null;
        }
        return getTargetMenu(item.k());
    }

    public void loadGroupExpandedView(View expandedView) {
        ToolbarMenuHost toolbarMenuHost = getTargetMenu(menuGroup);
        if (toolbarMenuHost == null) {
            return;
        }
        toolbarMenuHost.loadMenuGroupExpandedActionView(expandedView);
    }

    public void loadItemExpandedView(b_2 item) {
        ToolbarMenuHost toolbarMenuHost = getTargetMenuFor(item);
        if (toolbarMenuHost == null) {
            return;
        }
        toolbarMenuHost.loadMenuItemExpandedActionView(item);
    }
}
