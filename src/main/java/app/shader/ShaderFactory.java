package app.shader;

import android.graphics.RuntimeShader;

/**
 * Helper methods for RuntimeShader.
 */
public final class ShaderFactory {

    /**
     * Create a RuntimeShader from the given agsl code.
     *
     * @param agsl agsl code for the shader.
     * @return Corresponding RuntimeShader created from the agsl code.
     */
    public static RuntimeShader createShader(String agsl) {
        // Source that fails to compile makes the constructor throw, so no shader is returned.
        return new RuntimeShader(agsl);
    }
}
