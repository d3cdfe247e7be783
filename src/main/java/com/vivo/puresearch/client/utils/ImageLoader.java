/*
 * Fetches remote icons as bitmaps with Glide and hands the results to an ImageLoadCallback. The
 * right-function helpers fetch an item's white and black icons and save each one on a background
 * handler thread, with 1 or 2 marking the variant. No callback fires when a download is skipped:
 * when the browser has not been used before, the URL is empty or the data-usage excess tip is
 * needed.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.puresearch.client.receiver.DataUsageExcessBroadcastReceiver;
import app.config.RemindWordItem;
import function.icon.RightFunctionIconHelper;
import app.task2.VHandlerThread;

public class ImageLoader {

    /**
     * 下载图片功能类
     * 注意，图片请求失败会触发回调ImageLoadCallback.onFail()
     */
    public static void downloadIcon(final Context context, final String url, final ImageLoadCallback callback) {
        PureSearchLog.logDebug("DownloadIconUtils", "downloadIcon : url = " + url);
        // Returns with no callback, so callers cannot tell a skipped download from one still in
        // flight.
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {

            if (DataUsageExcessBroadcastReceiver.isExcessTipNeeded()) {
                //流量超额则不进行下载
                PureSearchLog.logInfo("DownloadIconUtils", "downloadIcon excess data usage");
                return ;
            }

            PureSearchLog.logDebug("DownloadIconUtils", "downloadIcon with Glide");
            // submit() loads without a view target, so results arrive only through this listener.
            Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (callback != null) {
                        if (e != null) {
                            PureSearchLog.logDebug("DownloadIconUtils", "downloadIcon onLoadFailed:" + e.getMessage());
                        }
                        callback.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    try {
                        PureSearchLog.logDebug("DownloadIconUtils", "downloadIcon onResourceReady: url = " + url);
                        if (callback != null) {
                            return callback.onSuccess(resource);
                        }
                    } catch (Exception e) {
                        PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1,
                                "", "onResourceReady", e);
                    }
                    return false;
                }
            }).submit();
        }
    }

    /**
     * 提示词图标回调
     */
    public interface ImageLoadCallback {
        public boolean onSuccess(Bitmap resource);

        public void onFail();
    }

    /**
     * 下载右侧功能区提示词的白色和黑色图标，并保存到本地
     */
    public static void downloadRightFunctionRemindIcons(final Context context, final RemindWordItem item) {
        PureSearchLog.logDebug("DownloadIconUtils", "downloadRightFunctionRemindIcon");
        if (context == null || item == null) {
            return;
        }

        if (!TextUtils.isEmpty(item.getWhiteIcon())) {
            downloadIcon(context, item.getWhiteIcon(), new WhiteIconCallback(item, context));
        }

        if (!TextUtils.isEmpty(item.getBlackIcon())) {
            downloadIcon(context, item.getBlackIcon(), new BlackIconCallback(item, context));
        }
    }

    /**
     * 右侧功能区提示词白色图标加载回调
     */
    static class WhiteIconCallback implements ImageLoadCallback {
        final RemindWordItem item;
        final Context context;

        WhiteIconCallback(RemindWordItem item, Context context){
            this.item = item;
            this.context = context;
        }

        @Override
        public boolean onSuccess(final Bitmap bitmap) {
            PureSearchLog.logDebug("DownloadIconUtils", "downloadRightFunctionRemindIcon white success item.type = " + item.getType() + " | functionid = " + item.getFunctionId());
            // Saving is posted to VHandlerThread rather than done inside the Glide callback, and
            // false tells Glide the resource was not consumed here.
            VHandlerThread.getInstance().post(new WhiteIconPostTask(this, bitmap));
            return false;
        }

        @Override
        public void onFail() {
            PureSearchLog.logDebug("DownloadIconUtils", "downloadRightFunctionRemindIcon white fail item functionId : " + item.getFunctionId());
        }

        /**
         * 保存白色图标
         */
        class WhiteIconPostTask implements Runnable {
            final WhiteIconCallback callback;
            final Bitmap bitmap;

            WhiteIconPostTask(WhiteIconCallback callback, Bitmap bitmap){
                this.callback = callback;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // The last argument, 1, is what separates the white save from the black one, which
                // passes 2.
                RightFunctionIconHelper.saveBitmapForInfo(
                        callback.context, bitmap, callback.item,
                        1);
            }
        }
    }

    /**
     * 右侧功能区提示词黑色图标加载回调
     */
    static class BlackIconCallback implements ImageLoadCallback {
        final RemindWordItem item;
        final Context context;

        BlackIconCallback(RemindWordItem item, Context context){
            this.item = item;
            this.context = context;
        }

        @Override
        public boolean onSuccess(final Bitmap bitmap) {
            PureSearchLog.logDebug("DownloadIconUtils", "downloadRightFunctionRemindIcon black success item.type = " + item.getType() + " | functionid = " + item.getFunctionId());
            VHandlerThread.getInstance().post(new BlackIconPostTask(this, bitmap));
            return false;
        }

        @Override
        public void onFail() {
            PureSearchLog.logDebug("DownloadIconUtils", "downloadRightFunctionRemindIcon black fail item functionId : " + item.getFunctionId());
        }

        /**
         * 保存黑色图标
         */
        class BlackIconPostTask implements Runnable {
            final BlackIconCallback callback;
            final Bitmap bitmap;

            BlackIconPostTask(BlackIconCallback callback, Bitmap bitmap){
                this.callback = callback;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // 2 marks the black variant; the white task passes 1.
                RightFunctionIconHelper.saveBitmapForInfo(
                        callback.context, bitmap, callback.item,
                        2);
            }
        }
    }

}
