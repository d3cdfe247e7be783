/*
 * Passes one named float to a ShadowShader's setFloatUniform.
 */
package app.shader2;

public final class ShadowFloatUniform {
    public static void set(ShadowShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
