/*
 * Passes one named float to an ArcShader's setFloatUniform.
 */
package app.shader2;

public final class ArcFloatUniform {
    public static void set(ArcShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
