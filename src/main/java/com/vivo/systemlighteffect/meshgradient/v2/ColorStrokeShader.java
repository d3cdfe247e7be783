/*
 * Runtime shader for a coloured stroke, loaded from a shader source. Each setter writes one named
 * uniform: position, length, offset, alpha, colour, or one of three pairs of curve control points.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import shaders.ShaderSources;
import utils.ShaderLoader;

class ColorStrokeShader extends RuntimeShader {
    public ColorStrokeShader(Context context) {
        super(ShaderLoader.load(context, ShaderSources.colorStroke));
    }

    public void setPosition(float x, float y) {
        PendantStyleListener.setVec2(this, "uPos", x, y);
    }

    public void setLength(float w, float h) {
        PendantStyleListener.setVec2(this, "uLength", w, h);
    }

    public void setOffset(float o) {
        AnimationCallback.setFloat(this, "uOffset", o);
    }

    public void setAlpha(float a) {
        AnimationCallback.setFloat(this, "uAlpha", a);
    }

    /**
     * Null arrays and arrays shorter than three entries leave uColor unchanged, and any fourth
     * (alpha) entry is ignored.
     */
    public void setColor(float[] c) {
        if (c != null && c.length >= 3) {
            Vec3UniformSetter.setVec3(this, "uColor", c[0], c[1], c[2]);
        }
    }

    /**
     * cp must hold at least four values: entries 0 and 1 form the first control point and entries
     * 2 and 3 the second. The vertical and indent setters below use the same layout.
     */
    public void setHorizontalControlPoints(float[] cp) {
        PendantStyleListener.setVec2(this, "uHorCP1", cp[0], cp[1]);
        PendantStyleListener.setVec2(this, "uHorCP2", cp[2], cp[3]);
    }

    public void setVerticalControlPoints(float[] cp) {
        PendantStyleListener.setVec2(this, "uVerCP1", cp[0], cp[1]);
        PendantStyleListener.setVec2(this, "uVerCP2", cp[2], cp[3]);
    }

    public void setVerticalIndentControlPoints(float[] cp) {
        PendantStyleListener.setVec2(this, "uVerIndentCP1", cp[0], cp[1]);
        PendantStyleListener.setVec2(this, "uVerIndentCP2", cp[2], cp[3]);
    }

}
