/*
 * Draws a circular thumb as an anti-aliased ring around a filled disc, with radii and colors read
 * from resources once in the constructor. The ring's stroke width is kept equal to the gap between
 * the outer and inner radius. setRadii and setColors keep the paints in step with the fields and
 * invalidate only when asked. draw centers the circle on the outer radius from the canvas origin
 * and ignores the bounds; the intrinsic size is the outer diameter.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.ResourceUtils;

/**
 * description：环型Thumb
 */

public class CircleThumbDrawable extends Drawable {
    private final Context context;
    private int strokeColor;
    private int fillColor;
    /**
     * Outer radius in pixels; it is also the circle's center coordinate and half the intrinsic
     * size.
     */
    private float radius;
    private float innerRadius;
    private Paint strokePaint;
    private Paint fillPaint;

    public CircleThumbDrawable(Context context) {
        this.context = context;
        this.initPaints();
    }

    private void initPaints() {
        this.radius = (float)ResourceUtils.getDimensionPixelSize(this.context, SeekbarDimens.thumbSize) / 2.0F;
        this.innerRadius = (float)ResourceUtils.getDimensionPixelSize(this.context, SeekbarDimens.thumbInnerSize) / 2.0F;
        this.strokeColor = ResourceUtils.getColor(this.context, SeekbarColors.strokeColor);
        this.fillColor = ResourceUtils.getColor(this.context, SeekbarColors.fillColor);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the ring and disc edges.
        this.strokePaint = new Paint(1);
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.radius - this.innerRadius);
        this.fillPaint = new Paint(1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.fillColor);
    }

    private void setRadii(float radius, float innerRadius, boolean invalidateSelf) {
        // Skips all work when both radii are unchanged, so repeated calls with equal values cause
        // no redraw; with no stroke paint nothing is stored.
        if (this.radius != radius || this.innerRadius != innerRadius) {
            Paint strokePaint = this.strokePaint;
            if (strokePaint != null) {
                this.radius = radius;
                this.innerRadius = innerRadius;
                strokePaint.setStrokeWidth(radius - innerRadius);
                if (invalidateSelf) {
                    this.invalidateSelf();
                }

            }
        }
    }

    private void setColors(int strokeColor, int fillColor, boolean invalidateSelf) {
        if (this.strokeColor != strokeColor || this.fillColor != fillColor) {
            this.strokeColor = strokeColor;
            this.fillColor = fillColor;
            this.strokePaint.setColor(strokeColor);
            this.fillPaint.setColor(this.fillColor);
            if (invalidateSelf) {
                this.invalidateSelf();
            }

        }
    }

    public void updateRadii(float radius, float innerRadius) {
        this.setRadii(radius, innerRadius, true);
    }

    /**
     * Both setters run without invalidating and one invalidateSelf follows, so a combined change
     * redraws once, and it redraws even if nothing changed; the first argument becomes the ring
     * color and the second the disc color.
     */
    public void updateAll(int color, int strokeColor, float radius, float innerRadius) {
        this.setColors(color, strokeColor, false);
        this.setRadii(radius, innerRadius, false);
        this.invalidateSelf();
    }

    public void draw(Canvas canvas) {
        // The stroke is centered on the path, so the path sits midway between the radii: radius 12
        // and inner 8 give width 4 on a path of radius 10, covering 8 to 12 and meeting the disc
        // exactly.
        canvas.drawCircle(this.radius, this.radius, this.radius - (this.radius - this.innerRadius) / 2.0F, this.strokePaint);
        canvas.drawCircle(this.radius, this.radius, this.innerRadius, this.fillPaint);
    }

    public int getIntrinsicHeight() {
        // Truncates the diameter: an outer radius of 12.5 gives 25.
        return (int)(2.0F * this.radius);
    }

    public int getIntrinsicWidth() {
        return (int)(2.0F * this.radius);
    }

    /**
     * 0 differs from PixelFormat.OPAQUE, so drawableToBitmap gives this thumb an ARGB_8888 bitmap.
     */
    public int getOpacity() {
        return 0;
    }

    public void setAlpha(int alpha) {
        if (this.strokePaint != null) {
            this.strokePaint.setAlpha(alpha);
        }

        if (this.fillPaint != null) {
            this.fillPaint.setAlpha(alpha);
        }

    }

    public void setColorFilter(ColorFilter colorFilter) {
        if (this.strokePaint != null) {
            this.strokePaint.setColorFilter(colorFilter);
        }

        if (this.fillPaint != null) {
            this.fillPaint.setColorFilter(colorFilter);
        }

    }
}
