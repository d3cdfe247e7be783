/*
 * Holds a static list of listeners that are told about dark-mode skin changes, and builds
 * state-dependent colors and button drawables. It resolves night variants of resources by
 * appending "_night" to a resource name, falling back to the base resource. checkSystemNightMode
 * reads a system night-mode setting on a TaskExecutor worker thread and hands the result to a
 * callback on the UI thread.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.provider.Settings;
import android.text.TextUtils;

import app.task2.TaskExecutor;

import java.util.ArrayList;

public class SkinUtils {
    /**
     * Created on first registration. The list is unsynchronized and accepts duplicates, so a
     * listener added twice is notified twice.
     */
    private static volatile ArrayList<SkinChangeListener> skinListeners = null;

    public static void registerSkinListener(SkinChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (skinListeners == null) {
            skinListeners = new ArrayList<SkinChangeListener>();
        }
        skinListeners.add(listener);
    }

    public static void unregisterSkinListener(SkinChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (skinListeners == null) {
            return;
        }
        // Removes one occurrence per call.
        skinListeners.remove(listener);
    }

    public static ColorStateList createColorStateList(Context context, int normalStateColorResId, int checkStateColorColorResId,
            int disableStateColorResId) {
        // Colors follow the state order below, not the parameter order: check, then disable, then
        // normal.
        int[] colors = new int[] {
                context.getColor(checkStateColorColorResId),
                context.getColor(disableStateColorResId),
                context.getColor(normalStateColorResId)
        };
        int[][] states = new int[3][];
        states[0] = new int[]{(android.R.attr.state_selected), (android.R.attr.state_enabled)};
        states[1] = new int[]{-(android.R.attr.state_enabled)};
        // ColorStateList takes the first matching state. Selected and enabled gives the check
        // color, any disabled view gets the disable color, and the empty set matches everything
        // else, so enabled but unselected gives the normal color.
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    // Pressed and disabled states show the bitmap at reduced opacity.
    public static Drawable createButtonDrawable(int resId, Context context) {
        Drawable disableDrawable = context.getDrawable(resId);
        if (disableDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) disableDrawable).getBitmap();
            Drawable alphaDrawable = new BitmapDrawable(context.getResources(), bitmap);
            // 0x4C is 76 of 255, about 30 percent opacity.
            alphaDrawable.setAlpha(0x4C);
            StateListDrawable listDrawable = new StateListDrawable();
            listDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, alphaDrawable);
            listDrawable.addState(new int[]{-(android.R.attr.state_enabled)}, alphaDrawable);
            // The empty state is matched last, so enabled and unpressed shows the original
            // drawable. Non-bitmap drawables are returned as loaded, without states.
            listDrawable.addState(new int[]{}, disableDrawable);
            return listDrawable;
        }
        return disableDrawable;
    }

    public static void dispatchSkinChange(boolean isDarkMode) {
        try {
            if (skinListeners != null) {
                // Any exception, including one from a listener that changes the list during the
                // loop, ends the dispatch for the remaining listeners and is only logged.
                for (SkinChangeListener listener : skinListeners) {
                    if (listener != null) {
                        listener.onSkinChanged(isDarkMode);
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logDebug("SkinResources", "dispatchSkinChange erroe : " + e);
        }
    }

    public static int getSkinColor(int resourceId, boolean isNightMode) {
        Resources resources = PureSearchContext.getAppContext().getResources();
        if (resources != null) {
            // getResourceName gives the full package:type/entry name, which getIdentifier accepts
            // directly. Example: a color named text becomes text_night in night mode; if that is
            // not found, the id is 0 and the base color is used. Out of night mode, the lookup
            // finds the same resource.
            String resourceName = resources.getResourceName(resourceId);
            StringBuilder resourceNameBuilder = new StringBuilder(resourceName);
            if (isNightMode) {
                resourceNameBuilder.append("_night");
            }
            int nightResourceId = 0;
            if (!TextUtils.isEmpty(resourceNameBuilder.toString())) {
                nightResourceId = PureSearchContext.getAppContext().getResources().getIdentifier(resourceNameBuilder.toString(), "color",
                        PureSearchContext.getAppContext().getPackageName());
            }
            if (nightResourceId != 0) {
                return resources.getColor(nightResourceId);
            } else {
                return resources.getColor(resourceId);
            }
        }
        return resources.getColor(resourceId);
    }

    public static Drawable getSkinDrawable(int resourceId, boolean isNightMode) {
        Resources resources = PureSearchContext.getAppContext().getResources();
        if (resources != null) {
            String resourceName = resources.getResourceName(resourceId);
            StringBuilder resourceNameBuilder = new StringBuilder(resourceName);
            if (isNightMode) {
                resourceNameBuilder.append("_night");
            }
            int nightResourceId = 0;
            if (!TextUtils.isEmpty(resourceNameBuilder.toString())) {
                // Same lookup as in getSkinColor, using the drawable type.
                nightResourceId = PureSearchContext.getAppContext().getResources().getIdentifier(resourceNameBuilder.toString(), "drawable",
                        PureSearchContext.getAppContext().getPackageName());
            }
            if (nightResourceId != 0) {
                return resources.getDrawable(nightResourceId);
            } else {
                return resources.getDrawable(resourceId);
            }
        }
        return resources.getDrawable(resourceId);
    }

    public static int isSystemNightModeOn(Context context) {
        try {
            // This getInt has no default and throws when the setting is absent. That failure, or
            // any other throwable, yields Integer.MIN_VALUE.
            return Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used");
        } catch (Throwable e) {
            PureSearchLog.logWarning("SkinResources", "isSystemNightModeOpen: " + e.getMessage());
            return Integer.MIN_VALUE;
        }
    }

    public static void checkSystemNightMode(final Context context, final NightModeCallback callback) {
        if (callback == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a value of 1 counts as on, so a missing setting, read as
                    // Integer.MIN_VALUE, reports false.
                    boolean isNightOn = isSystemNightModeOn(context) == 1;
                    // The result is boxed to a Boolean for NightModeCallback's Object parameter
                    // and delivered on the UI thread.
                    TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (callback != null) {
                                    callback.onResult(isNightOn);
                                }
                            } catch (Exception e) {
                                PureSearchLog.logError("SkinResources", "callback error : " + e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    PureSearchLog.logError("SkinResources", "getSystemNightModeSwitch error : " + e.getMessage());
                }
            }
        });
    }

    public interface SkinChangeListener {
        void onSkinChanged(boolean isDarkMode);
    }

    public interface NightModeCallback {
        void onResult(Object result);
    }
}
