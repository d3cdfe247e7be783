/*
 * Animates a diffusion-style mask. The constructor sets up a DiffusionShader with DST_IN blending,
 * and the public setters pass their values straight to that shader. playEnterAnimation queues four
 * EffectNode stages on a BaseCanvasEffect. Two of them drive progress and alpha progress together,
 * first from 0 to 0.5 and then from 0.5 to 1. The other two drive the shader size from startSize
 * to middleSize and then on to endSize. Only the second progress stage calls the caller's end
 * listener.
 */
package melratec;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.g_2;

import app.shader2.DiffusionShader;
import app.effect.BaseCanvasEffect;
import animation.EffectNode;

public class BlurAnimEffect extends g_2.l_2 {
    /**
     * These are size keyframes: the first size stage moves from startSize to middleSize and the
     * second from middleSize to endSize. With these defaults the first stage holds 200 and the
     * second grows from 200 to 400.
     */
    private float startSize = 200.0f;
    private float middleSize = 200.0f;
    private float endSize = 400.0f;
    private final DiffusionShader shader;

    public BlurAnimEffect(Context context) {
        super(new Paint());
        this.shader = new DiffusionShader(context);
        this.shader.setColor(-16777216);
        g.setShader(this.shader);
        g.setBlendMode(BlendMode.DST_IN);
    }

    private void setSize(float size) {
        this.shader.setSize(size);
    }

    public void setTint(int color) {
        this.shader.setTint(color);
    }

    public void setBlurRadius(float radius) {
        this.shader.setBlurRadius(radius);
    }

    public void playEnterAnimation(BaseCanvasEffect baseCanvasEffect, EffectNode.AnimationEndListener animationEndListener) {
        baseCanvasEffect.insertNode(1003, new EffectNode(0, 500, new PathInterpolator(0.78f, 0.0f, 0.92f, 0.47f), new EffectNode.FrameUpdateListener() {
            @Override
            public void onUpdate(float fraction) {
                // First half of the combined progress, mapping fraction 0 to 1 onto 0 to 0.5; the
                // later stage continues from 0.5.
                BlurAnimEffect.this.setAlphaProgress(fraction * 0.5f);
                BlurAnimEffect.this.setProgress(fraction * 0.5f);
            }
        }));
        baseCanvasEffect.insertNode(1003, new EffectNode(0, 250, new PathInterpolator(0.44f, 0.0f, 0.76f, 0.0f), new EffectNode.FrameUpdateListener() {
            @Override
            public void onUpdate(float fraction) {
                BlurAnimEffect.this.setSize((BlurAnimEffect.this.middleSize - BlurAnimEffect.this.startSize) * fraction + BlurAnimEffect.this.startSize);
            }
        }));
        baseCanvasEffect.insertNode(1003, new EffectNode(500, 750, new PathInterpolator(0.07f, 0.14f, 0.25f, 1.0f), null, new EffectNode.FrameUpdateListener() {
            @Override
            public void onUpdate(float fraction) {
                // Skipping fraction 0 stops this stage from writing before it has advanced, so the
                // 0.5 left by the first stage stays in place. Fraction 0.5 gives 0.75.
                if (fraction > 0.0f) {
                    BlurAnimEffect.this.setAlphaProgress((fraction * 0.5f) + 0.5f);
                    BlurAnimEffect.this.setProgress((fraction * 0.5f) + 0.5f);
                }
            }
        }, new EffectNode.AnimationEndListener() {
            @Override
            public void onEnd() {
                if (animationEndListener != null) {
                    animationEndListener.onEnd();
                }
            }
        }));
        baseCanvasEffect.insertNode(1003, new EffectNode(250, 250, new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f), new EffectNode.FrameUpdateListener() {
            @Override
            public void onUpdate(float fraction) {
                if (fraction > 0.0f) {
                    // With the default sizes, fraction 0.5 gives (400 - 200) * 0.5 + 200 = 300.
                    BlurAnimEffect.this.setSize((BlurAnimEffect.this.endSize - BlurAnimEffect.this.middleSize) * fraction + BlurAnimEffect.this.middleSize);
                }
            }
        }));
    }

    public void setProgress(float progress) {
        this.shader.setProgress(progress);
    }

    public void setOffset(float x, float y) {
        this.shader.setOffset(x, y);
    }

    public void setScale(float x, float y) {
        this.shader.setScale(x, y);
    }

    public void setAlphaProgress(float progress) {
        this.shader.setAlphaProgress(progress);
    }
}
