/*
 * Point keyframe value whose createAnimation always builds a PointKeyframeAnimation, unlike
 * AnimatablePointValue, which chooses the class from its first keyframe.
 */
package animatable;

import android.graphics.PointF;

import java.util.List;

import keyframe.KeyframeAnimation;
import keyframe.PointKeyframeAnimation;
import value.Keyframe;

public class PointKeyframes extends BaseKeyframeValue<PointF, PointF> {
    public PointKeyframes(List<Keyframe<PointF>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(this.keyframes);
    }
}
