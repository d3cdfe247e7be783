/*
 * RuntimeShader whose source ShaderLoader loads from the CURVE resource; its setters write alpha,
 * length, position and three pairs of control points.
 */
package app.shader2;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.effectres.ShaderResources;
import app.view.hdr.ShaderLoader;

public class CurveShader extends RuntimeShader {

    public CurveShader(Context context) {
        super(ShaderLoader.loadSource(context, ShaderResources.CURVE));
    }

    public void setAlpha(float value) {
        CurveFloatUniform.set(this,
                "uAlpha",
                value);
    }

    /**
     * The array must hold at least four values: [0] and [1] go to uHorCP1, [2] and [3] go to
     * uHorCP2. A shorter array throws ArrayIndexOutOfBoundsException, and extra values are
     * ignored.
     */
    public void setHorCP(float value[]) {
        CurveFloat2Uniform.set(this,
                "uHorCP1",
                value[0], value[1]);

        CurveFloat2Uniform.set(this,
                "uHorCP2",
                value[2], value[3]);
    }

    public void setLength(float value) {
        CurveFloatUniform.set(this,
                "uLength",
                value);
    }

    public void setPos(float value) {
        CurveFloatUniform.set(this,
                "uPos",
                value);
    }

    /**
     * Same four-value layout as setHorCP, for the vertical control points.
     */
    public void setVerCP(float value[]) {
        CurveFloat2Uniform.set(this,
                "uVerCP1",
                value[0], value[1]);

        CurveFloat2Uniform.set(this,
                "uVerCP2",
                value[2], value[3]);
    }

    /**
     * Same layout again, for the indent control points.
     */
    public void setVerIndentCP(float value[]) {
        CurveFloat2Uniform.set(this,
                "uVerIndentCP1",
                value[0], value[1]);

        CurveFloat2Uniform.set(this,
                "uVerIndentCP2",
                value[2], value[3]);
    }
}
