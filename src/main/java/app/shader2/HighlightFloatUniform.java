/*
 * Passes one named float to a HighlightShader's setFloatUniform.
 */
package app.shader2;

public final class HighlightFloatUniform {
    public static void set(HighlightShader receiver, String uniformName, float value) {
        receiver.setFloatUniform(uniformName, value);
    }
}
