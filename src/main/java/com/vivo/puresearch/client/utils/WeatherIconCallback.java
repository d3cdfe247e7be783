/*
 * Holds the context, url, index and icon type of one icon download. On success with a non-null
 * bitmap it posts an IconSaveTask to the VHandlerThread, so the file is written on that thread;
 * onFail does nothing, and both outcomes of onSuccess return false.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.graphics.Bitmap;

import app.task2.VHandlerThread;

class WeatherIconCallback implements ImageLoader.ImageLoadCallback {

    final Context context;
    final String  url;
    final int  index;
    final int iconType;


    WeatherIconCallback(Context context,String url,int index,int iconType) {
        this.context = context;
        this.url = url;
        this.index = index;
        this.iconType = iconType;
    }

    @Override
    public void onFail() {

    }

    @Override
    public boolean onSuccess(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
         VHandlerThread.getInstance().post(new IconSaveTask(this, bitmap));
        return false;
    }
}
