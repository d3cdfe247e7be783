/*
 * Builds a VListHeading with a short title and a right-arrow widget in a resumed activity and lays
 * it out 1080 pixels wide. It checks the title text, the title's nonzero measured width, and that
 * the arrow found by ListItemIds.ARROW is visible and starts at or after the title's right edge.
 */
package com.torviria.widget.listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VListHeadingTest {

    @Test
    public void headingShowsTitleAndArrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VListHeading heading = new VListHeading(activity);
        heading.setTitle("Service notifications");
        heading.setWidgetType(VListBase.WIDGET_ARROW_RIGHT);
        activity.setContentView(heading);
        // Measured and laid out directly, so view edges are set without idling the looper.
        heading.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        heading.layout(0, 0, heading.getMeasuredWidth(), heading.getMeasuredHeight());

        assertEquals("Service notifications", heading.getTitleView().getText().toString());
        assertTrue(heading.getTitleView().getMeasuredWidth() > 0);
        // Found by id, so the check also holds the arrow view to that id.
        View arrow = heading.findViewById(ListItemIds.ARROW);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertTrue(arrow.getLeft() >= heading.getTitleView().getRight());
    }
}
