/*
 * Passes one named four-float value, such as the RGBA color, to a HighlightShader's
 * setFloatUniform.
 */
package app.shader2;

public final class HighlightFloat4Uniform {
    public static void set(HighlightShader receiver, String uniformName, float value1 , float value2 , float value3 , float value4) {
        receiver.setFloatUniform(uniformName, value1, value2, value3, value4);
    }
}
