/*
 * Abstract RuntimeShader base that keeps a Context for subclasses. It takes shader source either
 * directly or from a raw resource read through ShaderLoader.
 */
package app.lighteffect;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.view.hdr.ShaderLoader;

public abstract class LightShader extends RuntimeShader {
    protected final Context context;

    public LightShader(Context context, String shaderCode) {
        super(shaderCode);
        this.context = context;
    }

    public LightShader(Context context, int rawRes) {
        // The source is trimmed before it reaches RuntimeShader's constructor.
        this(context, ShaderLoader.readShaderSource(context, rawRes).trim());
    }
}
