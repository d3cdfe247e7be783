/*
 * Passes one named float to a CircleShader's setFloatUniform.
 */
package app.shader2;

public final class CircleFloatUniform {
    public static void set(CircleShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
