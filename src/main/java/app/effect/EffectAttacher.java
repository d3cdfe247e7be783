/*
 * Attaches an effect to a view by wrapping it in an EffectDrawable, placing that drawable in one
 * of four layer slots, and wiring the effect's redraw and frame callbacks to invalidate the view.
 * Layers 0 and 2 use the public background and foreground setters. Layers 1 and 3 call
 * setAfterBackground and setAfterForeground through reflection. The callbacks hold the view only
 * through a weak reference, so they do not keep it reachable.
 */
package app.effect;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

import app.view.hdr.ReflectUtil;
import app.view.hdr.Trace2;

public class EffectAttacher {


    public static <T extends BaseCanvasEffect> T attach(View v, T effect, int layer) {
        EffectDrawable drawable = new EffectDrawable();
        drawable.setEffect(effect);
        effect.setLayer(layer);
        // Any other layer value installs no drawable, but the layer is still recorded and the
        // callbacks are still wired.
        if (layer == 0) {
            v.setBackground(drawable);
        } else if(layer == 1) {
            ReflectUtil.invokeMethod(v, "setAfterBackground", new Class[]{Drawable.class}, new Object[]{drawable});
        } else if(layer == 2) {
            v.setForeground(drawable);
        } else if(layer == 3) {
            ReflectUtil.invokeMethod(v, "setAfterForeground", new Class[]{Drawable.class}, new Object[]{drawable});
        }

        // Auto-updating effect
        WeakReference<View> ref = new WeakReference<>(v);
        effect.setRedrawCallback(() -> redraw(ref));
        effect.setCallback((nanos) -> {
            frameUpdate(ref, nanos);
        });
        return effect;
    }

    public static <T extends BaseCanvasEffect> T attachClipped(View v, T effect, int layer, boolean clipped) {
        attach(v, effect, layer);
        // Runs after attach, so the drawable is already in place when the clip flag is applied
        // through reflection.
        ReflectUtil.invokeMethod(v, "setClipToBounds", new Class[]{boolean.class}, new Object[]{clipped});
        return effect;
    }

    private static void redraw(WeakReference<View> ref) {
        View view = ref.get();
        if (view != null) {
            Trace2.beginSection("[LightEffect]Redraw#postInvalidate");
            view.postInvalidate();
            Trace2.endSection();
        }
    }

    /**
     * Does the same as redraw and ignores the nanos value. postInvalidate queues the invalidation
     * on the UI thread, so the callbacks need not run there.
     */
    private static void frameUpdate(WeakReference<View> ref, long nanos) {
        View view = ref.get();
        if (view != null) {
            Trace2.beginSection("[LightEffect]FrameUpdate#postInvalidate");
            view.postInvalidate();
            Trace2.endSection();
        }
    }
}
