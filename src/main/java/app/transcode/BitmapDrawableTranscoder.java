/*
 * Glide transcoder that wraps a decoded Bitmap resource as a BitmapDrawable resource for the given
 * Resources.
 */
package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    /**
     * Rejects null Resources at construction rather than at transcode time.
     */
    public BitmapDrawableTranscoder(Resources resources2) {
        this.resources = Preconditions.checkNotNull(resources2);
    }

    @Override // com.bumptech.glide.load.resource.transcode.ResourceTranscoder
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> bitmapResource, Options options) {
        // The lazy resource delays building the drawable until it is requested and passes
        // recycling through to the wrapped bitmap resource.
        return LazyBitmapDrawableResource.obtain(this.resources, bitmapResource);
    }
}
