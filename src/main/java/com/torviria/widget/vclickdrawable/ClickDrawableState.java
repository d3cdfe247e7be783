package com.torviria.widget.vclickdrawable;

import android.graphics.drawable.GradientDrawable;

/**
 * A list item's click background: a rounded fill that highlights while the item is pressed. Each
 * corner is rounded only when its flag is set.
 */
public class ClickDrawableState extends GradientDrawable {

    private boolean highlighted;

    public void setCornerRadii(int radius, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        float lt = leftTop ? radius : 0;
        float rt = rightTop ? radius : 0;
        float rb = rightBottom ? radius : 0;
        float lb = leftBottom ? radius : 0;
        setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean pressed = false;
        for (int state : stateSet) {
            pressed |= state == android.R.attr.state_pressed;
        }
        boolean changed = pressed != highlighted;
        highlighted = pressed;
        setAlpha(pressed ? 255 : 0);
        return changed | super.onStateChange(stateSet);
    }
}
