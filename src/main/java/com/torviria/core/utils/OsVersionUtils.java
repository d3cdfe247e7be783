package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * OS style checks, the night-mode opt-outs of views and canvases, and the reflection helpers the
 * widgets use.
 */
public class OsVersionUtils {

    public static boolean isOriginOs() {
        return DeviceUtils2.getRomVersion() >= 11f;
    }

    public static boolean isNewOs() {
        return DeviceUtils2.getRomVersion() >= 14f;
    }

    public static boolean isOs15() {
        return DeviceUtils2.getRomVersion() >= 15f;
    }

    public static boolean isOsVersionHigh() {
        return DeviceUtils2.getRomVersion() >= 15f;
    }

    /**
     * Mode 0 keeps the system's forced dark mode off the view, so the widget draws its own colours.
     */
    public static void setNightMode(View view, int mode) {
        if (view != null) {
            view.setForceDarkAllowed(mode != 0);
        }
    }

    /**
     * Canvases have no night mode on this platform, so there is nothing to switch.
     */
    public static void setCanvasAlpha(Canvas canvas, int mode) {
    }

    public static void setLayerTypeCompat(View view, int layerType) {
        if (view != null) {
            view.setLayerType(layerType, null);
        }
    }

    public static void applyStatusBarPadding(View view, int type) {
        setNightMode(view, 0);
    }

    public static Class<?> classExists(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Method findMethod(Object target, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Field findField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Object getFieldValue(Object target, String name) {
        try {
            Field field = target == null ? null : findField(target, name);
            return field == null ? null : field.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
