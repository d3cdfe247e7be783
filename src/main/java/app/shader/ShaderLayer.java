/*
 * Holds one layer's level, RGB channel array and opacity. The constructor and setColor keep the
 * caller's array itself, so later changes to that array show through getColor.
 */
package app.shader;

/**
 * Shader 层参数
 */
public class ShaderLayer {
    private int level;
    private int[] color;
    private float opacity;

    public ShaderLayer(int level, int[] color, float opacity) {
        this.level = level;
        this.color = color;
        this.opacity = opacity;
    }

    public int getLevel() {
        return level;
    }

    public int[] getColor() {
        return color;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setColor(int[] color) {
        this.color = color;
    }
}
