/*
 * Passes one named float to a CurveShader's setFloatUniform.
 */
package app.shader2;

public final class CurveFloatUniform {
    public static void set(CurveShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
