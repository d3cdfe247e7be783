/*
 * Shader built from the GRADIENT resource through LightShader; setAngle converts degrees to
 * radians, and the other setters pass their values through.
 */
package app.shader2;

import android.content.Context;

import app.effectres.ShaderResources;
import app.lighteffect.LightShader;

public class GradientShader extends LightShader {
    public GradientShader(Context context) {
        super(context, ShaderResources.GRADIENT);
    }

    /**
     * The angle is shifted by 270 before conversion, so 270 becomes 0 and 360 becomes about 1.571
     * (pi/2).
     */
    public void setAngle(float value) {
        GradientFloatUniform.set(this,
                "uAngle",
                (float) Math.toRadians(value - 270));
    }

    public void setGradientRatio(float value) {
        GradientFloatUniform.set(this,
                "uGradientRatio",
                value);
    }

    public void setRatio(float value) {
        GradientFloatUniform.set(this,
                "uRatio",
                value);
    }

    public void setSize(float value1, float value2) {
        GradientFloat2Uniform.set(this,
                "uSize",
                value1, value2);
    }
}
