/*
 * Wraps a toolbar click listener so that clicks reach it only while the toolbar's menu view
 * reports its search view as active. wrap returns an existing wrapper unchanged and maps null to
 * null. onClick reads the menu layout on every click and casts it to VActionMenuViewInternal.
 */
package app.toolbar;

import android.view.View;

import androidx.appcompat.widget.VActionMenuViewInternal;

import com.torviria.widget.toolbar.VToolbar;

public class ClickListenerWrapper implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final VToolbar toolbar;

    private ClickListenerWrapper(VToolbar toolbar, View.OnClickListener listener) {
        this.listener = listener;
        this.toolbar = toolbar;
    }

    public static View.OnClickListener wrap(VToolbar toolbar, View.OnClickListener listener) {
        if (listener instanceof ClickListenerWrapper) {
            return listener;
        }
        if (listener == null) {
            return null;
        }
        return new ClickListenerWrapper(toolbar, listener);
    }

    @Override
    public void onClick(View v) {
        // Forwards without the active check when the wrapped listener is itself a wrapper.
        if (listener instanceof ClickListenerWrapper) {
            listener.onClick(v);
            return;
        }
        // The cast fails if the toolbar's menu layout is another view type.
        VActionMenuViewInternal menuView = (VActionMenuViewInternal) toolbar.getMenuLayout();
        final boolean active = menuView.checkVSearchViewActive();
        if (!active) {
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onClick(v);
    }
}
