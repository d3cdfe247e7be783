package helper;

import android.content.Context;

/**
 * The system font size as a level from 1 (smallest) to 7 (largest); 3 is the default size.
 */
public class FontUtils {
    private static final float[] LEVEL_SCALES = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.4f, 1.6f};

    public static int getFontLevel(Context context) {
        float scale = context.getResources().getConfiguration().fontScale;
        int level = 1;
        for (int i = 0; i < LEVEL_SCALES.length; i++) {
            if (scale >= LEVEL_SCALES[i] - 0.01f) {
                level = i + 1;
            }
        }
        return level;
    }
}
