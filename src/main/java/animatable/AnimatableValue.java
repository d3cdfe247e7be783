/*
 * Contract for a keyframed value: exposes its keyframes, reports whether it is static, and builds
 * an animation.
 */
package animatable;

import java.util.List;

import keyframe.KeyframeAnimation;
import value.Keyframe;

public interface AnimatableValue<K, A> {
    KeyframeAnimation<K, A> createAnimation();

    List<Keyframe<K>> getKeyframes();

    boolean isStatic();
}
