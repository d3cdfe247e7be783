/*
 * Float keyframe value. createAnimation wraps the inherited keyframe list in a new
 * FloatKeyframeAnimation and returns it under that concrete type.
 */
package animatable;

import java.util.List;

import keyframe.FloatKeyframeAnimation;
import value.Keyframe;

public class FloatKeyframes extends BaseKeyframeValue<Float, Float> {
    public FloatKeyframes(List<Keyframe<Float>> list) {
        super(list);
    }

    @Override
    public FloatKeyframeAnimation createAnimation() {
        return new FloatKeyframeAnimation(this.keyframes);
    }
}
