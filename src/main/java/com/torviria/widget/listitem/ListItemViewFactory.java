/*
 * Static helpers that build the widget views a list item can host (a themed button, a loading
 * switch, a progress bar) and push settings onto them. Each setter checks the concrete type first
 * and ignores any other view, including null, since instanceof is false for null. The click-effect
 * getters return the values held in ClickDrawableRes.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.ColorRes;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.vclickdrawable.ClickDrawableRes;

/**
 * 项通用类。
 */
public class ListItemViewFactory {

    /**
     * Builds a VButton at 13sp with font weight 65. Its text color is looked up by a theme key,
     * with the button_text_color resource passed as the default value.
     */
    protected static View createButton(Context context) {
        VButton button = new VButton(context);
        button.setDrawType(1);
        button.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f); // 13sp
        button.setFontWeight(65); // 动态字重65
        button.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", ResourceUtils.getColor(context, ColorRes.button_text_color)));
        return button;
    }

    protected static View createLoadingMoveButton(Context context) {
        return new VLoadingMoveBoolButton(context);
    }

    protected static ProgressBar createProgressBar(Context context) {
        return new VProgressBar(context);
    }

    protected static void setFollowSystemColor(View view, boolean isFollow) {
        if (view instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) view).enableFollowSystemColor(isFollow);
        }
    }

    protected static void setButtonText(View button, String text) {
        if (button instanceof VButton) {
            ((VButton) button).setText(text);
        }
    }

    protected static void setButtonTextColor(View button, ColorStateList textColor) {
        if (button instanceof VButton) {
            ((VButton) button).setTextColor(textColor);
        }
    }

    public static int getClickEffectMode() {
        return ClickDrawableRes.click_effect_mode;
    }

    public static int getClickEffectAlpha() {
        return ClickDrawableRes.click_effect_alpha;
    }
}
