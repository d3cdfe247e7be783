/*
 * Passes one named float to an AreaShader's setFloatUniform.
 */
package app.shader2;

public final class AreaFloatUniform {
    public static void set(AreaShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
