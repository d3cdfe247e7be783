/*
 * Shader built from the AREA resource through LightShader that draws stacked areas. uIsExpand
 * selects the expanded or collapsed layout, and the setters for those two modes write different
 * bottom uniforms.
 */
package app.shader2;

import android.content.Context;

import app.effectres.ShaderResources;
import app.lighteffect.LightShader;

public class AreaShader extends LightShader {

    public AreaShader(Context context) {
        super(context, ShaderResources.AREA);
    }

    public void setBlankWidth(float value) {
        AreaFloatUniform.set(this,
                "uBlankWidth",
                value);
    }

    /**
     * Passes area3Bottom as the dis argument, with a fixed ratio of 0.6.
     */
    public void setCollapsed(float area1Bottom, float area2Bottom, float area3Bottom) {
        setCollapsedArea(area1Bottom, area2Bottom, area3Bottom, 0.6f);
    }

    /**
     * Example: minArea1Bottom 100, minArea2Bottom 40, dis 20 and ratio 0.6 give uArea1Bottom 40,
     * uArea2Bottom 60 and uArea3Bottom 60 + (100 - 60) * 0.6 = 84. Ratio 0 puts uArea3Bottom at
     * area2Bottom, and ratio 1 puts it at minArea1Bottom.
     */
    public void setCollapsedArea(float minArea1Bottom, float minArea2Bottom, float dis, float ratio) {

        float area2Bottom = minArea2Bottom + dis;
        AreaIntUniform.set(this,
                "uIsExpand",
                0);

        AreaFloatUniform.set(this,
                "uArea1Bottom",
                minArea2Bottom);

        AreaFloatUniform.set(this,
                "uArea2Bottom",
                area2Bottom);

        AreaFloatUniform.set(this,
                "uArea3Bottom",
                area2Bottom + (minArea1Bottom - area2Bottom) * ratio);
    }

    /**
     * area2Bottom is added to area1Bottom, so 50 and 30 give uArea2Bottom 80; uArea3Bottom is not
     * written here and keeps its last value.
     */
    public void setExpanded(float area1Bottom, float area2Bottom) {
        AreaIntUniform.set(this,
                "uIsExpand",
                1);

        AreaFloatUniform.set(this,
                "uArea1Bottom",
                area1Bottom);

        AreaFloatUniform.set(this,
                "uArea2Bottom",
                area1Bottom + area2Bottom);
    }

    public void setGradientDir(float[] dir) {
        AreaFloatArrayUniform.set(this,
                "uGradientDir",
                dir);
    }

    public void setGradientType(int value) {
        AreaIntUniform.set(this,
                "uGradientType",
                value);
    }

    public void setGradientWidth(float value) {
        AreaFloatUniform.set(this,
                "uGradientWidth",
                value);
    }

    /**
     * Three alphas, one each for the area 2, 3 and 4 bottom uniforms.
     */
    public void setAreaAlphas(float area2BottomAlpha, float area3BottomAlpha, float area4BottomAlpha) {
        AreaFloatUniform.set(this,
                "uArea2BottomAlpha",
                area2BottomAlpha);

        AreaFloatUniform.set(this,
                "uArea3BottomAlpha",
                area3BottomAlpha);

        AreaFloatUniform.set(this,
                "uArea4BottomAlpha",
                area4BottomAlpha);
    }

    public void setAlpha(float value) {
        AreaFloatUniform.set(this,
                "uAlpha",
                value);
    }

    public void setSize(float value1, float value2) {
        AreaFloat2Uniform.set(this,
                "uSize",
                value1, value2);
    }
}
