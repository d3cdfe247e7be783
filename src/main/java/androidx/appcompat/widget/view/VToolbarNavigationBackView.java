/*
 * Provides a back-navigation image button that sets its content description from the toolbar's
 * default back-button string and asks NavigationBackUtils to refresh its drawable whenever it
 * becomes visible. All constructors chain into the four-argument one.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.NavigationBackDefaults;
import com.torviria.widget.toolbar.NavigationBackUtils;

public class VToolbarNavigationBackView extends ImageButton {

    public VToolbarNavigationBackView(Context context) {
        this(context, null);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This runs after super has read any XML attributes, so the default back-button
        // description replaces one given in attrs.
        setContentDescription(ResourceUtils.getString(mContext, NavigationBackDefaults.backButtonDescription));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE refreshes the drawable; this callback also fires when an
        // ancestor's visibility changes, and then visibility is that ancestor's new value.
        if (visibility == VISIBLE) {
            NavigationBackUtils.refreshDrawable(getDrawable());
        }
    }
}
