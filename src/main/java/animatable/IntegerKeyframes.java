/*
 * Integer keyframe value that builds an IntegerKeyframeAnimation from the stored list and exposes
 * it only as a general KeyframeAnimation.
 */
package animatable;

import java.util.List;

import keyframe.IntegerKeyframeAnimation;
import keyframe.KeyframeAnimation;
import value.Keyframe;

public class IntegerKeyframes extends BaseKeyframeValue<Integer, Integer> {
    public IntegerKeyframes(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(this.keyframes);
    }
}
