/*
 * Routes Glide drawable resources to one of two transcoders by their runtime type. A bitmap
 * drawable has its Bitmap taken out and wrapped in a new BitmapResource backed by the pool before
 * it goes to the bitmap transcoder. A GIF drawable is passed through unchanged, and any other type
 * yields null, so callers must handle a null result.
 */
package image.transcode;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;

public final class DrawableTranscoder implements ResourceTranscoder {

    private final BitmapPool bitmapPool;
    private final ResourceTranscoder bitmapTranscoder;
    private final ResourceTranscoder gifDrawableTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder, ResourceTranscoder gifDrawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifDrawableTranscoder = gifDrawableTranscoder;
    }


    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // Bitmap drawables go to the bitmap transcoder, GIF drawables go to the GIF drawable
        // transcoder, and any other drawable type returns null.
        Drawable drawable = (Drawable) toTranscode.get();
        if(drawable instanceof BitmapDrawable){
            // The new resource is tied to bitmapPool, so when it is recycled the bitmap is handed
            // to that pool.
            return bitmapTranscoder.transcode(BitmapResource.obtain(
                    ((BitmapDrawable) drawable).getBitmap(), bitmapPool),options);
        }else if(drawable instanceof GifDrawable){
            return gifDrawableTranscoder.transcode(toTranscode, options);
        }
        return null;
    }
}
