/*
 * Drawable adapter that lets a BaseCanvasEffect render in a view's background or foreground slot:
 * it draws the effect on each draw pass and reports bounds changes to it as size changes.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class EffectDrawable extends Drawable {

    private BaseCanvasEffect effect;

    private int lastWidth;
    private int lastHeight;

    public void setEffect(BaseCanvasEffect effect) {
        this.effect = effect;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws when the effect needs hardware and the canvas is accelerated, or when it needs no
        // hardware; a hardware-only effect on a software canvas draws nothing.
        if (effect != null && (effect.supportsHardware() && canvas.isHardwareAccelerated() || !effect.supportsHardware())) {
            effect.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (effect != null) {
            // Passes the new and previous sizes; the first change reports 0x0 as the old size, for
            // example 1080x200 arriving from 0x0.
            effect.onSizeChanged(bounds.width(), bounds.height(), lastWidth, lastHeight);
            lastWidth = bounds.width();
            lastHeight = bounds.height();
        }
    }
}
