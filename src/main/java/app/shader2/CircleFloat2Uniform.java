/*
 * Passes one named two-float value to a CircleShader's setFloatUniform.
 */
package app.shader2;

public final class CircleFloat2Uniform {
    public static void set(CircleShader receiver, String uniformName, float value1 , float value2) {
        receiver.setFloatUniform(uniformName, value1, value2);
    }
}
