/*
 * Builds StateListDrawables that tint one bitmap icon differently for each view state.
 * createSelectorDrawable supplies fixed normal and pressed colours from resources and passes them
 * to createStateSelectorDrawable. That method makes a separately tinted copy of the source bitmap
 * for each non-zero colour and registers it under the matching state.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.puresearch.R;

public class DrawableSelectorUtils {
    /**
     * 用默认的normal和pressed颜色为图标生成selector
     *
     * @param lValue  图标资源id（须为BitmapDrawable）
     * @return Drawable
     */
    public static Drawable createSelectorDrawable(Context context, int lValue) {
        if (context == null)
            return null;

        // lValue is a drawable resource id, not a colour; only the other arguments are colour
        // values.
        int iResourceMain = lValue;
        int iResourcePressed = context.getColor(R.color.icon_selector_color);
        // 0 means the selected and disabled states are not added.
        int iResourceSel = 0;
        int iResourceNormal = context.getColor(R.color.icon_normal_color);
        int iResourceUnenabled = 0;

        return createStateSelectorDrawable(context, iResourceMain, iResourceNormal, iResourcePressed, iResourceSel, iResourceUnenabled);
    }

    /**
     * 创建多状态Drawable，颜色为0的状态跳过
     *
     * @param iResourceMain       图标资源id
     * @param iResourceNormal     默认状态的颜色
     * @param iResourcePressed    pressed状态颜色
     * @param iResourceSel        selected状态颜色
     * @param iResourceUnenabled  unenabled状态颜色
     */
    public static Drawable createStateSelectorDrawable(Context context,
    int iResourceMain, int iResourceNormal, int iResourcePressed, int iResourceSel, int iResourceUnenabled) {

        if (context == null)
            return null;

        StateListDrawable selector = new StateListDrawable();
        Drawable idp = null;
        int color = 0;
        Resources resource = context.getResources();

        // Only a BitmapDrawable is accepted, because its bitmap is reused for every state. Any
        // other drawable type throws RuntimeException instead of returning null.
        Drawable src = context.getDrawable(iResourceMain);
        if (!(src instanceof BitmapDrawable)) {
            throw new RuntimeException("createSelector src must be BitmapDrawable------>" + src);
        }

        // States are added in the order selected, pressed, disabled, then default.
        // StateListDrawable picks the first entry that matches, so a view that is both selected
        // and pressed shows the selected tint.
        if (iResourceSel != 0) {
            color = iResourceSel;
            // Each state gets its own BitmapDrawable over the shared bitmap, so the colour filter
            // set on one does not tint the others.
            idp = new BitmapDrawable(resource, ((BitmapDrawable) src).getBitmap());
            idp.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            selector.addState(new int[]{android.R.attr.state_selected}, idp);
        }

        if (iResourcePressed != 0) {
            color = iResourcePressed;
            idp = new BitmapDrawable(resource, ((BitmapDrawable) src).getBitmap());
            idp.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            selector.addState(new int[]{android.R.attr.state_pressed}, idp);
        }

        if (iResourceUnenabled != 0) {
            color = iResourceUnenabled;
            idp = new BitmapDrawable(resource, ((BitmapDrawable) src).getBitmap());
            idp.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // A negated attribute matches when that state is absent, so this entry applies to
            // disabled views.
            selector.addState(new int[]{-android.R.attr.state_enabled}, idp);
        }

        // The empty state set matches every view, so it has to be added last. Because 0 means
        // skip, a fully transparent colour of 0 cannot be used; with no normal colour, unmatched
        // states draw nothing.
        if (iResourceNormal != 0) {
            color = iResourceNormal;
            idp = new BitmapDrawable(resource, ((BitmapDrawable) src).getBitmap());
            idp.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            selector.addState(new int[]{}, idp);
        }

        return selector;
    }
}
