/*
 * Decodes the image behind a URI for SearchBoxFrameLayout.setImageWithUrl, which queues this
 * runnable on LauncherWordThread. The result, null or not, is wrapped in an ImageApplyTask and
 * posted with postToMainThread, and that task updates the view. The fields carry everything the
 * task reads, so the loader passes itself along.
 */
package com.vivo.puresearch.launcher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;

class UriDrawableLoader implements Runnable {
    final Uri uri;
    final int resId;
    final ImageView view;
    final String colorType;
    final SearchBoxFrameLayout.FlashLightStatusProvider flashLightProvider;
    final Context context;

    UriDrawableLoader(Uri uri, int resId, ImageView view, Context context, String colorType, SearchBoxFrameLayout.FlashLightStatusProvider provider) {
        this.uri = uri;
        this.resId = resId;
        this.view = view;
        this.context = context;
        this.colorType = colorType;
        this.flashLightProvider = provider;
    }

    @Override
    public void run() {
        try {
            if (uri == null) {
                return;
            }
            // The URI's string form is used as a file path. createFromPath returns null when
            // nothing can be decoded, and that null still goes to ImageApplyTask, which then falls
            // back to the resource icon.
            Drawable drawable = Drawable.createFromPath(uri.toString());
            PureSearchLog.logDebug("SearchBoxFrameLayout", "setImageWithUrl drawable:" + (drawable == null));
            TimeZoneTaskLoader.getInstance().postToMainThread(new ImageApplyTask(this, drawable));
        } catch (Exception ex) {
            CommonUtils.reportException(context, null, "setImageWithUrl", ex);
        }
    }
}
