package com.vivo.puresearch.lightui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.responsive.e_2;
import com.torviria.widget.responsive.GridContainerDelegate;

public class VPGridLinearLayout extends VGridLinearLayout {

    public VPGridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VPGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public VPGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Runs after the super constructor so the grid container can be read. The extra call is made
     * only when the container is a GridContainerDelegate; other containers are left as they are.
     */
    private void init(Context context, AttributeSet attrs) {
        e_2 gridDelegate = getGridContainer();
        if (gridDelegate instanceof GridContainerDelegate) {
            ((GridContainerDelegate) gridDelegate).L();
        }
    }
}
