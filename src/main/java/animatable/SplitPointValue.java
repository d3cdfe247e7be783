/*
 * Animates a point from two independent float keyframe sets, one per axis, and combines their two
 * animations in SplitDimensionPathAnimation.
 */
package animatable;

import android.graphics.PointF;

import java.util.List;

import keyframe.KeyframeAnimation;
import keyframe.SplitDimensionPathAnimation;
import value.Keyframe;

public class SplitPointValue implements AnimatableValue<PointF, PointF> {
    private final FloatKeyframes xDimension;
    private final FloatKeyframes yDimension;

    public SplitPointValue(FloatKeyframes xDimension, FloatKeyframes yDimension) {
        this.xDimension = xDimension;
        this.yDimension = yDimension;
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        return new SplitDimensionPathAnimation(this.xDimension.createAnimation(), this.yDimension.createAnimation());
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        // Every call throws, since the point exists only as two separate axis lists.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // An empty axis list counts as static through BaseKeyframeValue, so two empty axes make
        // this static.
        return this.xDimension.isStatic() && this.yDimension.isStatic();
    }
}
