/*
 * Judges whether a widget colour reads clearly over a wallpaper. averageColor reduces the
 * wallpaper bitmap to one mean RGB colour, skipping fully transparent pixels. checkClarity
 * converts both colours to relative luminance through luminance and linear, forms the contrast
 * ratio and wraps it with a lightness flag in a ColorCheckResult. That result's isHighContrast
 * then compares the ratio with MIN_CONTRAST.
 */
package color;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Tells whether a widget's colour stands out against the wallpaper behind it: the contrast ratio
 * of their relative luminances (as in WCAG) must reach 3:1, or the widget colour must be light.
 */
public final class WidgetColorAnalyzer {
    public static final WidgetColorAnalyzer INSTANCE = new WidgetColorAnalyzer();

    private static final double MIN_CONTRAST = 3.0d;
    /**
     * A widget colour with a relative luminance of 0.5 or more counts as light; pure white, for
     * example, is 1.0.
     */
    private static final double LIGHT_LUMINANCE = 0.5d;

    private WidgetColorAnalyzer() {
    }

    /**
     * The mean colour of the bitmap's visible pixels, or null when there is none.
     */
    public Integer averageColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Sums are long because a large bitmap's pixel count times a channel value up to 255 can
        // pass the int range.
        long red = 0;
        long green = 0;
        long blue = 0;
        long count = 0;
        for (int pixel : pixels) {
            // Only alpha 0 is skipped; a half-transparent pixel counts with full weight.
            if (Color.alpha(pixel) == 0) {
                continue;
            }
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
            count++;
        }
        if (count == 0) {
            return null;
        }
        // Integer division truncates: reds of 200 and 55 average to 127.
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }

    /**
     * Null when the wallpaper has no visible pixel.
     */
    public ColorCheckResult checkClarity(Bitmap wallpaper, int widgetColor) {
        Integer background = averageColor(wallpaper);
        if (background == null) {
            return null;
        }
        double widgetLuminance = luminance(widgetColor);
        double backgroundLuminance = luminance(background);
        // The 0.05 offsets keep the ratio finite for black; white over black gives 1.05 / 0.05 =
        // 21, and equal colours give 1.
        double contrast = (Math.max(widgetLuminance, backgroundLuminance) + 0.05d)
                / (Math.min(widgetLuminance, backgroundLuminance) + 0.05d);
        return new ColorCheckResult(contrast, widgetLuminance >= LIGHT_LUMINANCE);
    }

    private static double luminance(int color) {
        return 0.2126d * linear(Color.red(color)) + 0.7152d * linear(Color.green(color)) + 0.0722d * linear(Color.blue(color));
    }

    private static double linear(int channel) {
        double c = channel / 255d;
        // sRGB channel linearisation: dark values scale linearly, and the rest follow the 2.4
        // power curve.
        return c <= 0.03928d ? c / 12.92d : Math.pow((c + 0.055d) / 1.055d, 2.4d);
    }

    public static final class ColorCheckResult {
        private final double contrast;
        private final boolean lightColor;

        ColorCheckResult(double contrast, boolean lightColor) {
            this.contrast = contrast;
            this.lightColor = lightColor;
        }

        public boolean isHighContrast() {
            return contrast >= MIN_CONTRAST;
        }

        public boolean isLightColor() {
            return lightColor;
        }

        @Override
        public String toString() {
            return "ColorCheckResult{contrast=" + contrast + ", lightColor=" + lightColor + "}";
        }
    }
}
