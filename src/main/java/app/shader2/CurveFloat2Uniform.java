/*
 * Passes one named two-float value to a CurveShader's setFloatUniform.
 */
package app.shader2;

public final class CurveFloat2Uniform {
    public static void set(CurveShader receiver, String uniformName, float value1 , float value2) {
        receiver.setFloatUniform(uniformName, value1, value2);
    }
}
