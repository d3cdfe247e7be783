/*
 * Passes one named float to a FullRandomFlowShader's setFloatUniform.
 */
package app.shader2;

public final class FlowFloatUniform {
    public static void set(FullRandomFlowShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
