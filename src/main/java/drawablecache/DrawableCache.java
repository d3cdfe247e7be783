package drawablecache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ui.icon.IconGroup;
import ui.icon.IconStyle;

/**
 * Loads the list items' glyph icons. Without the ROM's symbol font each icon is the drawable the
 * caller passes in; a tint colours it whole.
 */
public class DrawableCache {

    private static final DrawableCache INSTANCE = new DrawableCache();

    public static DrawableCache getInstance() {
        return INSTANCE;
    }

    public Object loadDrawable(Context context, Builder builder, boolean fastDraw, boolean autoRefresh) {
        return builder.drawable;
    }

    /**
     * Colours the icon with the foreground colour; the background colour fills the glyph's
     * counter spaces, which a plain drawable has none of.
     */
    public void applyTint(Drawable drawable, int backgroundColor, int foregroundColor) {
        if (drawable != null) {
            drawable.mutate().setTint(foregroundColor);
        }
    }

    public static class Builder {
        int resourceId;
        IconStyle style;
        IconGroup group;
        boolean tintable;
        boolean cacheable;
        Drawable drawable;

        public Builder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setStyle(IconStyle style) {
            this.style = style;
            return this;
        }

        public Builder setGroup(IconGroup group) {
            this.group = group;
            return this;
        }

        public Builder setTintable(boolean tintable) {
            this.tintable = tintable;
            return this;
        }

        public Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }
    }
}
