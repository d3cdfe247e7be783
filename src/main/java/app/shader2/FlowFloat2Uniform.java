/*
 * Passes one named two-float value to a FullRandomFlowShader's setFloatUniform.
 */
package app.shader2;

public final class FlowFloat2Uniform {
    public static void set(FullRandomFlowShader receiver, String uniformName, float value1 , float value2) {
        receiver.setFloatUniform(uniformName, value1, value2);
    }
}
