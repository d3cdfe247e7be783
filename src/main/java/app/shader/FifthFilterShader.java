/*
 * Builds an AGSL RuntimeShader from a raw resource and drives it by setting named uniforms. The
 * constructor loads the source text and compiles it, then sets uType and uSaturation, so every
 * instance starts from those values. setCustomLayers and setSizeParams write further uniforms onto
 * the same shader object that getShader returns. applyMaterialConfig instead forwards the global
 * ShaderConfig values to a view.
 */
package app.shader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;
import android.view.View;

import com.torviria.core.utils.q_2;
import com.torviria.core.utils.u_2;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Runtime shader built from an agsl raw resource, configured through uniforms.
 */
@SuppressLint("NewApi")
public class FifthFilterShader {
    private final RuntimeShader shader;

    public FifthFilterShader(Context context) {
        JsonUtils.init();
        this.shader = ShaderFactory.createShader(loadShaderSource(context));
        initUniforms();
    }

    private void initUniforms() {
        IntUniform.setInt(this.shader, "uType", 2);
        FloatUniform.setFloat(this.shader, "uSaturation", 0.0F);
    }

    private static String loadShaderSource(Context context) {
        return readRawResource(context, com.torviria.widget.button.i_2.a);
    }

    /**
     * Maps 0–255 channels to 0–1 floats; for example {255, 128, 0} becomes {1.0, about 0.502,
     * 0.0}. Only the first three entries are read.
     */
    private static float[] toNormalizedColor(int[] rgb) {
        return new float[]{
                rgb[0] / 255f, rgb[1] / 255f, rgb[2] / 255f
        };
    }

    /**
     * Reads as many bytes as available() reports, in one read, and decodes them as UTF-8. Any
     * exception is printed and yields an empty string.
     */
    private static String readRawResource(Context context, int resId) {
        try {
            InputStream is = context.getResources().openRawResource(resId);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Requires ShaderConfig.setInstance to have run first, otherwise it throws, and colorParams
     * must hold at least three layers. Color.rgb packs each layer's three channels into one opaque
     * colour int. Thirteen values go out in this order: threshold, offset, then colour, opacity
     * and level for each layer, then scale and mode.
     */
    public void applyMaterialConfig(View view) throws Exception {
        ShaderConfig config = ShaderConfig.getInstance();
        if (config == null) {
            throw new Exception("Must initialize global config first!");
        }

        ShaderLayer[] colorParams = config.colorParams;
        ShaderLayer firstLayer = colorParams[0];
        ShaderLayer secondLayer = colorParams[1];
        ShaderLayer thirdLayer = colorParams[2];

        u_2.r(view, "setMaterialCustomized", new Object[]{
                config.threshold,
                config.offset,
                Color.rgb(firstLayer.getColor()[0], firstLayer.getColor()[1], firstLayer.getColor()[2]),
                firstLayer.getOpacity(),
                firstLayer.getLevel(),
                Color.rgb(secondLayer.getColor()[0], secondLayer.getColor()[1], secondLayer.getColor()[2]),
                secondLayer.getOpacity(),
                secondLayer.getLevel(),
                Color.rgb(thirdLayer.getColor()[0], thirdLayer.getColor()[1], thirdLayer.getColor()[2]),
                thirdLayer.getOpacity(),
                thirdLayer.getLevel(),
                config.scale,
                config.mode});
    }

    public RuntimeShader getShader() {
        return this.shader;
    }

    /**
     * Needs exactly five layers; any other size returns before a uniform changes. The layer at
     * index i fills uCustomMask(i+1), so index 0 goes to uCustomMask1. Its level and opacity fill
     * slot i of the arrays, which are sent once after the loop.
     */
    public void setCustomLayers(List<ShaderLayer> layersList) {
        int[] set_params = new int[5];
        float[] set_alpha = new float[5];

        if (layersList.size() != 5) {
            q_2.f("FifthFilterShader", "Set params size not match agsl!", new Exception());
            return;
        }

        for (int idx = 0; idx < layersList.size(); ++idx) {
            ShaderLayer oneParam = layersList.get(idx);
            set_params[idx] = oneParam.getLevel();
            set_alpha[idx] = oneParam.getOpacity();
            FloatArrayUniforms.setFloatArray(shader, "uCustomMask" + (idx + 1), toNormalizedColor(oneParam.getColor()));
        }
        IntArrayUniforms.setIntArray(shader, "uCustomFusion", set_params);
        FloatArrayUniforms.setFloatArray(shader, "uCustomOpacity", set_alpha);
    }

    public void setSizeParams(float radius, float width, float height) {
        // The one radius value is copied into all four components of uRadius.
        Float4Uniforms.setFloat4(this.shader, "uRadius", radius, radius, radius, radius);
        FloatUniform.setFloat(this.shader, "uWidth", width);
        FloatUniform.setFloat(this.shader, "uHeight", height);
    }
}
