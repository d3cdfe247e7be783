/*
 * Draws one effect into a rounded rectangle: kind 0 fills it with a top-to-bottom gradient and an
 * optional blur, and any other kind strokes its outline with a left-to-right gradient. The setters
 * all return this so calls can be chained, and they write the same shared fields: area, colors,
 * alphas, positions, radii, blur, stroke width and the shown flag. Many setters are aliases of one
 * another, and some only return this. The light setters and show/hide call invalidate on the host
 * view, but the border setters do not, so their callers must redraw. draw reads every field on
 * each call and builds a new shader from them.
 */
package effect;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The ambient light under a selected tab indicator (kind 0) and the gradient border round it
 * (kind 1). The light is a blurred rounded rectangle whose colours fade from the first to the
 * second gradient colour; the border is a stroked rounded rectangle whose colours run along its
 * width. Either draws only while shown. The tab layouts create these only where the ROM has the
 * ambient light effect (AmbientLightUtils).
 */
public class EffectDrawable extends Drawable {

    private final View host;
    /**
     * Fixed at creation; draw tests only whether it is 0 (filled, blurred light) or not (stroked
     * border).
     */
    private final int kind;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    /**
     * Starts as two transparent colours, so draw passes its two-colour check but paints nothing
     * visible until a gradient is set.
     */
    private int[] colors = new int[]{Color.TRANSPARENT, Color.TRANSPARENT};
    /**
     * Alpha multipliers, one per colour; null means the colours are used as given.
     */
    private float[] alphas = new float[]{1f, 1f};
    /**
     * Gradient stops; draw uses them only when they number the same as the colours.
     */
    private float[] positions;
    private float radiusX;
    private float radiusY;
    private float blurRadius;
    private float strokeWidth;
    /**
     * One flag serves both the light and the border, so hideBorder and hideLight clear the same
     * state.
     */
    private boolean shown = true;

