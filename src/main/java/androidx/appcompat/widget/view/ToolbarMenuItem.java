/*
 * Implements the platform MenuItem for a toolbar menu entry backed by one of two views: a
 * VMenuItemView built by initWithMenuItemView, or a caller-supplied view attached by initWithView.
 * Setters store state in fields and forward it to whichever backing view exists, so calls made
 * before initialization mostly just update fields. Icon and title setters read and change the
 * backing view's UI mode through updateUiMode, which can clear the competing icon or title state.
 * Visibility, show-as-action and action-view changes are reported to the menu layout taken from
 * the toolbar during initialization. Shortcuts, submenus, action providers, tooltips and click
 * listeners are accepted but ignored.
 */
package androidx.appcompat.widget.view;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.NumberUtils;
import com.torviria.widget.toolbar.ToolbarModeUtils;
import com.torviria.widget.toolbar.BaseAreaManager;
import com.torviria.widget.toolbar.SearchEngineInfo;
import com.torviria.widget.toolbar.ToolbarDrawableProvider;

public class ToolbarMenuItem implements MenuItem {

    private final Context context;
    private int itemId;
    private int order;
    /**
     * Menu layout from the toolbar; set only by the two init methods and told about visibility,
     * show-as-action and expand or collapse requests.
     */
    private VActionMenuViewInternal menuView;
    private MenuItem.OnActionExpandListener actionExpandListener;
    /**
     * Backing view in component mode; when present it takes precedence over fallbackView for reads
     * such as title, icon, alpha, enabled state and visibility.
     */
    private VMenuItemView menuItemView;
    private View actionView;
    /**
     * Caller-supplied view from initWithView; read only while menuItemView is null, though most
     * writers update both views.
     */
    private View fallbackView;

    private CharSequence title;
    private ColorStateList titleColor = null;
    private CharSequence descriptionText;
    private boolean checkable;
    private boolean checked;
    private ColorStateList iconTintList = null;
    private PorterDuff.Mode iconTintMode;
    private Intent intent = null;
    /**
     * -1 means no resource icon; reset to -1 when a drawable or animation path becomes the icon,
     * or when updateUiMode enters icon mode.
     */
    private int iconResId = -1;
    private int menuOffset = 0;
    /**
     * Set only by setIconLottie and cleared by every other icon source, so it and a resource id
     * are never both set.
     */
    private String iconAnimationPath = null;
    private boolean iconAnimationEnabled;
    /**
     * Changed only by setActionViewExpanded; expandActionView and collapseActionView read it to
     * refuse repeated requests.
     */
    private boolean actionViewExpanded = false;
    private int showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
    /**
     * Last value given to setVisibilityFlag, kept so the menu layout is notified only on a real
     * change.
     */
    private int visibilityFlag = View.VISIBLE;

    public ToolbarMenuItem(Context context) {
        this.context = context;
    }

    /**
     * Switches the view to UI mode 0 when a usable icon source arrives, unless it is in title
     * mode. Null, an empty string or an Integer rejected by isValidResId leaves the mode alone;
     * any other object, such as a Drawable, counts as usable. With no menuItemView, getUiMode
     * reports -1.
     */
    private void updateIconState(Object iconObj){
        if (ToolbarModeUtils.isTitleMode(getUiMode())) {
            return;
        }
        if(iconObj == null){
            return;
        }
        if(iconObj instanceof String){
            String str = (String) iconObj;
            if(NumberUtils.isEmptyString(str)){
                return;
            }
        }
        if(iconObj instanceof Integer){
            int value = NumberUtils.toIntOrDefault(iconObj,-1);
            if(!ResourceUtils.isValidResId(value)){
                return;
            }
        }
        updateUiMode(0);
    }

    /**
     * Switches the view to UI mode 4 for a title that isEmptyString does not reject, unless the
     * view is in icon mode.
     */
    private void updateTitleState(CharSequence title){
        if(ToolbarModeUtils.isIconMode(getUiMode())){
            return;
        }
        if(NumberUtils.isEmptyString(String.valueOf(title))){
            return;
        }
        updateUiMode(4);
    }

    /**
     * Only one parent is asked to lay out again, preferring menuItemView's, so a visibility change
     * is measured.
     */
    private void requestLayoutForViews() {
        if (menuItemView != null && menuItemView.getParent() != null) {
            menuItemView.getParent().requestLayout();
        } else if (fallbackView != null && fallbackView.getParent() != null) {
            fallbackView.getParent().requestLayout();
        }
    }

