/*
 * Wraps a list of point keyframes and turns it into a point animation whose class is picked from
 * the first keyframe.
 */
package animatable;

import android.graphics.PointF;

import java.util.List;

import keyframe.KeyframeAnimation;
import keyframe.PointKeyframeAnimation;
import keyframe.PointStaticAnimation;
import value.Keyframe;

public class AnimatablePointValue implements AnimatableValue<PointF, PointF> {
    private final List<Keyframe<PointF>> keyframes;

    public AnimatablePointValue(List<Keyframe<PointF>> list) {
        this.keyframes = list;
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        // A static first keyframe yields PointKeyframeAnimation and any other yields
        // PointStaticAnimation, each given the whole list. An empty list throws
        // IndexOutOfBoundsException here.
        return this.keyframes.get(0).isStatic() ? new PointKeyframeAnimation(this.keyframes) : new PointStaticAnimation(this.keyframes);
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        return this.keyframes;
    }

    @Override
    public boolean isStatic() {
        // An empty list gives false here.
        return this.keyframes.size() == 1 && this.keyframes.get(0).isStatic();
    }
}
