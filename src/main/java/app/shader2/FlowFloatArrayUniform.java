/*
 * Passes a named float array to an ArrayUniformShader's setFloatUniform.
 */
package app.shader2;

public final class FlowFloatArrayUniform {
    public static void set(ArrayUniformShader receiver, String uniformName, float[] value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
