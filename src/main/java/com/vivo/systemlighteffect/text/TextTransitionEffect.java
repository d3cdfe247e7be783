/*
 * Draws a text transition on one canvas layer, switching on the outer effect's progress field. At
 * or below 0 it draws the source bitmap, at or above 1 it draws the target bitmap, and in between
 * a runtime shader blends the two. The constructor compiles the shader, attaches it to the paint
 * for the layer, and registers that layer. Each draw reads the outer effect's bitmaps and bitmap
 * shaders directly.
 */
package com.vivo.systemlighteffect.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import app.effect.BaseCanvasEffect;
import app.view.hdr.EffectLog;
import app.shader.FloatUniform;
import app.shader.ShaderFactory;
import shader.ShaderUtil;
import uniforms.Vec2Uniform;

/**
 * 文本变化效果
 */
public class TextTransitionEffect extends BaseCanvasEffect {
    private final TransitionLayer layer;

    private RuntimeShader transitionShader;

    private BitmapShader sourceShader;
    private BitmapShader targetShader;

    private Bitmap sourceBitmap;
    private Bitmap targetBitmap;

    //过度效果从开始结束的变化
    private float progress = 0.0f;

    public TextTransitionEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        // The shader scales uv to bitmap pixels, so each bitmap is stretched over the whole
        // canvas. The y coordinate bends most at mid-progress. As a trace, take uAnimaValue 0.5:
        // a1 hides the source where y is 0.3 or less, and a2 shows the target where y is 0 or
        // less, fading out by 0.2.
        transitionShader = (RuntimeShader) ShaderFactory.createShader("uniform shader uInputSrc;\nuniform shader uInputDst;\nuniform vec2 uBitmapSizeSrc;\nuniform vec2 uBitmapSizeDst;\nuniform float uAnimaValue;\nuniform vec2 uResolution;\n\nconst float PI = 3.1415926535897932384626433832795;\n\nvec4 textureSrc(float2 uv) {\n    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n}\n\nvec4 textureDst(float2 uv) {\n    return uInputDst.eval(uv*uBitmapSizeDst.xy).rgba;\n}\n\nhalf4 main(in float2 fragCoord) {\n    vec2 uv = fragCoord.xy / uResolution.xy;\n    uv.y -= sin(uAnimaValue*PI) * 0.1 * (uv.y + 0.1);\n    float a1 = 1. - smoothstep(uAnimaValue - 0.2, uAnimaValue, uv.y);\n    float a2 = 1. - smoothstep(uAnimaValue - 0.5, uAnimaValue - 0.3, uv.y);\n    // return textureSrc(uv) * (1.0 - uAnimaValue)  + textureDst(uv) * uAnimaValue;\n    return textureSrc(uv) * (1.0 - a1)  + textureDst(uv) * a2;\n}");
        paint.setShader(transitionShader);
        this.layer = new TransitionLayer(paint);
        addLayer(layer);
    }

    class TransitionLayer extends CanvasRenderer.PaintLayer {
        private final Paint clearPaint = new Paint();
        private final Paint shaderPaint = new Paint();

        public TransitionLayer(Paint p) {
            super(p);
        }

        @Override
        public void onDraw(Canvas canvas) {
            long start = System.currentTimeMillis();
            int drawSwitch = 0;//0默认 1source 2 target 3 transition

            // Bitmaps are drawn unscaled at the origin. When the chosen bitmap is null, nothing is
            // drawn and the switch falls back to 0.
            if (progress <= 0) {
                drawSwitch = 1;
                clearPaint.setColor(0x8000FF00);
                if (sourceBitmap != null) {
                    canvas.drawBitmap(sourceBitmap, 0, 0, null);
                } else {
                    drawSwitch = 0;
                }
            } else if (progress >= 1) {
                drawSwitch = 2;
                clearPaint.setColor(0x800000FF);
                if (targetBitmap != null) {
                    canvas.drawBitmap(targetBitmap, 0, 0, null);
                } else {
                    drawSwitch = 0;
                }
            } else {
                // Both bitmaps and both bitmap shaders must be non-null here, because their sizes
                // and inputs are read without checks.
                drawSwitch = 3;
                ShaderUtil.setShaderInput(transitionShader, "uInputSrc", sourceShader);
                ShaderUtil.setShaderInput(transitionShader, "uInputDst", targetShader);
                FloatUniform.setFloat(transitionShader, "uAnimaValue", progress);
                Vec2Uniform.setVec2(transitionShader, "uBitmapSizeSrc", sourceBitmap.getWidth(), sourceBitmap.getHeight());
                Vec2Uniform.setVec2(transitionShader, "uBitmapSizeDst", targetBitmap.getWidth(), targetBitmap.getHeight());
                // The resolution is the canvas size, so uv runs from 0 to 1 across the full
                // rectangle drawn below.
                Vec2Uniform.setVec2(transitionShader, "uResolution", canvas.getWidth(), canvas.getHeight());
                float width = canvas.getWidth();
                float height = canvas.getHeight();
                shaderPaint.setShader(transitionShader);
                canvas.drawRect(0, 0, width, height, shaderPaint);
            }

            // Logs the draw time in milliseconds and which branch ran.
            EffectLog.d("TextTransitionEffect", "onDraw: du=" + (System.currentTimeMillis() - start) + ", w="
                    + getWidth() + ", h=" + getHeight() + ", drawSwitch=" + drawSwitch);
        }

    }
}
