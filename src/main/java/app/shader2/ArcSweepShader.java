/*
 * Shader built from the ARC_SWEEP resource through LightShader; setArc turns an angle range into a
 * direction and half-angle pair.
 */
package app.shader2;

import android.content.Context;

import app.effectres.ShaderResources;
import app.lighteffect.LightShader;

public class ArcSweepShader extends LightShader {
    public ArcSweepShader(Context context) {
        super(context, ShaderResources.ARC_SWEEP);
    }

    public void setAlpha(float value) {
        ArcSweepFloatUniform.set(this,
                "uAlpha",
                value);
    }

    public void setCenter(float value1, float value2) {
        ArcSweepFloat2Uniform.set(this,
                "uCenter",
                value1, value2);
    }

    /**
     * Example: start 0, end 90, counterclockwise gives a 45 degree midpoint, uDir (0.707, -0.707)
     * with sin negated, and uHalfAngle 45; clockwise flips x to -0.707. uHalfAngle stays in
     * degrees, while uDir comes from radians.
     */
    public void setArc(int startAngle, int endAngle, boolean isClockWise) {
        float angle = (float) Math.toRadians((startAngle + endAngle) / 2f);

        float x = (float) Math.cos(angle);
        float y = (float) -Math.sin(angle);
        if(isClockWise) {
            x = -x;
        }

        ArcSweepFloat2Uniform.set(this,
                "uDir",
                x, y);

        ArcSweepFloatUniform.set(this,
                "uHalfAngle",
                (endAngle - startAngle) / 2f);
    }

    public void setRadius(float value) {
        ArcSweepFloatUniform.set(this,
                "uRadius",
                value);
    }

    public void setSize(float value) {
        ArcSweepFloatUniform.set(this,
                "uSize",
                value);
    }
}
