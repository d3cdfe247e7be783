/*
 * Blends a top-view blur value while the user changes tabs. Each ZalriNixProvider supplies its
 * tab's top blur value, looked up by tab position. On a ViewPager scroll, the code picks a left or
 * right swipe and computes a value between the current tab and its neighbour over blendDistance
 * pixels. It clamps that value into the two tabs' range and passes it to
 * BlurUtils.setBlurProgress. A tab-unselect event that spans more than one tab sets the highest
 * value among the tabs spanned. A configuration-change receiver keeps screenWidth current for the
 * swipe math, and release unregisters it.
 */
package zalrinix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.List;

public class TabSwitchBlur {
    private ViewGroup container;
    private final List<ZalriNixProvider> providers = new ArrayList<>();
    // Distance over which the blur value is blended while swiping
    private float blendDistance = DensityUtils.dp2px(16);
    private float currentBlur;
    private float minBlur;
    private float maxBlur;
    private Context context;
    /**
     * This is the full page width in pixels, used by both swipe updates. It stays 0 if the
     * constructor got a null context.
     */
    private int screenWidth;
    private BroadcastReceiver receiver;

    private final class OrientationReceiver extends BroadcastReceiver {
        private OrientationReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("android.intent.action.CONFIGURATION_CHANGED".equals(intent.getAction())) {
                    TabSwitchBlur.this.screenWidth = DeviceUtils.getScreenWidth(TabSwitchBlur.this.context);
                }
            } catch (Exception e) {
                LogUtils2.e("TabSwitchAnimBlur", "screen orientation change receiver failure");
            }
        }
    }

    /**
     * A null context skips both the width lookup and the receiver registration. release then fails
     * inside its own catch block and only logs.
     */
    public TabSwitchBlur(Context context) {
        if (context != null) {
            this.context = context;
            this.screenWidth = DeviceUtils.getScreenWidth(this.context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
            registerScreenReceiver(intentFilter);
        }
    }

    private void registerScreenReceiver(IntentFilter intentFilter) {
        try {
            this.receiver = new OrientationReceiver();
            this.context.registerReceiver(this.receiver, intentFilter);
        } catch (Exception e) {
            LogUtils2.e("TabSwitchAnimBlur", "register screen change receiver failure");
        }
    }

    private void unregisterScreenReceiver() {
        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            LogUtils2.e("TabSwitchAnimBlur", "unregister screen change receiver failure");
        }
    }

    // On a jump over more than one tab, uses the highest top blur value among the spanned tabs
    private void updateBlurForTabJump(View view, int from, int to) {
        try {
            // Moves between adjacent tabs (a difference of 0 or 1) change nothing here, because
            // the scroll callbacks handle them. Example: going from tab 0 to tab 3 with top values
            // 0.2, 0.8, 0.5 and 0.1 sets 0.8.
            if (Math.abs(from - to) > 1) {
                int max = Math.max(from, to);
                int min = Math.min(from, to);
                float highest = 0.0f;
                // The loop includes both end tabs. An index past the end of the provider list
                // throws, and the exception is only logged, so neither maxBlur nor the view's blur
                // changes.
                for (; min <= max; min++) {
                    float topBlurValue = this.providers.get(min).getZalriNix().getTopBlurValue();
                    if (topBlurValue > highest) {
                        highest = topBlurValue;
                    }
                }
                this.maxBlur = highest;
                BlurUtils.setBlurProgress(view, highest);
            }
        } catch (Exception e) {
            LogUtils2.e("TabSwitchAnimBlur", "tab change failure");
        }
    }

    /**
     * Left swipe: position is the current page, targetPosition is the next one, and offsetPixels
     * grows from 0 as the page moves. The multiply and divide by 100 cancel, so the value rises
     * from min at a slope of (max - min) / blendDistance and reaches max after blendDistance
     * pixels. Example with values 0.2 to 0.8 and a 48 px distance: an offset of 24 px gives 0.5.
     */
    private void updateForLeftSwipe(int position, int targetPosition, int offsetPixels) {
        try {
            float topBlurValue = this.providers.get(position).getZalriNix().getTopBlurValue();
            float topBlurValue2 = this.providers.get(targetPosition).getZalriNix().getTopBlurValue();
            this.maxBlur = Math.max(topBlurValue, topBlurValue2);
            float min = Math.min(topBlurValue, topBlurValue2);
            this.minBlur = min;
            float max = this.maxBlur;
            float distance = this.blendDistance;
            float step = ((max - min) * 100.0f) / distance;
            float offset = offsetPixels;
            this.currentBlur = (step / 100.0f) * (offset > distance ? distance : offset) + min;
            // When the page being left has the higher value, that value is held until the last
            // blendDistance pixels before screenWidth, then falls to the target's value. With
            // values 0.8 to 0.2, a width of 1080 and a distance of 48, an offset of 1056 gives 0.6
            // / 48 * 24 + 0.2 = 0.5.
            if (topBlurValue > topBlurValue2) {
                this.currentBlur = max;
                int width = this.screenWidth;
                if (width - offsetPixels <= distance) {
                    this.currentBlur = (max - min) / distance * (width - offsetPixels) + topBlurValue2;
                }
            }
        } catch (Exception e) {
            LogUtils2.e("TabSwitchAnimBlur", "update alpha for left swipe failure");
        }
    }

    /**
     * Right swipe: position is the page to the left, which is being revealed, and targetPosition
     * is the selected page. offsetPixels falls from the page width toward 0, so screenWidth minus
     * offsetPixels is the distance moved, and the value ramps from min to max over blendDistance.
     */
    private void updateForRightSwipe(int position, int targetPosition, int offsetPixels) {
        try {
            float topBlurValue = this.providers.get(position).getZalriNix().getTopBlurValue();
            float topBlurValue2 = this.providers.get(targetPosition).getZalriNix().getTopBlurValue();
            this.maxBlur = Math.max(topBlurValue, topBlurValue2);
            float min = Math.min(topBlurValue, topBlurValue2);
            this.minBlur = min;
            float max = this.maxBlur;
            float distance = this.blendDistance;
            float step = ((max - min) * 100.0f) / distance;
            float offset = this.screenWidth - offsetPixels;
            this.currentBlur = (step / 100.0f) * (offset > distance ? distance : offset) + min;
            // When the selected page has the higher value, that value is held until offsetPixels
            // is within blendDistance of 0, then falls to the revealed page's value. With values
            // 0.2 and 0.8 and a 48 px distance, an offset of 24 gives 0.5.
            if (topBlurValue < topBlurValue2) {
                this.currentBlur = max;
                float pixels = offsetPixels;
                if (pixels <= distance) {
                    this.currentBlur = (max - min) / distance * pixels + topBlurValue;
                }
            }
        } catch (Exception e) {
            LogUtils2.e("TabSwitchAnimBlur", "update alpha for right swipe failure");
        }
    }

    /**
     * This runs on every scroll callback, so the selected tab's dividers and blur are refreshed on
     * each frame. A bad index or a null calculator is logged and nothing else happens.
     */
    private void applySelectedTab(int position) {
        try {
            CalculateZalriNix zalriNix = this.providers.get(position).getZalriNix();
            zalriNix.refreshDividers();
            zalriNix.refreshBlur();
        } catch (Exception e) {
            PureSearchLog.logError("TabSwitchAnimBlur", "control selected position failure");
        }
    }

    /**
     * Each call re-points the state of every provider, so adding one tab updates them all. Null
     * providers and null calculators are skipped.
     */
    private void bindTabContents() {
        for (ZalriNixProvider zalriNixProvider : this.providers) {
            if (zalriNixProvider != null) {
                CalculateZalriNix zalriNix = zalriNixProvider.getZalriNix();
                if (zalriNix != null) {
                    TabBlurState zalriNixState = zalriNix.getState();
                    zalriNixState.container = this.container;
                    zalriNixState.tabItems = this.providers;
                }
            }
        }
    }

    public void addTab(ZalriNixProvider zalriNixProvider) {
        if (zalriNixProvider != null) {
            for (ZalriNixProvider next : this.providers) {
                // Duplicates are matched by hashCode alone, so a provider whose hash code equals
                // one already in the list is not added.
                if (next != null && next.hashCode() == zalriNixProvider.hashCode()) {
                    return;
                }
            }
            this.providers.add(zalriNixProvider);
            bindTabContents();
        }
    }

    public void registerBlurAnimation(View view, VTabLayout vTabLayout, ViewPager viewPager) {
        registerBlurAnimationWithTabs(view, vTabLayout, viewPager, null);
    }

    public void registerBlurAnimationWithTabs(View view, VTabLayout vTabLayout, ViewPager viewPager, List<ZalriNixProvider> list) {
        if (view == null || vTabLayout == null || viewPager == null) {
            LogUtils2.e("TabSwitchAnimBlur", "registerViewPagerBlurAnimation topView is null");
            return;
        }
        // Providers from the list are appended without the duplicate check that addTab performs.
        // Their order must match the tab order.
        this.container = viewPager;
        if (list != null) {
            this.providers.addAll(list);
            bindTabContents();
        }
        vTabLayout.addOnTabSelectedListener(new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
                int position = tab.getPosition();
                TabSwitchBlur.this.updateBlurForTabJump(view, position, vTabLayout.getSelectedTabPosition());
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int selectedTabPosition = vTabLayout.getSelectedTabPosition();
                // Jumps of more than one page are only logged here; the blur for those jumps comes
                // from onTabUnselected.
                if (Math.abs(position - selectedTabPosition) > 1) {
                    LogUtils2.d("TabSwitchAnimBlur", "registerViewPagerBlurAnimation \u8de8\u5ea6\u8d85\u8fc71\u7684tab\u70b9\u51fb");
                } else {
                    int rightSwipe = 1;
                    if (position >= selectedTabPosition) {
                        rightSwipe = 0;
                    }
                    // A position below the selected tab means a right swipe, and its target is the
                    // selected tab. Otherwise the target is the next page, or the same page when
                    // it is the last one; there the two values are equal, so the tab keeps its own
                    // value.
                    int nextPosition = rightSwipe != 0 ? selectedTabPosition : position == TabSwitchBlur.this.providers.size() - 1 ? position : position + 1;
                    if (rightSwipe != 0) {
                        TabSwitchBlur.this.updateForRightSwipe(position, selectedTabPosition, positionOffsetPixels);
                    } else {
                        TabSwitchBlur.this.updateForLeftSwipe(position, nextPosition, positionOffsetPixels);
                    }
                    // Keep the blur value within the range of the two tabs
                    TabSwitchBlur.this.currentBlur = Math.max(Math.min(TabSwitchBlur.this.currentBlur, TabSwitchBlur.this.maxBlur), TabSwitchBlur.this.minBlur);
                    BlurUtils.setBlurProgress(view, TabSwitchBlur.this.currentBlur);
                }
                TabSwitchBlur.this.applySelectedTab(selectedTabPosition);
            }
        });
    }

    /**
     * This only unregisters the receiver; the providers and listeners stay attached.
     */
    public void release() {
        unregisterScreenReceiver();
    }
}
