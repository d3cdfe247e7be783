/*
 * Builds and recolors the drawables a seekbar uses: layered tracks whose progress layers follow
 * the drawable level, state-list and gradient helpers, and a gear thumb made by recoloring named
 * paths of a vector resource. The thumb path runs getThumbDrawable or getThumbDrawableCompat, then
 * getGearDrawable, createThumbDrawableWithColors and fillSvgColors. fillSvgColors reaches private
 * VectorDrawable members by reflection and caches the Field and Method handles in static fields on
 * first use. Version checks combine the class-load-time osEnabled flag with DeviceUtils2's ROM
 * version and choose between the gear thumb and getDefaultDrawable. Reflection failures are
 * logged, and the drawable comes back with whatever colors were applied before the failure.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;
import android.view.ContextThemeWrapper;
import android.view.Gravity;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.drawable.VectorDrawableCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * description：Seekbar工具类
 */

public class SeekbarDrawableUtils {

    /**
     * Reflection handles shared across calls: each is looked up and made accessible the first time
     * fillSvgColors reaches it, then reused, and null means not yet resolved.
     */
    private static Method fillColorMethod ;
    private static Method strokeColorMethod ;
    private static Field vectorStateField ;
    private static Field targetsMapField ;

    /**
     * Read once when the class loads, and the version checks below consult it instead of querying
     * again; being public and non-final, an assignment to it changes all their results.
     */
    public static boolean osEnabled = OsVersionUtils.isOsEnabled();
    /**
     * Pixel sizes computed once at class load and never recomputed in this class.
     */
    public static final int thumbInsetDp6 = ResourceUtils.dp2Px(6);
    public static final int thumbInsetDp4 = ResourceUtils.dp2Px(4);
    public static final int trackInsetDp3 = ResourceUtils.dp2Px(3);
    public static final int trackInsetDp0 = ResourceUtils.dp2Px(0);
    public static final int labelInsetDp4 = ResourceUtils.dp2Px(4);
    public static final int labelInsetDp8 = ResourceUtils.dp2Px(8);
    public static final int thumbSizeDp24 = ResourceUtils.dp2Px(24);

    /**
     * True only when osEnabled is set and the ROM version is strictly above threshold: with
     * threshold 5, version 5.0 gives false and 5.1 gives true.
     */
    private static boolean isOsWidthOver(Context c, float threshold) {
        return osEnabled && DeviceUtils2.getRomVersion(c) > threshold;
    }

    public static boolean isOsWidthOver5(Context c) {
        return isOsWidthOver(c, 5f);
    }

    /**
     * Same check as isOsWidthOver5; both call isOsWidthOver with threshold 5.
     */
    public static boolean isWidthOver5(Context c) {
        return isOsWidthOver(c, 5f);
    }

    public static boolean isWidthOver6(Context c) {
        return isOsWidthOver(c, 6f);
    }

