/*
 * Passes one named two-float value to an ArcShader's setFloatUniform.
 */
package app.shader2;

public final class ArcFloat2Uniform {
    public static void set(ArcShader receiver, String uniformName, float value1 , float value2) {
        receiver.setFloatUniform(uniformName, value1, value2);
    }
}
