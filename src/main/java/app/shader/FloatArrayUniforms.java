package app.shader;

import android.graphics.RuntimeShader;

/**
 * Helper methods for RuntimeShader.
 */
public final class FloatArrayUniforms {

    /**
     * Bind a float array uniform value for the given RuntimeShader uniform.
     *
     * @param shader RuntimeShader to update.
     * @param uniformName Name of the uniform.
     * @param values float array value to assign to the uniform.
     */
    public static void setFloatArray(RuntimeShader shader, String uniformName,
                                     float[] values) {
        // The array length must match the size the uniform is declared with in the agsl source.
        shader.setFloatUniform(uniformName, values);
    }
}
