/*
 * Runtime shader for the gradient stroke; its setters write the rotation angle, the drawing
 * resolution, a pair of gradient alpha parameters and an RGB gradient colour as uniforms.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import shaders.ShaderSources;
import utils.ShaderLoader;

class MeshGradientShader extends RuntimeShader {

    public MeshGradientShader(Context context) {
        super(ShaderLoader.load(context, ShaderSources.meshGradient));
    }

    public void setRotateAngle(float angle) {
        GradientFloatSetter.setFloat(this, "u_rotateAngle", angle);
    }

    public void setResolution(float width, float height) {
        GradientVec2Setter.setVec2(this, "u_resolution", width, height);
    }

    public void setGradientAlpha(float gradientZoomThreshold, float mGradientCenter) {
        GradientVec2Setter.setVec2(this, "u_gradientAlpha", gradientZoomThreshold, mGradientCenter);
    }

    /**
     * Only the first three entries are used, so a four-entry RGBA array from a colour conversion
     * is applied without its alpha; null or shorter arrays are ignored.
     */
    public void setGradientColor(float[] c) {
        if (c != null && c.length >= 3) {
            GradientVec3Setter.setVec3(this, "u_gradientColor", c[0], c[1], c[2]);
        }
    }
}