    /**
     * 设置menuitemview着色跟随系统
     *
     * @param follow
     */
    public MenuItem setCustomTintFollowSystem(boolean follow) {
        if (menuItemView != null) {
            menuItemView.setCustomMenuTintFolllowSystemColor(follow);
        }
        return this;
    }

    /**
     * 设置标题位置
     *
     * @param gravity
     */
    public MenuItem setTitleGravity(int gravity) {
        if (menuItemView != null) {
            menuItemView.setGravity(gravity);
        }
        return this;
    }

    /**
     * 给menu设置静态图标
     */
    public MenuItem setIconResource(int iconResId, boolean needStartIconAnim) {
        iconAnimationEnabled = needStartIconAnim;
        // Runs before the new id is stored because updateUiMode can clear iconResId and
        // iconAnimationPath; storing first could wipe the values just set.
        updateIconState(iconResId);
        this.iconResId = iconResId;
        this.iconAnimationPath = null;
        // Without a view only the fields change; no drawable is loaded.
        if (menuItemView == null) {
            return this;
        }
        menuItemView.stopMenuItemIconAnimation();
        Drawable iconDrawable = ToolbarDrawableProvider.getInstance().getIconDrawable(context, iconResId, true);
        menuItemView.setIcon(iconDrawable);
        return this;
    }

    /**
     * 给menu设置静态图标
     */
    public MenuItem setIconDrawable(Drawable iconDrawable, boolean needStartIconAnim) {
        iconAnimationEnabled = needStartIconAnim;
        updateIconState(iconDrawable);
        this.iconResId = -1;
        this.iconAnimationPath = null;
        if (menuItemView == null) {
            return this;
        }
        menuItemView.stopMenuItemIconAnimation();
        menuItemView.setIcon(iconDrawable);
        return this;
    }

    /**
     * 设置lottie图标(本地动画名、动画播放方案)
     *
     * @param path
     */
    public MenuItem setIconLottie(String path, int lottieRepeatType, boolean needStartIconAnim) {
        iconAnimationEnabled = needStartIconAnim;
        // Ordered before the field writes for the same reason as in setIconResource, so the new
        // path survives a mode change.
        updateIconState(path);
        this.iconResId = -1;
        this.iconAnimationPath = path;
        if (menuItemView == null) {
            return this;
        }
        menuItemView.stopMenuItemIconAnimation();
        menuItemView.setIconLottieDrawable(iconAnimationPath, lottieRepeatType, needStartIconAnim);
        return this;
    }

    /**
     * 设置菜单图标着色(默认着色模式)
     *
     * @return
     */
    public MenuItem applyIconTint(ColorStateList tint) {
        iconTintList = tint;
        // SRC_IN is used only when no mode has been chosen, so a mode set earlier through
        // applyIconTintMode is kept.
        if (iconTintMode == null) {
            iconTintMode = PorterDuff.Mode.SRC_IN;
        }
        return applyIconTintWithMode(tint, iconTintMode);
    }

    /**
     * 设置菜单图标着色(可指定模式模式)
     *
     * @return
     */
    public MenuItem applyIconTintWithMode(ColorStateList tint, PorterDuff.Mode mode) {
        iconTintList = tint;
        iconTintMode = mode;
        Drawable icon = menuItemView == null ? null : menuItemView.getIcon();
        if (menuItemView != null) {
            // Both values are stored even without a view, so getIconTintList and getIconTintMode
            // report them either way.
            menuItemView.setIconTint(tint, iconTintMode);
        }
        return this;
    }

    /**
     * 仅设置菜单图标着色模式
     *
     * @return
     */
    public MenuItem applyIconTintMode(PorterDuff.Mode mode) {
        iconTintMode = mode;
        // Reuses the stored tint list so the mode can change alone; if no list was ever set, null
        // goes to the view as the tint.
        return applyIconTintWithMode(this.iconTintList, this.iconTintMode);
    }

    /**
     * The size is not stored, so it only affects an existing menuItemView.
     */
    public void setCustomIconSize(int size) {
        if (menuItemView == null) {
            return;
        }
        menuItemView.stopMenuItemIconAnimation();
        menuItemView.setMenuCustomIconSize(size);
    }

