/*
 * Passes one named two-float value to an EdgeShader's setFloatUniform.
 */
package app.shader2;

public final class EdgeFloat2Uniform {
    public static void set(EdgeShader receiver, String uniformName, float value1 , float value2) {
        receiver.setFloatUniform(uniformName, value1, value2);
    }
}
