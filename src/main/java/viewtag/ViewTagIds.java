/*
 * Names the ids used as keys for state stored on views, so every reader and writer of one piece of
 * state uses the same key.
 */
package viewtag;

import com.vivo.puresearch.R;

/**
 * Keys of the state ViewUtils keeps in view tags (res/values/ui_library.xml).
 */
public final class ViewTagIds {

    /**
     * Each key is a distinct id from R, since View.setTag(int, Object) accepts only application
     * resource ids as keys. Two fields sharing one id would overwrite each other's state.
     */
    public static final int animationEnabled = R.id.viewtag_animation_enabled;
    public static final int animationType = R.id.viewtag_animation_type;
    public static final int drawableAnimation = R.id.viewtag_drawable_animation;
    public static final int fadeInAnimator = R.id.viewtag_fade_in_animator;
    public static final int fadeOutAnimator = R.id.viewtag_fade_out_animator;
    public static final int originalTouchListener = R.id.viewtag_original_touch_listener;
    public static final int pressAlpha = R.id.viewtag_press_alpha;
    public static final int pressDownAnimator = R.id.viewtag_press_down_animator;
    public static final int pressDuration = R.id.viewtag_press_duration;
    public static final int pressScale = R.id.viewtag_press_scale;
    public static final int pressUpAnimator = R.id.viewtag_press_up_animator;
}
