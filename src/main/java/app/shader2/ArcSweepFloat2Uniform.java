/*
 * Passes one named two-float value to an ArcSweepShader's setFloatUniform.
 */
package app.shader2;

public final class ArcSweepFloat2Uniform {
    public static void set(ArcSweepShader receiver, String uniformName, float value1 , float value2) {
        receiver.setFloatUniform(uniformName, value1, value2);
    }
}
