package app.shader;

import android.graphics.RuntimeShader;

/**
 * Helper methods for RuntimeShader.
 */
public final class IntUniform {

    /**
     * Bind a int uniform value for the given RuntimeShader uniform.
     *
     * @param shader RuntimeShader to update.
     * @param uniformName Name of the int uniform.
     * @param value int value to assign to the uniform.
     */
    public static void setInt(RuntimeShader shader, String uniformName,
                              int value) {
        // The uniform must be declared as a single int in the agsl source.
        shader.setIntUniform(uniformName, value);
    }
}
