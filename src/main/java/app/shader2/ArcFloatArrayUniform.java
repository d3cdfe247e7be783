/*
 * Passes a named float array to an ArcShader's setFloatUniform.
 */
package app.shader2;

public final class ArcFloatArrayUniform {
    public static void set(ArcShader receiver, String uniformName, float[] value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
