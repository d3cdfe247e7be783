/*
 * RuntimeShader whose source ShaderLoader loads from the HIGHLIGHT resource. It sets overall and
 * highlight alpha, highlight width ratio, length, position, an RGBA color and three pairs of
 * control points.
 */
package app.shader2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;

import app.effectres.ShaderResources;
import app.view.hdr.ShaderLoader;

public class HighlightShader extends RuntimeShader {
    public HighlightShader(Context context) {
        super(ShaderLoader.loadSource(context, ShaderResources.HIGHLIGHT));
    }

    public void setAlpha(float value) {
        HighlightFloatUniform.set(this,
                "uAlpha",
                value);
    }

    /**
     * Uses Color to split the ARGB int, so 0xFFFFFFFF becomes uColor (1, 1, 1, 1) and 0x00000000
     * becomes all zeros.
     */
    public void setColor(int color) {
        setColorRgba(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    /**
     * Channels are expected in the range 0 to 255; each is divided by 255 before all four are sent
     * as one four-float uniform.
     */
    public void setColorRgba(int red, int green, int blue, int alpha) {
        HighlightFloat4Uniform.set(this,
                "uColor",
                1f * red / 255, 1f * green / 255, 1f * blue / 255, 1f * alpha / 255);
    }

    public void setHlAlpha(float value) {
        HighlightFloatUniform.set(this,
                "uHlAlpha",
                value);
    }

    public void setHlWidthRatio(float value) {
        HighlightFloatUniform.set(this,
                "uHlWidthRatio",
                value);
    }

    /**
     * cp needs at least four values: [0] and [1] fill uHorCP1, [2] and [3] fill uHorCP2; fewer
     * values throw ArrayIndexOutOfBoundsException.
     */
    public void setHorCP(float[] cp) {
        HighlightFloat2Uniform.set(this,
                "uHorCP1",
                cp[0], cp[1]);

        HighlightFloat2Uniform.set(this,
                "uHorCP2",
                cp[2], cp[3]);
    }

    public void setLength(float value) {
        HighlightFloatUniform.set(this,
                "uLength",
                value);
    }

    public void setPos(float value) {
        HighlightFloatUniform.set(this,
                "uPos",
                value);
    }

    /**
     * Same layout as setHorCP, for the vertical control points.
     */
    public void setVerCP(float[] cp) {
        HighlightFloat2Uniform.set(this,
                "uVerCP1",
                cp[0], cp[1]);

        HighlightFloat2Uniform.set(this,
                "uVerCP2",
                cp[2], cp[3]);
    }

    public void setVerIndentCP(float[] cp) {
        HighlightFloat2Uniform.set(this,
                "uVerIndentCP1",
                cp[0], cp[1]);

        HighlightFloat2Uniform.set(this,
                "uVerIndentCP2",
                cp[2], cp[3]);
    }
}
