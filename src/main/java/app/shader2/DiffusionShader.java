/*
 * Shader built from the DIFFUSION resource through LightShader. Color is sent as four floats from
 * 0 to 1, position and size as two-float uniforms, and uEffectType as an int.
 */
package app.shader2;

import android.content.Context;

import app.effectres.ShaderResources;
import app.lighteffect.LightShader;

public class DiffusionShader extends LightShader {

    public DiffusionShader(Context context) {
        super(context, ShaderResources.DIFFUSION);
    }

    /**
     * Splits an ARGB int: 0x80FF0000 gives red 255, green 0, blue 0 and alpha 128. The & 0xFF
     * keeps alpha positive, even though >> on a negative int fills with sign bits.
     */
    public void setColor(int color) {
        setColorRgba((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, (color >> 24) & 0xFF);
    }

    /**
     * Each channel is divided by 255, so 128 becomes about 0.502.
     */
    public void setColorRgba(int red, int green, int blue, int alpha) {
        DiffusionFloat4Uniform.set(this,
                "uColor",
                1f * red / 255, 1f * green / 255, 1f * blue / 255, 1f * alpha / 255);
    }

    public void setHeightScale(float value) {
        TorchSupport.set(this,
                "uDiffusionHeightScale",
                value);
    }

    public void setInGradientWidth(float value) {
        TorchSupport.set(this,
                "uDiffusionInGradientWidth",
                value);
    }

    public void setPos(float value1, float value2) {
        DiffusionFloat2Uniform.set(this,
                "uDiffusionPos",
                value1, value2);
    }

    public void setDiffusionSize(float value1, float value2) {
        DiffusionFloat2Uniform.set(this,
                "uDiffusionSize",
                value1, value2);
    }

    public void setWidthScale(float value) {
        TorchSupport.set(this,
                "uDiffusionWidthScale",
                value);
    }

    public void setEffectType(int value) {
        DiffusionIntUniform.set(this,
                "uEffectType",
                value);
    }

    public void setOuterAlpha(float value) {
        TorchSupport.set(this,
                "uOuterAlpha",
                value);
    }
}