    public static VectorDrawable fillSvgColors(Context context, int svgId, Map<String, Integer> fillMap, Map<String, Integer> strokeMap, boolean isSameIfull){
        AnimationCallback vectorDrawable = AnimationCallback.create(context.getResources(), svgId);
        try {
            // These inner classes are loaded by name; if either is absent the catch below logs and
            // the drawable is returned uncolored.
            Class<?> vectorDrawableStateClazz = Class.forName("android.graphics.drawable.VectorDrawable$VectorDrawableState");
            Class<?> vFullPathClazz = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath");
            if (vectorStateField == null) {
                vectorStateField = VectorDrawable.class.getDeclaredField("mVectorState");
                vectorStateField.setAccessible(true);
            }
            // mVectorState is read from the drawable created above, so that object must be a
            // VectorDrawable at runtime for get to succeed.
            Object vdStateObj = vectorStateField.get(vectorDrawable);
            if (targetsMapField == null) {
                targetsMapField = vectorDrawableStateClazz.getDeclaredField("mVGTargetsMap");
                targetsMapField.setAccessible(true);
            }
            // Names declared in the vector map to their targets here; a key missing from the map
            // yields null, and invoking a setter on null throws, so the remaining entries are
            // skipped.
            ArrayMap<String, Object> map = (ArrayMap<String, Object>) targetsMapField.get(vdStateObj);
            if (fillColorMethod == null) {
                fillColorMethod = vFullPathClazz.getDeclaredMethod("setFillColor", new Class[]{int.class});
                fillColorMethod.setAccessible(true);
            }
            if (strokeColorMethod == null) {
                strokeColorMethod = vFullPathClazz.getDeclaredMethod("setStrokeColor", new Class[]{int.class});
                strokeColorMethod.setAccessible(true);
            }
            // HashMap iteration has no fixed order, so when one key fails it cannot be predicted
            // which others were already colored.
            Set<String> fillKeys = fillMap.keySet();
            for (String key : fillKeys) {
                Object vdTarget = map.get(key);
                fillColorMethod.invoke(vdTarget, new Object[]{fillMap.get(key)});
            }
            // When isSameIfull is true the stroke-map colors are applied with setFillColor, so
            // those paths are filled rather than stroked; otherwise setStrokeColor is used.
            if (isSameIfull) {
                Set<String> strokeKeys = strokeMap.keySet();
                for (String key : strokeKeys) {
                    Object vdTarget = map.get(key);
                    fillColorMethod.invoke(vdTarget, new Object[]{strokeMap.get(key)});
                }
            } else {
                Set<String> strokeKeys = strokeMap.keySet();
                for (String key : strokeKeys) {
                    Object vdTarget = map.get(key);
                    strokeColorMethod.invoke(vdTarget, new Object[]{strokeMap.get(key)});
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing hidden member, is only logged; the returned drawable
            // keeps the colors set before the failure.
            LogUtils2.d("VSeekbarUtil_vseekbar_6.1.0.1", "fillSvgColor error:" + e.getMessage());
        }
        return vectorDrawable;
    }
    /**
     * Gradient and color drawables take the color directly; any other drawable gets an SRC_IN
     * color filter, which keeps its alpha shape but replaces its colors. Null is ignored, which
     * lets setLayerColors pass layers that were not found.
     */
    protected static void setDrawableColor(Drawable d, int color) {
        if (d == null) {
            return;
        }
        if (d instanceof GradientDrawable) {
            ((GradientDrawable) d).setColor(color);
        } else if (d instanceof ColorDrawable) {
            ((ColorDrawable) d).setColor(color);
        } else {
            d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Recolors the background, progress and secondaryProgress layers from colors[0], [1] and [2],
     * looking each up by id. Returns false for null input, fewer than three colors, a
     * non-LayerDrawable, or one with at most one layer; otherwise it returns true even if some ids
     * are absent, because missing layers come back null and are skipped.
     */
    public static boolean setLayerColors(Drawable drawable, int[] colors) {
        if (drawable == null || colors == null || colors.length < 3) {
            return false;
        }

        if (!(drawable instanceof LayerDrawable)) {
            return false;
        }

        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        int layerCount = Math.min(3, layerDrawable.getNumberOfLayers());

        if (layerCount <= 1) {
            return false;
        }

        setDrawableColor(layerDrawable.findDrawableByLayerId(android.R.id.background), colors[0]);
        setDrawableColor(layerDrawable.findDrawableByLayerId(android.R.id.progress), colors[1]);
        setDrawableColor(layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress), colors[2]);
        return true;
    }

    /**
     * The themed wrapper lets theme attributes in the vector resolve against themeResId, and
     * mutate keeps later color changes from spreading to other drawables loaded from the same
     * resource.
     */
    public static VectorDrawableCompat createVectorCompat(Context context, int themeResId, int vectorResId) {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeResId);
        VectorDrawableCompat drawable = (VectorDrawableCompat) VectorDrawableCompat.create(
                context.getResources(), vectorResId, themedContext.getTheme()).mutate();
        return drawable;
    }

    /**
     * Loads the vector with theme id 0 and sets the fill of the path named targetName; if the name
     * resolves to nothing or to a non-path target, the drawable is returned unchanged.
     */
    public static Drawable createVectorWithFillColor(Context context, int vectorResId, String targetName, int color) {
        int themeResId = 0;
        VectorDrawableCompat drawable = createVectorCompat(context, themeResId, vectorResId);

        if (drawable == null) {
            return null;
        }

        if (drawable instanceof VectorDrawableCompat) {
            VectorDrawableCompat vectorDrawable = (VectorDrawableCompat) drawable;
            Object target = drawable.getTargetByName(targetName);
            if (target instanceof VectorDrawableCompat.VFullPath) {
                VectorDrawableCompat.VFullPath fullPath = (VectorDrawableCompat.VFullPath) target;
                fullPath.setFillColor(color);
            }
        }

        return drawable;
    }


    /**
     * Builds a rounded track at the seekbarHeight dimension through createSeekbarLayers.
     */
    public static LayerDrawable createSeekbarDrawable(Context context, int bgColor, int progressColor, int secondaryColor) {
        int height = context.getResources().getDimensionPixelSize(SeekbarDimens.seekbarHeight);
        return createSeekbarLayers(context, bgColor, progressColor, secondaryColor, height, true, false);
    }

    public static LayerDrawable createSeekbarDrawableWithHeight(Context context, int bgColor, int progressColor,
                                                                int secondaryColor, int height, boolean round) {
        // A non-positive height falls back to seekbarHeightLarge when OsVersionUtils reports the
        // OS enabled, else to seekbarHeight; this is queried afresh rather than read from the
        // cached osEnabled.
        int h = height;
        if (h <= 0) {
            int defaultHeightResId = OsVersionUtils.isOsEnabled() ? SeekbarDimens.seekbarHeightLarge : SeekbarDimens.seekbarHeight;
            h = context.getResources().getDimensionPixelSize(defaultHeightResId);
        }
        return createSeekbarLayers(context, bgColor, progressColor, secondaryColor, h, round, false);
    }

    public static LayerDrawable createSeekbarLayers(Context context, int bgColor, int progressColor,
                                                    int secondaryColor, int height, boolean isRound, boolean isLarge) {
        int h = height;
        if (h <= 0) {
            h = context.getResources().getDimensionPixelSize(SeekbarDimens.seekbarHeight);
        }
        // Corner radius is half the height, giving round ends: a 6 px track gets 3 px corners, and
        // a 7 px one also gets 3 after integer division.
        int radius = h / 2;

        // Width and height of -1 skip setSize, so these shapes have no intrinsic size and fill
        // whatever bounds their layer gets.
        GradientDrawable bgDrawable = createGradientDrawable(-1, -1, bgColor, true, 0f);
        GradientDrawable secondaryDrawable = createGradientDrawable(-1, -1, secondaryColor, true, 0f);
        // A level in 0..10000 on each wrapper both narrows the ScaleDrawable from the left and
        // clips the ClipDrawable to that fraction of the width; a height scale of -1 leaves the
        // height unscaled.
        ScaleDrawable scaleSecondary = new ScaleDrawable(secondaryDrawable, Gravity.LEFT, 1f, -1f);
        ClipDrawable clipSecondary = new ClipDrawable(scaleSecondary, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        GradientDrawable progressDrawable = createGradientDrawable(-1, -1, progressColor, true, 0f);

        // Without isRound the shapes keep the 0f corner radius from createGradientDrawable and get
        // square ends.
        if (isRound) {
            bgDrawable.setCornerRadius(radius);
            secondaryDrawable.setCornerRadius(radius);
            progressDrawable.setCornerRadius(radius);
        }

        ScaleDrawable scaleProgress = new ScaleDrawable(progressDrawable, Gravity.LEFT, 1f, -1f);
        ClipDrawable clipProgress = new ClipDrawable(scaleProgress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Array order is drawing order, so progress paints over secondary progress, which paints
        // over the background; the ids set next must match these indices for setLayerColors to
        // find the layers.
        Drawable[] layers = new Drawable[]{bgDrawable, clipSecondary, clipProgress};

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        // Only the background is height-limited and vertically centered; both progress layers fill
        // the full bounds height.
        layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
        layerDrawable.setLayerHeight(0, h);
        return layerDrawable;
    }

    public static LayerDrawable createSeekbarLayersFromDrawables(Context context, Drawable drawableBg,
                                                                 Drawable drawableProgress, Drawable drawableSecondaryProgress,
                                                                 int height, boolean round) {
        // Returns null unless background and progress are given; a missing secondary drawable
        // falls back to the background.
        if (drawableBg == null || drawableProgress == null) {
            return null;
        }

        int h = height;
        if (h <= 0) {
            h = context.getResources().getDimensionPixelSize(SeekbarDimens.seekbarHeight);
        }
        int radius = h / 2;

        // round true keeps the given drawables unchanged; round false rasterizes each one through
        // createRoundedDrawable with corner radius h/2, which needs each drawable to have a
        // positive intrinsic size.
        Drawable bgLayer = round ? drawableBg : createRoundedDrawable(context, drawableBg, radius);
        Drawable progressLayer = round ? drawableProgress : createRoundedDrawable(context, drawableProgress, radius);

        // Unlike createSeekbarLayers, the progress layers here are only scaled by level, not
        // clipped.
        ScaleDrawable scaleProgress = new ScaleDrawable(progressLayer, Gravity.LEFT, 1f, -1f);
        Drawable secondaryLayer = round ? (drawableSecondaryProgress != null ? drawableSecondaryProgress : drawableBg) 
                                         : createRoundedDrawable(context, (drawableSecondaryProgress != null ? drawableSecondaryProgress : drawableBg), radius);
        ScaleDrawable scaleSecondaryProgress = new ScaleDrawable(secondaryLayer, Gravity.LEFT, 1f, -1f);

        // Here secondary sits at index 1, below progress, matching the order of
        // createSeekbarLayers.
        Drawable[] layers = new Drawable[]{bgLayer, scaleSecondaryProgress, scaleProgress};

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        // All three layers are centered and set to height h, so a drawable of another height is
        // drawn at h.
        layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
        layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
        layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
        layerDrawable.setLayerHeight(0, h);
        layerDrawable.setLayerHeight(1, h);
        layerDrawable.setLayerHeight(2, h);
        return layerDrawable;
    }

    /**
     * -1 for either dimension leaves the size unset. Shape 0 is GradientDrawable.RECTANGLE, which
     * takes cornerRadius; shape 1 is OVAL, which does not use it.
     */
    public static GradientDrawable createGradientDrawable(int width, int height, int color, boolean isRect, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (!(width == -1 || height == -1)) {
            gradientDrawable.setSize(width, height);
        }

        if (isRect) {
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius(cornerRadius);
        } else {
            gradientDrawable.setShape(1);
        }

        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Returns null without a normal drawable. StateListDrawable uses the first entry whose states
     * match, so the empty catch-all state is added last; pressed comes before selected, so a view
     * both pressed and selected shows drawPressed.
     */
    public static StateListDrawable createStateListDrawable(Drawable drawNormal, Drawable drawPressed, Drawable drawSelected) {
        if (drawNormal == null) {
            return null;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawPressed != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawPressed);
        }
        if (drawSelected != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawSelected);
        }

        stateListDrawable.addState(new int[]{}, drawNormal);
        return stateListDrawable;
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel: density 2.75 and
     * 6 dp give 16.5 + 0.5 = 17 px.
     */
    public static int dpToPx(Context context, int dpVal) {
        return (int) ((context.getResources().getDisplayMetrics().density * dpVal) + 0.5f);
    }

    /**
     * Rasterizes at intrinsic size, so a drawable with no positive intrinsic width or height, such
     * as the size-less gradients above, gives null. Non-opaque drawables get ARGB_8888 to keep
     * transparency; opaque ones get RGB_565.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        try {
            // If this call throws, including NoSuchMethodError where the method is absent, drawing
            // continues on a fresh Canvas over the same bitmap.
            canvas.setNightMode(0);
        } catch (NoSuchMethodError | Exception e) {
            canvas = new Canvas(bitmap);
        }

        // Sets the caller's drawable bounds in place to the full bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * True on OS-enabled devices with a ROM version above 5, or on other devices with version 15
     * or higher; osEnabled makes the two cases exclusive.
     */
    public static boolean isSeekbarLargeLayout(Context context) {
        return isWidthOver5(context) || isWidthAtLeast15NonOs(context);
    }

    public static boolean isWidthOver6OrOver15(Context c) {
        return isWidthOver6(c) || isWidthOver15NonOs(c);
    }
    /**
     * Differs from isWidthAtLeast15NonOs only at exactly 15: version 15.0 makes that method true
     * and this one false.
     */
    public static boolean isWidthOver15NonOs(Context c) {
        return osEnabled ? false : DeviceUtils2.getRomVersion(c) > 15.0f;
    }

    public static boolean isWidthAtLeast15NonOs(Context c) {
        return osEnabled ? false : DeviceUtils2.getRomVersion(c) >= 15.0f;
    }

    /**
     * Unlike its neighbors, this reads the ROM version before checking osEnabled, so the device
     * query runs even when osEnabled makes the result false.
     */
    public static boolean isWidthAtLeast14(Context c) {
        return DeviceUtils2.getRomVersion(c) >= 14.0f && !osEnabled;
    }

    public static boolean isOsWidthUnder7(Context c) {
        return osEnabled && DeviceUtils2.getRomVersion(c) < 7.0f;
    }

    /**
     * Scales the existing alpha, truncating toward zero, and keeps the color channels: 0x80FF0000
     * with ratio 0.5 gives alpha 128 × 0.5 = 64, so 0x40FF0000.
     */
    public static int withAlpha(int color, float alphaRatio) {
        int alpha = (int) (alphaRatio * Color.alpha(color));
        // The mask keeps the low 24 bits, red, green and blue, and drops the old alpha.
        int rgb = 16777215 & color;
        return (alpha << 24) | rgb;
    }

    public static Drawable getDefaultDrawable(final Context context, final int n) {
        return PendantStyleListener.getDrawable(context, n);
    }

    /**
     * Rasterizes source at its intrinsic size and rounds the bitmap's corners, so the result does
     * not follow later changes to source.
     */
    public static Drawable createRoundedDrawable(Context context, Drawable source, int cornerRadius) {
        Bitmap bitmap = drawableToBitmap(source);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(cornerRadius);
        return roundedBitmapDrawable;
    }

    /**
     * Calls SystemProperties.get through reflection; any failure, such as a missing class or
     * method, returns def.
     */
    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Delegates with useFillForStroke false, so the outer path receives a stroke color.
     */
    static Drawable createThumbDrawable(Context context, int svgResId, int colorSvgorigin, int colorSvgChange) {
        return createThumbDrawableWithColors(context, svgResId, colorSvgorigin, colorSvgChange, false);
    }

    static Drawable createThumbDrawableWithColors(Context context, int svgResId, int colorFill,
                                                  int colorStroke, boolean useFillForStroke) {
        int seekbarSvgId = svgResId;
        Map<String, Integer> colorMapstroke;
        Map<String, Integer> colorMapHashMap;

        // Default inner color, used only when colorStroke is Integer.MIN_VALUE.
        int defaultInnerColor = context.getResources().getColor(SeekbarColors.thumbInnerColor);
        // For a ContextBridge, the id is replaced by what getResMapId returns before the vector is
        // loaded.
        if (context instanceof ContextBridge) {
            seekbarSvgId = ((ContextBridge) context).getResMapId(seekbarSvgId);
        }

        colorMapHashMap = new HashMap<>();
        colorMapstroke = new HashMap<>();

        // Integer.MIN_VALUE means no color was given; any other value, including the -1 passed by
        // getThumbDrawable, becomes the inner path's fill.
        if (colorStroke != Integer.MIN_VALUE) {
            colorMapHashMap.put("SEEKBAR_THUMB_INNER_ROM13_5", colorStroke);
        } else {
            colorMapHashMap.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultInnerColor);
        }

        // colorFill goes to the outer path through the stroke map, applied as a stroke, or as a
        // fill when useFillForStroke is true.
        colorMapstroke.put("SEEKBAR_THUMB_ROM13_5", colorFill);
        return fillSvgColors(context, seekbarSvgId, colorMapHashMap, colorMapstroke, useFillForStroke);
    }


    /**
     * With osEnabled, ROM versions up to 5 get getDefaultDrawable and later ones the gear thumb;
     * without osEnabled the gear thumb is always built. ringRes is forwarded as the fill-color
     * argument and -1 as the inner color.
     */
    public static Drawable getThumbDrawable(Context context, int ringRes) {
        if (osEnabled) {
            return isOsWidthOver5(context) ? getGearDrawable(context, ringRes, -1) : getDefaultDrawable(context, ringRes);
        }
        return getGearDrawable(context, ringRes, -1);
    }

    /**
     * Always builds from SeekbarDrawableRes.thumbRes; fillColor colors the outer path and
     * strokeColor the inner one.
     */
    public static Drawable getGearDrawable(Context context, int fillColor, int strokeColor) {
        return createThumbDrawable(context, SeekbarDrawableRes.thumbRes, fillColor, strokeColor);
    }

    /**
     * With osEnabled, getDefaultDrawable is returned only when the ROM version is 5 or lower and
     * isCompact is true; every other case builds the gear thumb with strokeColor as the inner
     * color.
     */
    public static Drawable getThumbDrawableCompat(Context context, int ringRes, int strokeColor, boolean isCompact) {
        if (osEnabled) {
            return (isWidthOver5(context) || !isCompact) ? getGearDrawable(context, ringRes, strokeColor) : getDefaultDrawable(context, ringRes);
        }
        return getGearDrawable(context, ringRes, strokeColor);
    }

    /**
     * Recolors the named paths of a platform VectorDrawable in place and returns the same
     * instance. setFillColor is looked up only on the target's own class, so a target that
     * inherits it, or a missing name, throws and stops the loop at that entry. Non-vector
     * drawables come back untouched.
     */
    public static Drawable setFillColors(Drawable drawableOrigin, HashMap<String, Integer> colorMrdHashMap) {
        if (drawableOrigin instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawableOrigin;
            try {
                Method method = VectorDrawable.class.getDeclaredMethod("getTargetByName",
                        new Class[]{String.class});
                method.setAccessible(true);
                Iterator<Entry<String, Integer>> it = colorMrdHashMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, Integer> entry = it.next();
                    Object path = method.invoke(vectorDrawable, new Object[]{(String) entry.getKey()});
                    Method colorMtd = path.getClass().getDeclaredMethod("setFillColor",
                            new Class[]{Integer.TYPE});
                    colorMtd.setAccessible(true);
                    colorMtd.invoke(path, new Object[]{(Integer) entry.getValue()});
                }
            } catch (Exception e) {
                LogUtils2.logError("VSeekbarUtil_vseekbar_6.1.0.1", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            LogUtils2.logError("VSeekbarUtil_vseekbar_6.1.0.1", "not VectorDrawable");
            return drawableOrigin;
        }
        return drawableOrigin;
    }

    /**
     * Same lookup and failure handling as setFillColors, but calls setStrokeColor on each named
     * target.
     */
    public static Drawable setStrokeColors(Drawable drawableOrigin, HashMap<String, Integer> colorMrdHashMap) {
        if (drawableOrigin instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawableOrigin;
            try {
                Method method = VectorDrawable.class.getDeclaredMethod("getTargetByName",
                        new Class[]{String.class});
                method.setAccessible(true);
                Iterator<Entry<String, Integer>> it = colorMrdHashMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, Integer> entry = it.next();
                    Object path = method.invoke(vectorDrawable, new Object[]{(String) entry.getKey()});
                    Method colorMtd = path.getClass().getDeclaredMethod("setStrokeColor",
                            new Class[]{Integer.TYPE});
                    colorMtd.setAccessible(true);
                    colorMtd.invoke(path, new Object[]{(Integer) entry.getValue()});
                }
            } catch (Exception e) {
                LogUtils2.logError("VSeekbarUtil_vseekbar_6.1.0.1", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            LogUtils2.logError("VSeekbarUtil_vseekbar_6.1.0.1", "not VectorDrawable");
            return drawableOrigin;
        }
        return drawableOrigin;
    }
}