    private EffectDrawable(View host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    public static EffectDrawable create(View host, int kind) {
        return new EffectDrawable(host, kind);
    }

    /**
     * initLight, initBorder, asAmbientLight, asBorderLight and build change nothing; the kind
     * passed to create alone decides how draw paints.
     */
    public EffectDrawable initLight() {
        return this;
    }

    public EffectDrawable initBorder() {
        return this;
    }

    public EffectDrawable asAmbientLight() {
        return this;
    }

    public EffectDrawable asBorderLight() {
        return this;
    }

    public EffectDrawable build() {
        return this;
    }

    /**
     * The light is width x height, centred on (centerX, centerY) and drawn with the given corner
     * radii; the second centre is where an animated light ends and is not kept.
     */
    public EffectDrawable setLightArea(int id, float width, float height, float centerX, float centerY,
                                       float endX, float endY, float radiusX, float radiusY) {
        // For example, width 100, height 40 and centre (60, 30) give the area left 10, top 10,
        // right 110, bottom 50.
        area.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        invalidateHost();
        return this;
    }

    public EffectDrawable setLightBounds(int id, float width, float height, float centerX, float centerY,
                                         float endX, float endY, float radiusX, float radiusY) {
        return setLightArea(id, width, height, centerX, centerY, endX, endY, radiusX, radiusY);
    }

    public EffectDrawable setLightBounds(int id, float width, float height, float centerX, float centerY) {
        // This form keeps the current corner radii, because updateEffect passes them back in.
        return updateEffect(id, width, height, centerX, centerY);
    }

    public EffectDrawable updateEffect(int id, float width, float height, float centerX, float centerY) {
        return setLightArea(id, width, height, centerX, centerY, centerX, centerY, radiusX, radiusY);
    }

    public EffectDrawable setGradient(int id, int[] colors, float[] alphas, float[] positions) {
        // The arrays are kept as given, not copied, so later changes the caller makes to them show
        // on the next draw.
        this.colors = colors;
        this.alphas = alphas;
        this.positions = positions;
        invalidateHost();
        return this;
    }

    public EffectDrawable setLightGradient(int id, int[] colors, float[] alphas, float[] positions) {
        return setGradient(id, colors, alphas, positions);
    }

    public EffectDrawable setLightColors(int id, int[] colors, float[] alphas, float[] positions) {
        return setGradient(id, colors, alphas, positions);
    }

    public EffectDrawable updateEffect(int id, int[] colors, float[] alphas, float[] positions) {
        return setGradient(id, colors, alphas, positions);
    }

    /**
     * Border colours, one per position along the width; they are drawn fully opaque.
     */
    public EffectDrawable setGradient(int[] colors, float[] positions) {
        // Unlike the light version this does not invalidate the host.
        this.colors = colors;
        this.alphas = null;
        this.positions = positions;
        return this;
    }

    public EffectDrawable setBorderColors(int[] colors, float[] positions) {
        return setGradient(colors, positions);
    }

    public EffectDrawable setBlurRadius(int id, float radius) {
        blurRadius = radius;
        return this;
    }

    public EffectDrawable setLightBlurRadius(int id, float radius) {
        return setBlurRadius(id, radius);
    }

    public EffectDrawable setCornerRadius(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        return this;
    }

    public EffectDrawable setBorderRadius(float radiusX, float radiusY) {
        return setCornerRadius(radiusX, radiusY);
    }

    /**
     * The border is drawn at this size from (0, 0); the caller translates the canvas to place it.
     */
    public EffectDrawable setSize(int width, int height) {
        area.set(0, 0, width, height);
        return this;
    }

    public EffectDrawable resize(int width, int height) {
        return setSize(width, height);
    }

    public EffectDrawable setStrokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public EffectDrawable setBorderWidth(float width) {
        return setStrokeWidth(width);
    }

    /**
     * setBorderStyle, setFollowBounds, setAnimation, setFollowMode, setLightState and
     * setLightStyle only return this.
     */
    public EffectDrawable setBorderStyle(int style, int direction, int startOffset, int endOffset) {
        return this;
    }

    public EffectDrawable setBorderEnabled(boolean enabled) {
        // Sets the shared shown flag without invalidating, unlike showBorder and hideBorder.
        shown = enabled;
        return this;
    }

    public EffectDrawable setFollowBounds(boolean follow) {
        return this;
    }

    public EffectDrawable setAnimation(boolean animate, int mode) {
        return this;
    }

    public EffectDrawable setFollowMode(boolean follow, int mode) {
        return this;
    }

    public EffectDrawable setLightState(int id, int state) {
        return this;
    }

    public EffectDrawable setLightStyle(int id, int style) {
        return this;
    }

    public EffectDrawable applyLight(int id) {
        return showLight(id);
    }

    public EffectDrawable showLight(int id) {
        // The id is not used; every id sets the one shown flag.
        shown = true;
        invalidateHost();
        return this;
    }

    public EffectDrawable hideLight(int id) {
        shown = false;
        invalidateHost();
        return this;
    }

    public EffectDrawable showBorder() {
        return showLight(0);
    }

    public EffectDrawable hideBorder() {
        return hideLight(0);
    }

    public void startLightAnim(int id) {
        // The anim methods show or hide the effect at once; nothing is animated over time.
        showLight(id);
    }

    public void endLightAnim(int id) {
        hideLight(id);
    }

    public void startBorderAnim() {
        showBorder();
    }

    public void endBorderAnim() {
        hideBorder();
    }

    private void invalidateHost() {
        if (host != null) {
            host.invalidate();
        }
    }

    private static int withAlpha(int color, float alpha) {
        // Scales only the alpha channel: a colour with alpha 255 and a factor of 0.5 gives
        // round(127.5) = 128.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws nothing when hidden, when the area is empty (for example before setSize or a light
        // area is set), or with fewer than two colours, which a LinearGradient needs.
        if (!shown || area.isEmpty() || colors == null || colors.length < 2) {
            return;
        }
        int[] shaded = colors;
        if (alphas != null) {
            shaded = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // When there are fewer alphas than colours, the last alpha repeats: three colours
                // with alphas {1, 0.5} give the third colour 0.5 as well.
                shaded[i] = withAlpha(colors[i], alphas[Math.min(i, alphas.length - 1)]);
            }
        }
        // Stops of a different length are dropped, so the colours are spaced evenly.
        float[] stops = positions != null && positions.length == shaded.length ? positions : null;
        if (kind == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(new LinearGradient(0, area.top, 0, area.bottom, shaded, stops, Shader.TileMode.CLAMP));
            // The paint is reused on each draw, so a blur radius of 0 must clear any mask left
            // from an earlier frame.
            paint.setMaskFilter(blurRadius > 0 ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setShader(new LinearGradient(area.left, 0, area.right, 0, shaded, stops, Shader.TileMode.CLAMP));
            paint.setMaskFilter(null);
        }
        canvas.drawRoundRect(area, radiusX, radiusY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Paint alpha scales the shader's output and is never reset by draw, so it lasts until it
        // is set again.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since both gradients and the blur may leave pixels
        // partly see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
