/*
 * Read-only view of a menu item: group and item ids, title, shortcut and icon.
 */
package menu;

import android.graphics.drawable.Drawable;

public interface MenuItemInfo {
    int getGroupId();
    int getItemId();
    String getTitle();
    String getAlphabeticShortcut();
    Drawable getIcon();
}
