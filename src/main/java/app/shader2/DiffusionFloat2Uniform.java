/*
 * Passes one named two-float value to a DiffusionShader's setFloatUniform.
 */
package app.shader2;

public final class DiffusionFloat2Uniform {
    public static void set(DiffusionShader receiver, String uniformName, float value1 , float value2) {
        receiver.setFloatUniform(uniformName, value1, value2);
    }
}
