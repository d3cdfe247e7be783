package app.shader;

import android.graphics.RuntimeShader;

/**
 * Helper methods for RuntimeShader.
 */
public final class FloatUniform {

    /**
     * Bind a float uniform value for the given RuntimeShader uniform.
     *
     * @param shader RuntimeShader to update.
     * @param uniformName Name of the float uniform.
     * @param value float value to assign to the uniform.
     */
    public static void setFloat(RuntimeShader shader, String uniformName,
                                float value) {
        // The uniform must be declared as a single float in the agsl source.
        shader.setFloatUniform(uniformName, value);
    }
}
