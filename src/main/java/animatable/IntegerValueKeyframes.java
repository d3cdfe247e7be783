/*
 * Integer keyframe value stored like IntegerKeyframes but animated through
 * IntegerValueKeyframeAnimation, returned under the general KeyframeAnimation type.
 */
package animatable;

import java.util.List;

import keyframe.IntegerValueKeyframeAnimation;
import keyframe.KeyframeAnimation;
import value.Keyframe;

public class IntegerValueKeyframes extends BaseKeyframeValue<Integer, Integer> {
    public IntegerValueKeyframes(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerValueKeyframeAnimation(this.keyframes);
    }
}
