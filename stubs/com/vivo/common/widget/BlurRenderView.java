package com.vivo.common.widget;

import android.graphics.Bitmap;

/**
 * Stand-in for the vendor framework's blur: blurs a mutable bitmap in place with a box blur of
 * the given radius, run horizontally and then vertically.
 */
public class BlurRenderView {
    public static void doStackBlur(Bitmap bitmap, int screenWidth, int screenHeight, int radius, float scale) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blur(pixels, w, h, radius, 1, w);
        blur(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Averages each run of length len (stepping step) over a window of 2 * radius + 1. */
    private static void blur(int[] px, int len, int runs, int radius, int step, int runStep) {
        int[] line = new int[len];
        for (int r = 0; r < runs; r++) {
            int base = r * runStep;
            for (int i = 0; i < len; i++) {
                line[i] = px[base + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                px[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
