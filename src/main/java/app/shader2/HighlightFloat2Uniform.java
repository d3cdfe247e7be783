/*
 * Passes one named two-float value to a HighlightShader's setFloatUniform.
 */
package app.shader2;

public final class HighlightFloat2Uniform {
    public static void set(HighlightShader receiver, String uniformName, float value1 , float value2) {
        receiver.setFloatUniform(uniformName, value1, value2);
    }
}
