/*
 * Passes one named float to an EdgeShader's setFloatUniform.
 */
package app.shader2;

public final class EdgeFloatUniform {
    public static void set(EdgeShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
