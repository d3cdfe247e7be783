/*
 * Sets a title, the back navigation icon, a click listener and fit-to-system-bar on a VToolbar. It
 * then checks the navigation view's visibility and drawable, the title text, a top padding equal
 * to getMergePaddingTop(), and that a click reaches the listener.
 */
package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VToolbarTest {

    @Test
    public void backIconShowsAndGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToolbar toolbar = new VToolbar(activity);
        activity.setContentView(toolbar);
        toolbar.setTitle("Lottery");
        // A one-element array lets the lambda set a flag, since captured locals must be
        // effectively final.
        boolean[] back = new boolean[1];
        toolbar.setNavigationIcon(VToolbar.ICON_BACK);
        toolbar.setNavigationOnClickListener(v -> back[0] = true);
        toolbar.setVToolbarFitSystemBarHeight(true);

        View navigation = toolbar.getNavigationView();
        assertEquals(View.VISIBLE, navigation.getVisibility());
        // Casts to ImageButton; any other navigation view type fails the check with a
        // ClassCastException.
        assertNotNull(((android.widget.ImageButton) navigation).getDrawable());
        assertEquals("Lottery", toolbar.getTitleView().getText().toString());
        // With fit-to-system-bar on, the top padding must equal the merged value.
        assertEquals(toolbar.getMergePaddingTop(), toolbar.getPaddingTop());
        navigation.performClick();
        assertTrue(back[0]);
    }
}
