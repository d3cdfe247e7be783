/*
 * Color keyframe value whose animation is a ColorKeyframeAnimation built over the stored list,
 * with static checks and keyframe access inherited.
 */
package animatable;

import java.util.List;

import color.ColorValue;
import keyframe.ColorKeyframeAnimation;
import value.Keyframe;

public class ColorKeyframes extends BaseKeyframeValue<ColorValue, ColorValue> {
    public ColorKeyframes(List<Keyframe<ColorValue>> list) {
        super(list);
    }

    @Override
    public ColorKeyframeAnimation createAnimation() {
        return new ColorKeyframeAnimation(this.keyframes);
    }
}
