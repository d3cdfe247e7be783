package animatable;

import java.util.List;

import keyframe.KeyframeAnimation;
import keyframe.TextKeyframeAnimation;
import value.Keyframe;
import value.TextDocument;

/**
 * Text document keyframes; the keyframe type and the animated type are the same.
 */
public class TextKeyframes extends BaseKeyframeValue<TextDocument, TextDocument> {
    public TextKeyframes(List<Keyframe<TextDocument>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<TextDocument, TextDocument> createAnimation() {
        return new TextKeyframeAnimation(this.keyframes);
    }
}