    public void setMenuOffset(int menuOffset) {
        this.menuOffset = menuOffset;
    }

    /**
     * Entering icon mode forgets the resource id and animation path; entering title mode forgets
     * the title and clears the view text. The fields change even with no view, and the view gets
     * the new mode last.
     */
    public void updateUiMode(int uimode) {
        if (ToolbarModeUtils.isIconMode(uimode)) {
            this.iconResId = -1;
            this.iconAnimationPath = null;
        } else if (ToolbarModeUtils.isTitleMode(uimode)) {
            title = null;
            if (menuItemView != null) {
                menuItemView.setText(null);
            }
        }
        if (menuItemView != null) {
            menuItemView.setCurMenuViewUIMode(uimode);
        }
    }

    public MenuItem setClickListenerForViews(View.OnClickListener clickListener) {
        // Both views get the listener, so it works for either init path.
        ViewUtils.setClickListenerSafe(this.menuItemView, clickListener);
        ViewUtils.setClickListenerSafe(this.fallbackView, clickListener);
        return this;
    }

    public MenuItem setTitleColor(ColorStateList colorStateList){
        this.titleColor = colorStateList;
        if(this.menuItemView != null){
            this.menuItemView.setTextColor(colorStateList);
        }
        return this;
    }

    /**
     * Views are updated and relaid out on every call, but the menu layout hears only about a
     * change; for example, setVisible(false) twice sends one GONE notice.
     */
    public MenuItem setVisibilityFlag(int visibility) {
        ViewUtils.setVisibility(this.menuItemView, visibility);
        ViewUtils.setVisibility(this.fallbackView, visibility);
        requestLayoutForViews();
        if (this.visibilityFlag != visibility) {
            this.visibilityFlag = visibility;
            if (this.menuView != null) {
                this.menuView.onItemVisibleChanged(this.itemId, visibility);
            }
        }
        return this;
    }

    public MenuItem startIconAnimation() {
        if (this.menuItemView == null) {
            return this;
        }
        this.menuItemView.startMenuItemIconAnimation();
        return this;
    }

    public MenuItem stopIconAnimation() {
        if (this.menuItemView == null) {
            return this;
        }
        this.menuItemView.stopMenuItemIconAnimation();
        return this;
    }

    /**
     * A valid resource id re-applies the view's current drawable to itself; otherwise a non-empty
     * animation path goes to SearchEngineInfo.updateTextState with the animation flag. An icon set
     * as a plain drawable, with id -1 and no path, is left as it is.
     */
    public void refreshIcon(boolean iconAnimationEnabled) {
        this.iconAnimationEnabled = iconAnimationEnabled;
        if (this.menuItemView != null) {
            if(ResourceUtils.isValidResId(getIconResId())){
                this.menuItemView.setIcon(this.menuItemView.getIcon());
            } else if (!NumberUtils.isEmptyString(this.iconAnimationPath)) {
                SearchEngineInfo.updateTextState(this.menuItemView, getIconAnimationPath(), isIconAnimationEnabled());
            }
        }
    }

    public float getViewAlpha() {
        if (this.menuItemView != null) {
            return ViewUtils.getAlpha(this.menuItemView);
        } else {
            return ViewUtils.getAlpha(this.fallbackView);
        }
    }

    @Override
    public boolean collapseActionView() {
        // With no action view, or one not expanded, there is nothing to collapse and true is
        // returned. Otherwise a listener returning false vetoes; with no listener the menu layout
        // decides.
        if (this.actionView == null) {
            return true;
        }
        if (!isActionViewExpanded()) {
            return true;
        }
        if (this.actionExpandListener == null || this.actionExpandListener.onMenuItemActionCollapse(this)) {
            return this.menuView.collapseItemActionView(this);
        }
        return false;
    }

