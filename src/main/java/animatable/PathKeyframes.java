/*
 * The keyframes hold PathData while the animation yields android Path objects. createAnimation
 * passes the list to a new PathKeyframeAnimation.
 */
package animatable;

import android.graphics.Path;

import java.util.List;

import keyframe.PathKeyframeAnimation;
import model.PathData;
import value.Keyframe;

public class PathKeyframes extends BaseKeyframeValue<PathData, Path> {
    public PathKeyframes(List<Keyframe<PathData>> list) {
        super(list);
    }

    @Override
    public PathKeyframeAnimation createAnimation() {
        return new PathKeyframeAnimation(this.keyframes);
    }
}
