/*
 * Holds shape keyframes whose start and end shapes are given matching time arrays before storage,
 * then animates them with ShapeKeyframeAnimation. The constructor runs every keyframe through
 * alignTimes, which calls mergeTimes to build one shared time array per keyframe.
 */
package animatable;

import java.util.Arrays;
import java.util.List;

import keyframe.KeyframeAnimation;
import keyframe.ShapeKeyframeAnimation;
import model.ShapeData;
import value.Keyframe;

public class ShapeDataKeyframes extends BaseKeyframeValue<ShapeData, ShapeData> {

    public ShapeDataKeyframes(List<Keyframe<ShapeData>> list) {
        // The caller's list is rewritten in place and then kept, so it must be mutable; an
        // unmodifiable list throws UnsupportedOperationException at set. The caller also sees the
        // aligned keyframes.
        super(alignAllTimes(list));
    }

    // Gives start and end value the same time points when their counts differ.
    private static Keyframe<ShapeData> alignTimes(Keyframe<ShapeData> keyframe) {
        ShapeData startData = keyframe.startValue;
        ShapeData endData = keyframe.endValue;
        // A keyframe with a null side, or with arrays of equal length, passes through unchanged,
        // even when those equal-length arrays hold different values.
        if (startData == null || endData == null || startData.getTimes().length == endData.getTimes().length) {
            return keyframe;
        }
        float[] mergedTimes = mergeTimes(startData.getTimes(), endData.getTimes());
        return keyframe.copyWith(startData.copyWithTimes(mergedTimes), endData.copyWithTimes(mergedTimes));
    }

    private static List<Keyframe<ShapeData>> alignAllTimes(List<Keyframe<ShapeData>> list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, alignTimes(list.get(i)));
        }
        return list;
    }

    // Merges both arrays into one sorted array without duplicates.
    static float[] mergeTimes(float[] times, float[] otherTimes) {
        float previous = Float.NaN;
        float[] merged = new float[times.length + otherTimes.length];
        System.arraycopy(times, 0, merged, 0, times.length);
        System.arraycopy(otherTimes, 0, merged, times.length, otherTimes.length);
        Arrays.sort(merged);
        int i = 0;
        // Example: [0, 0.5] and [0.5, 1] sort to [0, 0.5, 0.5, 1] and compact to [0, 0.5, 1]. The
        // NaN start value always lets the first element through.
        for (float f : merged) {
            if (f != previous) {
                merged[i] = f;
                i++;
                previous = f;
            }
        }
        return Arrays.copyOfRange(merged, 0, i);
    }

    @Override
    public KeyframeAnimation<ShapeData, ShapeData> createAnimation() {
        return new ShapeKeyframeAnimation(this.keyframes);
    }
}
