/*
 * Glide transcoder that turns a Drawable into bytes by delegating on its concrete type. A
 * BitmapDrawable's bitmap is wrapped in a pool-backed resource and handed to the bitmap
 * transcoder. A GifDrawable resource is passed unchanged to the GIF transcoder. Any other drawable
 * type yields null, so callers must handle a null result. The pool and both delegates are supplied
 * by the constructor.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool2, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder2, ResourceTranscoder<GifDrawable, byte[]> gifTranscoder2) {
        this.bitmapPool = bitmapPool2;
        this.bitmapTranscoder = bitmapTranscoder2;
        this.gifTranscoder = gifTranscoder2;
    }

    @Override // com.bumptech.glide.load.resource.transcode.ResourceTranscoder
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // Wrapping with the pool lets the delegate's recycle call return the bitmap to that
            // pool.
            return this.bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // The instanceof check above is what makes the unchecked cast in asGifResource hold.
            return this.gifTranscoder.transcode(asGifResource(toTranscode), options);
        } else {
            return null;
        }
    }

    /**
     * Generics block a direct cast between Resource types, so the cast passes through the raw
     * Resource type. The cast is unchecked and relies on the caller's type check.
     */
    private static Resource<GifDrawable> asGifResource(Resource<Drawable> toTranscode) {
        return (Resource<GifDrawable>) (Resource) toTranscode;
    }
}
