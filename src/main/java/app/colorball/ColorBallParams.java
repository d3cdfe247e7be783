/*
 * Plain holder for five public, mutable ball settings, where the four-argument constructor leaves
 * flags at 0.
 */
package app.colorball;

/**
 * 小球初始化参数类
 */
public class ColorBallParams {
    public float startValue;
    public float endValue;
    public float speed;
    public int colorIndex;
    public int flags;

    public ColorBallParams(float startValue, float endValue,
                           float speed, int colorIndex, int flags) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.speed = speed;
        this.colorIndex = colorIndex;
        this.flags = flags;
    }

    /**
     * Same as the full constructor, with flags defaulting to 0.
     */
    public ColorBallParams(float startValue, float endValue,
                           float speed, int colorIndex) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.speed = speed;
        this.colorIndex = colorIndex;
        this.flags = 0;
    }
}
