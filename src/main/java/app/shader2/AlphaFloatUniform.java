/*
 * Passes one named float to an AlphaShader's setFloatUniform.
 */
package app.shader2;

public final class AlphaFloatUniform {
    public static void set(AlphaShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
