package app.shader;

import android.graphics.RuntimeShader;

/**
 * Helper methods for RuntimeShader.
 */
public final class IntArrayUniforms {

    /**
     * Bind an int array uniform value for the given RuntimeShader uniform.
     *
     * @param shader RuntimeShader to update.
     * @param uniformName Name of the uniform.
     * @param values int array value to assign to the uniform.
     */
    public static void setIntArray(RuntimeShader shader, String uniformName,
                                   int[] values) {
        // The uniform must be declared with an int type in the agsl source, sized to match values.
        shader.setIntUniform(uniformName, values);
    }
}
