/*
 * Finishes a URI icon load on the main thread: UriDrawableLoader posts this task with the drawable
 * it decoded, and run() reads the loader's view, resource id, colour type and flash-light
 * provider. A null drawable means decoding failed, so a resource icon is set instead. Exceptions
 * are reported rather than thrown.
 */
package com.vivo.puresearch.launcher.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.DefaultEngineIconUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

class ImageApplyTask implements Runnable {
    final UriDrawableLoader loader;
    final Drawable drawable;

    ImageApplyTask(UriDrawableLoader loader, Drawable drawable) {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        try {
            if (drawable == null) {
                PureSearchLog.logInfo("SearchBoxFrameLayout", "setImageWithUrl resId = " + loader.resId);
                if (loader.view != null) {
                    if (loader.resId == 0) {
                        loader.view.setImageResource(DefaultEngineIconUtils.getEngineGlobalThemeForOs2(loader.context, "", loader.colorType));
                    } else {
                        loader.view.setImageResource(loader.resId);
                    }
                }
            } else {
                // A decoded image is applied only when there is no provider or the provider
                // reports the flash light closed; otherwise the view is left as it was.
                boolean isFlashLightOpen = (loader.flashLightProvider != null && loader.flashLightProvider.isFlashLightOpen());

                if (loader.view != null && !isFlashLightOpen) {
                    loader.view.setImageDrawable(drawable);
                }
            }
        } catch (Exception ex) {
            CommonUtils.reportException(loader.context, null, "setImageWithUrl", ex);
        }
    }
}
