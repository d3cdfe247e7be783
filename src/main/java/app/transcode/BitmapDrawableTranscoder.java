package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import util.ResourceHelper;

import load.Options;

import engine.Resource;

import bitmap.DrawableTransform;

/**
 * Turns a Bitmap resource into a BitmapDrawable resource, using the Resources given at
 * construction for every call.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources2) {
        this.resources = ResourceHelper.checkNotNull(resources2);
    }

    @Override // app.transcode.ResourceTranscoder
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> bitmapResource, Options options) {
        return DrawableTransform.obtain(this.resources, bitmapResource);
    }
}
