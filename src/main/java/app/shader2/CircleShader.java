/*
 * Shader built from the CIRCLE resource through LightShader. Each setter writes one uniform: the
 * center as a two-float value and the others as single floats. Values persist until they are set
 * again.
 */
package app.shader2;

import android.content.Context;

import app.effectres.ShaderResources;
import app.lighteffect.LightShader;

public class CircleShader extends LightShader {
    public CircleShader(Context context) {
        super(context, ShaderResources.CIRCLE);
    }

    public void setCenter(float value1, float value2) {
        CircleFloat2Uniform.set(this,
                "uCenter",
                value1, value2);
    }

    public void setOpacity(float value) {
        CircleFloatUniform.set(this,
                "uOpacity",
                value);
    }

    public void setRadius(float value) {
        CircleFloatUniform.set(this,
                "uRadius",
                value);
    }

    /**
     * The value is passed as given, with no degree-to-radian conversion here.
     */
    public void setStartAngle(float value) {
        CircleFloatUniform.set(this,
                "uStartAngle",
                value);
    }

    public void setStrokeWidth(float value) {
        CircleFloatUniform.set(this,
                "uStrokeWidth",
                value);
    }

    public void setSweepAngle(float value) {
        CircleFloatUniform.set(this,
                "uSweepAngle",
                value);
    }
}
