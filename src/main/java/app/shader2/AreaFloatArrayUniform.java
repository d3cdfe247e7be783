/*
 * Passes a named float array to an AreaShader's setFloatUniform.
 */
package app.shader2;

public final class AreaFloatArrayUniform {
    public static void set(AreaShader receiver, String uniformName, float[] value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
