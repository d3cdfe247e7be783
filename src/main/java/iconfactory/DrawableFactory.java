package iconfactory;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ui.icon.IconGroup;
import ui.icon.IconStyle;

/**
 * Makes the icons of the list widgets. The ROM draws them from glyphs of its symbol font; this
 * platform has no such font, so each icon is its source drawable.
 */
public class DrawableFactory {

    private static final DrawableFactory INSTANCE = new DrawableFactory();

    public static DrawableFactory getInstance() {
        return INSTANCE;
    }

    public Object createDrawable(Context context, Builder builder, boolean fastDraw, boolean autoRefresh) {
        return builder.source;
    }

    /**
     * A palette colours the layers of a glyph icon; a source drawable has no layers to colour.
     */
    public void applyPalette(Drawable drawable, String palette) {
    }

    public static class Builder {
        int code;
        IconStyle scene;
        IconGroup iconType;
        boolean tinted;
        boolean animated;
        Drawable source;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setScene(IconStyle scene) {
            this.scene = scene;
            return this;
        }

        public Builder setIconType(IconGroup iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTinted(boolean tinted) {
            this.tinted = tinted;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder setSource(Drawable source) {
            this.source = source;
            return this;
        }
    }
}
