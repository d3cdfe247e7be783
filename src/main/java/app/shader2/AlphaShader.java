/*
 * Shader built from the ALPHA resource through LightShader; setAlpha writes its uAlpha float
 * uniform.
 */
package app.shader2;

import android.content.Context;

import app.effectres.ShaderResources;
import app.lighteffect.LightShader;

public class AlphaShader extends LightShader {
    public AlphaShader(Context context) {
        super(context, ShaderResources.ALPHA);
    }

    public void setAlpha(float value) {
        AlphaFloatUniform.set(this,
                "uAlpha",
                value);
    }
}
