/*
 * Shared base for keyframe-list values. It stores the list as given and answers getKeyframes,
 * isStatic and toString from it, leaving createAnimation to subclasses.
 */
package animatable;

import java.util.Arrays;
import java.util.List;

import value.Keyframe;

abstract class BaseKeyframeValue<V, O> implements AnimatableValue<V, O> {
    final List<Keyframe<V>> keyframes;

    BaseKeyframeValue(List<Keyframe<V>> list) {
        this.keyframes = list;
    }

    @Override
    public List<Keyframe<V>> getKeyframes() {
        return this.keyframes;
    }

    @Override
    public boolean isStatic() {
        // An empty list counts as static, and so does a single keyframe that is itself static.
        return this.keyframes.isEmpty() || (this.keyframes.size() == 1 && this.keyframes.get(0).isStatic());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!this.keyframes.isEmpty()) {
            sb.append("values=");
            sb.append(Arrays.toString(this.keyframes.toArray()));
        }
        return sb.toString();
    }
}
