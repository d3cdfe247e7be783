/*
 * A plain mutable holder of per-tab blur state, with public fields and no logic. For every
 * provider it binds, TabSwitchBlur writes the shared container and the provider list into this
 * object.
 */
package zalrinix;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabBlurState {
    public CalculateZalriNix content;
    public int currentIndex;
    public int selectedIndex;
    public boolean enabled;
    public ViewGroup container;
    public List<TabEntry> tabStates = new ArrayList<>();
    public View bottomView;
    public View contentView;
    public View backgroundView;
    public View shadowView;
    public float progress;
    public boolean topSideActive;
    public List<ViewInfo> viewInfos = new ArrayList<>();
    /**
     * A reference to TabSwitchBlur's own provider list, not a copy, so tabs added later show up
     * here too.
     */
    public List<ZalriNixProvider> tabItems;

    public static class ViewInfo {
        public View view;
        public int index;
    }

    public static class TabEntry {
        public View view;
        public int index;

        /**
         * The index field is left at 0 until the caller sets it.
         */
        public TabEntry(View view) {
            this.view = view;
        }
    }
}
