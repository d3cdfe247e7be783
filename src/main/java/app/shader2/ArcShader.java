/*
 * Shader built from the ARC resource through LightShader, with one setter per uniform. Each setter
 * picks the wrapper that matches the uniform's type, and a value stays set until it is written
 * again.
 */
package app.shader2;

import android.content.Context;

import app.effectres.ShaderResources;
import app.lighteffect.LightShader;

public class ArcShader extends LightShader {

    public ArcShader(Context context) {
        super(context, ShaderResources.ARC);
    }

    /**
     * The flag is sent as an int uniform: 1 for true, 0 for false.
     */
    public void setArcMoving(boolean enable) {
        ArcIntUniform.set(this,
                "isArcMoving",
                enable?1:0);
    }

    public void setBrightness(float value) {
        ArcFloatUniform.set(this,
                "brightness",
                value);
    }

    /**
     * The whole array is passed as the color uniform.
     */
    public void setColor(float[] color) {
        ArcFloatArrayUniform.set(this,
                "color",
                color);
    }

    public void setInsideRadius(float value) {
        ArcFloatUniform.set(this,
                "insideRadius",
                value);
    }

    public void setOuterRadius(float value) {
        ArcFloatUniform.set(this,
                "outerRadius",
                value);
    }

    /**
     * Both values go into the two-component iResolution uniform.
     */
    public void setResolution(float value1, float value2) {
        ArcFloat2Uniform.set(this,
                "iResolution",
                value1, value2);
    }

    public void setDisplacementSpeed(float value) {
        ArcFloatUniform.set(this,
                "displacementSpeed",
                value);
    }

    public void setTime(float value) {
        ArcFloatUniform.set(this,
                "iTime",
                value);
    }
}
