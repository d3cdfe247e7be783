/*
 * Passes one named float to a GradientShader's setFloatUniform.
 */
package app.shader2;

public final class GradientFloatUniform {
    public static void set(GradientShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
