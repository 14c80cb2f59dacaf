/*
 * Wraps an incoming bitmap resource as a lazily created BitmapDrawable resource using the given
 * Resources, which the constructor requires to be non-null.
 */
package image.transcode;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

import android.content.res.Resources;

import com.bumptech.glide.load.Options;

public class ResourceDrawableTranscoder implements ResourceTranscoder {
    private final Resources resources;

    public ResourceDrawableTranscoder(Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        // For a null input resource, obtain returns null rather than wrapping it.
        return LazyBitmapDrawableResource.obtain(resources, resource);
    }
}
