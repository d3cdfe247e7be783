/*
 * Passes one named float to an ArcSweepShader's setFloatUniform.
 */
package app.shader2;

public final class ArcSweepFloatUniform {
    public static void set(ArcSweepShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
