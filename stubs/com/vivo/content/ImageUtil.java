package com.vivo.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the vendor theme SDK's icon drawer, which redraws an app icon in the theme's
 * shape. Here the icon is drawn as it is, at its own size.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    public static ImageUtil getInstance(Context context) {
        return new ImageUtil();
    }

    public Bitmap createRedrawIconBitmap(Drawable icon) {
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }
}
