/*
 * RuntimeShader whose source ShaderLoader loads from the SHADOW resource; it exposes two float
 * uniforms, shadow intensity and shadow size, each written as given with no range check.
 */
package app.shader2;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.effectres.ShaderResources;
import app.view.hdr.ShaderLoader;

public class ShadowShader extends RuntimeShader {
    public ShadowShader(Context context) {
        super(ShaderLoader.loadSource(context, ShaderResources.SHADOW));
    }

    public void setShadowIntensity(float value) {
        ShadowFloatUniform.set(this,
                "uShadowIntensity",
                value);
    }

    public void setShadowSize(float value) {
        ShadowFloatUniform.set(this,
                "uShadowSize",
                value);
    }
}
