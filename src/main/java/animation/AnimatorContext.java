/*
 * Holds one process-wide weak reference to an Android Context, so animation code can reach
 * resources without keeping an Activity alive. updateContext takes the context from a View or
 * Window only while no live context is held; setContext always replaces it.
 */
package animation;

import android.content.Context;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

public class AnimatorContext {

    public static WeakReference<Context> contextRef;

    public static void updateContext(Object refer) {
        if (refer == null) {
            return;
        }
        // The first live context is kept, and a new one is taken only after the old one has been
        // collected.
        if (contextRef != null && contextRef.get() != null) {
            return;
        }
        Context context = null;
        if (refer instanceof View) {
            context = ((View) refer).getContext();
        } else if (refer instanceof Window) {
            context = ((Window) refer).getContext();
        }
        if (context != null) {
            setContext(context);
        }
    }

    public static void setContext(Context context) {
        VAnimationLog.logDebug("AnimatorUtils", "setContext");
        contextRef = new WeakReference<>(context);
    }

}
