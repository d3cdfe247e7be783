package com.vivo.puresearch.client.bean;

import java.util.Objects;

/**
 * Where a widget sits on the home screen, sent by the launcher side as JSON, so that the gray
 * value of the wallpaper behind it can be measured. Two params are equal when they describe the
 * same widget at the same place, which lets an unchanged widget skip the measuring.
 */
public class WidgetGrayValueParam {
    private int widgetId;
    private int x;
    private int y;
    private int width;
    private int height;

    public int getWidgetId() {
        return widgetId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WidgetGrayValueParam)) {
            return false;
        }
        WidgetGrayValueParam that = (WidgetGrayValueParam) o;
        return widgetId == that.widgetId && x == that.x && y == that.y
                && width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(widgetId, x, y, width, height);
    }
}
