/*
 * Lays out a VListHeading at an exact 1080-pixel width with a very long title and checks that the
 * title's right edge stays inside the heading. After a right arrow and a summary are added, it
 * checks that title, summary and arrow sit left to right without overlap.
 */
package com.torviria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.listitem.VListBase;
import com.vivo.puresearch.lightui.widget.VListHeading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule the settings screens' list headings rest on: a heading's title stops before its end,
 * its arrow and its summary.
 */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {

    /**
     * Width is exactly 1080 and height unspecified, so the heading picks its own height; layout
     * then uses the measured size, so view edges come from a real pass.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void headingKeepsALongTitleBeforeItsEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VListHeading heading = new VListHeading(activity);
        StringBuilder title = new StringBuilder();
        // 300 repeats of 11 characters gives 3,300 characters of title.
        for (int i = 0; i < 300; i++) {
            title.append("Long title ");
        }
        heading.setTitle(title);
        activity.setContentView(heading);
        layOut(heading);
        TextView titleView = heading.getTitleView();
        // No widget type is set yet, so the arrow is gone and the title's only bound is the
        // heading's own right edge.
        assertEquals(View.GONE, heading.getArrowView().getVisibility());
        assertTrue(titleView.getRight() < heading.getWidth());

        heading.setWidgetType(VListBase.WIDGET_ARROW_RIGHT);
        heading.setSummary("On");
        // Laid out again because edges read without a new pass would still be those from before
        // the arrow and summary.
        layOut(heading);
        TextView summary = heading.getSummaryView();
        // <= lets neighbouring views touch but not overlap.
        assertTrue(titleView.getRight() <= summary.getLeft());
        assertTrue(summary.getRight() <= heading.getArrowView().getLeft());
    }
}
