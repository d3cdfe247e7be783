/*
 * Holds the global shader parameters in public fields and shares them through a static instance.
 * That instance stays null until setInstance is called, and FifthFilterShader.applyMaterialConfig
 * throws when it is null.
 */
package app.shader;

import android.annotation.SuppressLint;

import java.util.List;

/**
 * 全局定制参数
 *
 */
public class ShaderConfig {

    public List<ShaderLayer> layerList;

    /**
     * 定制颜色参数，可调整 level 和 color
     * 注意数组下标与 level 无关
     */
    public ShaderLayer[] colorParams = {
            new ShaderLayer(0, new int[]{255, 255, 255}, 0f),
            new ShaderLayer(0, new int[]{255, 255, 255}, 0f),
            new ShaderLayer(0, new int[]{255, 255, 255}, 0f)
    };

    /**
     * 模拟渐变层的宽度系数
     */
    public float threshold = 0.04f;

    /**
     * 模拟渐变层的偏移系数
     */
    public float offset = 0.0f;

    /**
     * 模拟渐变层的缩放系数
     */
    public float scale = 1.0f;

    /**
     * 混合模式
     */
    public int mode = 0;

    /**
     * A plain static field with no locking. setInstance swaps the object that later getInstance
     * calls return; the default colorParams are three white layers at level 0 with zero opacity.
     */
    private static ShaderConfig instance;

    @SuppressLint("SecDev_Quality_DR_43")
    public static ShaderConfig getInstance() {
        return instance;
    }

    public static void setInstance(ShaderConfig config) {
        instance = config;
    }

}
