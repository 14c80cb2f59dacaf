package image.transcode;

import resource.Resource;

import convert.ResourceDecoder;

import util.Preconditions;

import android.content.res.Resources;

import options.Options;

public class ResourceDrawableTranscoder implements ResourceTranscoder {
    private final Resources resources;

    public ResourceDrawableTranscoder(Resources resources) {
        // A null Resources is rejected when the transcoder is built, not later during transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        return ResourceDecoder.obtain(resources, resource);
    }
}
