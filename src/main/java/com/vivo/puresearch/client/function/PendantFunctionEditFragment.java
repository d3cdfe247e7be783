/*
 * Hosts the quick-function edit view inside a nested scroll container and keeps a blur controller
 * in step with scrolling and with the day/night skin. setFunctionList and setTopView must be
 * called before the view is created, because onCreateView hands both to the controller straight
 * away. The night flag is read from persisted storage in onCreate, updated by onSkinChanged, and
 * passed to every blur recalculation. Skin and resume events are forwarded to the edit view. The
 * controller is exposed through getZalriNix and is dropped in onDestroy, where the skin listener
 * is also unregistered.
 */
package com.vivo.puresearch.client.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;

import zalrinix.CalculateZalriNix;
import zalrinix.ZalriNixProvider;
import zalrinix.TabBlurState;

public class PendantFunctionEditFragment extends Fragment implements SkinUtils
        .SkinChangeListener, ZalriNixProvider {
    protected View rootView;

    private PendantFunctionEditView editView;

    private boolean isNight;
    private CalculateZalriNix controller;
    /**
     * Tab entries for the controller. They are read only in onCreateView, so calling the setter
     * later does not reach a controller that already exists.
     */
    private List<TabBlurState.TabEntry> functionList;
    private View topView;

    @Override
    public CalculateZalriNix getZalriNix() {
        return controller;
    }

    public void setFunctionList(List<TabBlurState.TabEntry> functionList) {
        this.functionList = functionList;
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNight = BrowserDataPersistHelper.getInstance()
                .getBoolean("key_is_night", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Registration here is paired with unregistration in onDestroy.
        SkinUtils.registerSkinListener(this);
        rootView = inflater.inflate(R.layout.pendant_quick_function_edit_layout, container, false);
        editView = rootView.findViewById(R.id.pendant_function_edit_view);
        NestedScrollView scrollView = rootView.findViewById(R.id.pendant_function_scroll_view);
        NestedScrollLayout scrollLayout = rootView.findViewById(R.id.pendant_function_scroll_layout);
        // The controller is built over the scroll layout and scroll view and configured with the
        // top view, offset 0 and the list. It is refreshed, then given one blur pass so the first
        // frame is right before any scroll event fires.
        controller = new CalculateZalriNix(getContext(), scrollLayout, scrollView);
        controller.setScrollViews(topView, 0, functionList);
        controller.refresh();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int
                    oldScrollY) {
                // Reads the isNight field at scroll time, so it follows skin changes made after
                // creation.
                controller.calculateBlur(isNight);
            }
        });
        controller.calculateBlur(isNight);
        // When hosted by RightAreaFunctionActivity, the activity is told to drop the placeholder
        // it holds for this page.
        if (getActivity() instanceof RightAreaFunctionActivity) {
            RightAreaFunctionActivity activity = (RightAreaFunctionActivity) getActivity();
            activity.removePageHolder(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinUtils.unregisterSkinListener(this);
        if (editView != null) {
            editView.onDestroy();
        }
        if (controller != null) {
            // After destroy, getZalriNix returns null.
            controller = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (editView != null) {
            editView.onResume();
        }
    }

    @Override
    public void onSkinChanged(boolean isNight) {
        // Updating the field first lets later scroll-driven blur passes use the new mode.
        this.isNight = isNight;
        if (editView != null) {
            editView.onSkinChange(isNight);
        }
        if (controller != null) {
            controller.calculateBlur(isNight);
        }
    }
}
