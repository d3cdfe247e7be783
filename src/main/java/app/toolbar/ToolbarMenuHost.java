/*
 * Lets a presenter read a host's hidden views and add or remove expanded action views, either for
 * single menu items or for a whole menu group.
 */
package app.toolbar;

import android.view.View;

import androidx.appcompat.widget.view.b_2;

import java.util.List;

public interface ToolbarMenuHost {
    List<View> getHiddenViews();
    void loadMenuItemExpandedActionView(b_2 item);
    void loadMenuGroupExpandedActionView(View expandedView);
    void removeMenuItemExpandedActionView(b_2 item);
    void removeMenuGroupExpandedActionView(View expandedView);
}
