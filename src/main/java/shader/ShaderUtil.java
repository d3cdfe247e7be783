/*
 * Binds one shader as a named child input of a runtime shader.
 */
package shader;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

public final class ShaderUtil {

    public static void setShaderInput(RuntimeShader shader, String name, Shader shader2) {
        shader.setInputShader(name, shader2);
    }
}