    public CharSequence getDescriptionText() {
        return descriptionText;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public boolean expandActionView() {
        // Mirrors collapseActionView but answers false when there is nothing to do; a listener
        // returning false blocks the expansion.
        if (!hasActionView()) {
            return false;
        }
        if (isActionViewExpanded()) {
            return false;
        }
        if (this.actionExpandListener == null || this.actionExpandListener.onMenuItemActionExpand(this)) {
            return this.menuView.expandItemActionView(this);
        }
        return false;
    }

    public ColorStateList getIconTintListValue() {
        return iconTintList;
    }

    public PorterDuff.Mode getIconTintModeValue() {
        return iconTintMode;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    public CharSequence getContentDescription() {
        return getDescriptionText();
    }

    @Override
    public int getGroupId() {
        // Every item reports group 1.
        return 1;
    }

    /**
     * Reads the drawable from menuItemView only; items built with initWithView report null.
     */
    @Override
    public Drawable getIcon() {
        if (menuItemView == null) {
            return null;
        } else {
            return menuItemView.getIcon();
        }
    }

    @Override
    public ColorStateList getIconTintList() {
        return getIconTintListValue();
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return getIconTintModeValue();
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        // The field answers only while there is no menuItemView, which includes items built with
        // initWithView; otherwise the view's text is the title.
        if (menuItemView == null) {
            return this.title;
        } else {
            return menuItemView.getText();
        }
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    public String getIconAnimationPath() {
        return iconAnimationPath;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    public int getMenuOffset() {
        return menuOffset;
    }

    @Override
    public boolean isActionViewExpanded() {
        return actionViewExpanded;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isEnabled() {
        if (menuItemView != null) {
            return ViewUtils.isClickableEnabled(menuItemView);
        } else {
            return ViewUtils.isClickableEnabled(fallbackView);
        }
    }

    @Override
    public boolean isVisible() {
        if (menuItemView != null) {
            return ViewUtils.isVisible(menuItemView);
        } else {
            return ViewUtils.isVisible(fallbackView);
        }
    }

    public int getUiMode() {
        // -1 stands for no component view, which lets updateIconState and updateTitleState run
        // their mode checks before initialization.
        return this.menuItemView == null ? -1 : menuItemView.getCurMenuViewUIMode();
    }

    public int getShowAsAction() {
        return showAsAction;
    }

    public ColorStateList getTitleColor() {
        return titleColor;
    }

    /**
     * Returns menuItemView, else fallbackView, else null.
     */
    public View getAnchorView() {
        if (this.menuItemView != null) {
            return this.menuItemView;
        } else if (this.fallbackView != null) {
            return this.fallbackView;
        } else {
            return this.menuItemView;
        }
    }

    public boolean hasActionView() {
        return actionView != null;
    }

    /**
     * 设置menuItem为系统view模式
     *
     * @return this item
     */
    public MenuItem initWithView(int itemId, int order, View itemView, CharSequence title, VToolbarInternal toolbar) {
        // Returns unchanged once an action view has been set.
        if (this.actionView != null) {
            return this;
        }
        menuView = toolbar.getMenuLayout();
        fallbackView = itemView;
        this.order = order;
        this.itemId = itemId;
        // menuItemView is still null here, so the title goes only to the field and the mode checks
        // see -1.
        setTitle(title);
        // The item is stored as a tag on its view under MENU_ITEM_TAG_KEY.
        ViewUtils.setViewTag(itemView, BaseAreaManager.MENU_ITEM_TAG_KEY, this);
        // The item id becomes the view id only when the view has none and the id is positive.
        if (fallbackView != null && fallbackView.getId() == View.NO_ID && this.itemId > 0) {
            this.fallbackView.setId(this.itemId);
        }
        return this;
    }

    /**
     * 设置menuItem为元件模式
     *
     * @return this item
     */
    public MenuItem initWithMenuItemView(int itemId, int order, CharSequence title, VToolbarInternal toolbar) {
        // A second call returns early and keeps the first view.
        if (this.menuItemView != null) {
            return this;
        }
        menuView = toolbar.getMenuLayout();
        menuItemView = new VMenuItemView(context, toolbar, this);
        this.order = order;
        this.itemId = itemId;
        ViewUtils.setViewTag(menuItemView, BaseAreaManager.MENU_ITEM_TAG_KEY, this);
        // Runs after the view exists so the text reaches it and updateTitleState can switch its
        // mode.
        setTitle(title);

        if (menuItemView != null && menuItemView.getId() == View.NO_ID && this.itemId > 0) {
            this.menuItemView.setId(this.itemId);
        }
        return this;
    }

    public boolean isIconAnimationEnabled() {
        return iconAnimationEnabled;
    }

    public boolean isIconAnimationRunning() {
        if (menuItemView == null) {
            return false;
        }
        return menuItemView.isRunningMenuItemIconAnimation();
    }

    public MenuItem refreshTint(){
        if(menuItemView != null){
            menuItemView.refreshDefaultTint();
        }
        return this;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider provider) {
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        // Inflating against a throwaway LinearLayout with attachToRoot false gives the view
        // LinearLayout layout params without adding it to that layout.
        setActionView(LayoutInflater.from(context).inflate(resId, new LinearLayout(context), false));
        return this;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        return setContentDescriptionText(contentDescription);
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        // Enabled state lives only in the views; with neither view set the call has no effect and
        // isEnabled has nothing to read.
        ViewUtils.setEnabled(menuItemView, enabled);
        ViewUtils.setEnabled(fallbackView, enabled);
        return this;
    }

    @Override
    public MenuItem setIcon(int icon) {
        this.iconResId = icon;
        // Routes through setIconResource with the current animation flag, so the mode switch and
        // the view update happen there.
        setIconResource(iconResId, this.iconAnimationEnabled);
        return this;
    }

    @Override
    public MenuItem setIconTintList(ColorStateList iconTintList) {
        return applyIconTint(iconTintList);
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode iconTintMode) {
        return applyIconTintMode(iconTintMode);
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        this.actionExpandListener = listener;
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        return this;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        // Repeating the current value is ignored; any other value makes the menu layout
        // re-evaluate the item.
        if (showAsAction == actionEnum) {
            return;
        }
        showAsAction = actionEnum;
        menuView.onItemActionRequestChanged(this);
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        // Resolves the resource through getStringSafe, then uses the CharSequence overload for the
        // mode check and view update.
        String titleStr = ResourceUtils.getStringSafe(context, title);
        setTitle(titleStr);
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        return this;
    }

    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) {
        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // false maps to GONE rather than INVISIBLE, so a hidden item gives up its space.
        setVisibilityFlag(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public MenuItem resetTint() {
        // Tint, mode and title color are cleared only when a view exists, after which the view
        // reapplies its defaults; without a view nothing changes.
        if (menuItemView != null) {
            this.iconTintMode = null;
            this.iconTintList = null;
            this.titleColor = null;
            menuItemView.refreshDefaultTint();
        }
        return this;
    }

    /**
     * Changes the expanded state of this item and passes it on to the anchor view's
     * {@link VActionMenuViewInternal.LayoutParams}, then lets the menu view refresh its items.
     *
     * @param expanded true if the item is considered expanded, false otherwise.
     */
    @UnsupportedAppUsage
    public void setActionViewExpanded(boolean expanded) {
        actionViewExpanded = expanded;
        // Uses the anchor view, so for an item built by initWithView the caller's own view gets
        // the hideOnExpand flag.
        ViewGroup.LayoutParams lp = getAnchorView().getLayoutParams();
        if (lp instanceof VActionMenuViewInternal.LayoutParams) {
            ((VActionMenuViewInternal.LayoutParams) lp).hideOnExpand = expanded;
        }
        menuView.onItemsChanged(false);
    }

    public MenuItem setAlphaValue(float alphaValue) {
        // Clamps into 0..1 before applying to both views; for example 1.4 becomes 1 and -0.2
        // becomes 0.
        float tmp = Math.min(Math.max(alphaValue, 0), 1);
        ViewUtils.setAlpha(menuItemView, tmp);
        ViewUtils.setAlpha(fallbackView, tmp);
        return this;
    }

    public MenuItem setContentDescriptionText(CharSequence contentDescription) {
        this.descriptionText = contentDescription;
        ViewUtils.setContentDescription(menuItemView, contentDescription);
        ViewUtils.setContentDescription(fallbackView, contentDescription);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        this.actionView = view;
        // If SHOW_AS_ACTION_IF_ROOM is not already among the flags, 0x21 is OR-ed in; the menu
        // layout is told about the change on every call.
        if (!NumberUtils.hasFlag(showAsAction, MenuItem.SHOW_AS_ACTION_IF_ROOM)) {
            this.showAsAction |= 0x21;
        }
        menuView.onItemActionRequestChanged(this);
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        // Runs before the field write because entering title mode through updateUiMode clears the
        // title and view text; doing it first keeps the new title.
        updateTitleState(title);
        this.title = title;
        if (this.menuItemView != null) {
            this.menuItemView.setText(title);
        }
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        // Keeps the current animation flag and routes through setIconDrawable, which sets
        // iconResId to -1.
        setIconDrawable(icon,this.iconAnimationEnabled);
        return this;
    }

}
