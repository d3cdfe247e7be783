package app.shader;

import android.graphics.RuntimeShader;

/**
 * Helper methods for RuntimeShader.
 */
public final class Float4Uniforms {

    /**
     * Bind a float4 uniform value for the given RuntimeShader uniform.
     *
     * @param shader RuntimeShader to update.
     * @param uniformName Name of the float4 uniform.
     * @param v0 the first value of float value to assign to the uniform.
     * @param v1 the second value of float value to assign to the uniform.
     * @param v2 the third value of float value to assign to the uniform.
     * @param v3 the fourth value of float value to assign to the uniform.
     */
    public static void setFloat4(RuntimeShader shader, String uniformName,
                                 float v0, float v1, float v2, float v3) {
        // All four components are set in one call, so the uniform must be declared with four float
        // components, such as a float4.
        shader.setFloatUniform(uniformName, v0, v1, v2, v3);
    }
}
