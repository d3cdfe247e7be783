/*
 * Bundles nine optional keyframed properties of a transform, all nullable and fixed at
 * construction, and passes itself to TransformKeyframeAnimation to build the running animation.
 * The no-argument constructor leaves every property null. The dirty flag is the only state that
 * changes after construction, written through setDirty and read through isDirty.
 */
package animatable;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import content.Content;
import keyframe.TransformKeyframeAnimation;
import layer.BaseLayer;
import model.ContentModel;

public class AnimatableTransform implements ContentModel {

    @Nullable
    private final AnimatablePointValue pointValue;

    @Nullable
    private final AnimatableValue<PointF, PointF> pathValue;

    @Nullable
    private final TextKeyframes textValue;

    @Nullable
    private final FloatKeyframes intValue;

    @Nullable
    private final IntegerValueKeyframes floatValue;

    @Nullable
    private final FloatKeyframes pathDimension;

    @Nullable
    private final FloatKeyframes pathY;

    @Nullable
    private final FloatKeyframes transformValue;

    @Nullable
    private final FloatKeyframes colorValue;
    /**
     * Starts false. Nothing in this class changes it except callers of setDirty.
     */
    private boolean dirty = false;

    public AnimatableTransform() {
        this(null, null, null, null, null, null, null, null, null);
    }

    @Override
    public Content toContent(LottieDrawable lottieDrawable, LottieComposition composition, BaseLayer baseLayer) {
        // Always returns null, so this model yields no Content object for the layer.
        return null;
    }

    public AnimatablePointValue getPointValue() {
        return this.pointValue;
    }

    public TransformKeyframeAnimation createAnimation() {
        // Each call creates a new TransformKeyframeAnimation and hands it this whole model rather
        // than single properties.
        return new TransformKeyframeAnimation(this);
    }

    @Nullable
    public FloatKeyframes getPathY() {
        return this.pathY;
    }

    @Nullable
    public IntegerValueKeyframes getFloatValue() {
        return this.floatValue;
    }

    @Nullable
    public AnimatableValue<PointF, PointF> getPathValue() {
        return this.pathValue;
    }

    @Nullable
    public FloatKeyframes getIntValue() {
        return this.intValue;
    }

    @Nullable
    public TextKeyframes getTextValue() {
        return this.textValue;
    }

    @Nullable
    public FloatKeyframes getTransformValue() {
        return this.transformValue;
    }

    @Nullable
    public FloatKeyframes getColorValue() {
        return this.colorValue;
    }

    @Nullable
    public FloatKeyframes getPathDimension() {
        return this.pathDimension;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Stores each argument as it is, with no null checks. intValue takes FloatKeyframes and
     * floatValue takes IntegerValueKeyframes, so pass arguments by position and type, not by name.
     */
    public AnimatableTransform(@Nullable AnimatablePointValue pointValue, @Nullable AnimatableValue<PointF, PointF> pathValue, @Nullable TextKeyframes textValue, @Nullable FloatKeyframes intValue, @Nullable IntegerValueKeyframes floatValue, @Nullable FloatKeyframes pathDimension, @Nullable FloatKeyframes pathY, @Nullable FloatKeyframes transformValue, @Nullable FloatKeyframes colorValue) {
        this.pointValue = pointValue;
        this.pathValue = pathValue;
        this.textValue = textValue;
        this.intValue = intValue;
        this.floatValue = floatValue;
        this.pathDimension = pathDimension;
        this.pathY = pathY;
        this.transformValue = transformValue;
        this.colorValue = colorValue;
    }
}
