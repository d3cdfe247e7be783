/*
 * Links a VTabLayout and a ViewPager both ways through VTabLayoutInternal's listeners. It checks
 * that selecting tab 1 moves the pager to page 1, and that moving the pager back to page 0 selects
 * tab 0. The pager gets a two-page adapter of plain TextViews, and the two tab items are added
 * after the content view is set.
 */
package com.torviria.widget.tabs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VTabLayoutTest {

    @Test
    public void tabsAndPagerFollowEachOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        VTabLayout tabs = new VTabLayout(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Two pages, matching the two tab items added below, so each tab position has a
                // page.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key object, so a page matches its key only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The new page is added to the container and also returned as its key, which
                // isViewFromObject then matches.
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, found through the key.
                container.removeView((View) object);
            }
        });
        root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A fixed 400-pixel height gives the pager a nonzero size below the wrap-content tabs.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        tabs.addTabItem("Functions");
        tabs.addTabItem("Reminders");
        // Pager page changes select tabs here, and on the next line tab selections move the pager;
        // each direction needs its own listener.
        pager.addOnPageChangeListener(new VTabLayoutInternal.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new VTabLayoutInternal.ViewPagerTabSelectedListener(pager));
        // Runs posted work so the initial selection has settled before reading it.
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.getSelectedTabPosition());

        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());

        // smoothScroll false makes the page change at once, with no scroll animation left to run.
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
