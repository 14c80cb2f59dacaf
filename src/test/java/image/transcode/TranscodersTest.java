/*
 * Robolectric tests for the app's Glide transcoders, using a 4×4 ARGB bitmap. Native graphics mode
 * makes Bitmap.compress produce real image bytes, so the JPEG check on the output is meaningful.
 */
package image.transcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranscodersTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own bitmap.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    @Test
    public void bitmapBecomesJpegBytes() {
        // BitmapPoolAdapter stands in for a pool that keeps nothing, so recycling the resource
        // does not reuse the bitmap.
        byte[] bytes = (byte[]) new BitmapBytesTranscoder()
                .transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options()).get();
        assertJpeg(bytes);
    }

    @Test
    public void bitmapDrawableBecomesBytes() {
        // The drawable transcoder is given a bitmap-to-bytes transcoder and a GIF one; a
        // BitmapDrawable is expected to go down the bitmap path.
        DrawableTranscoder transcoder = new DrawableTranscoder(new BitmapPoolAdapter(),
                new BitmapBytesTranscoder(), new GifDrawableBytesTranscoder());
        BitmapDrawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        assertJpeg((byte[]) transcoder.transcode(new SimpleResource<>(drawable), new Options()).get());
    }

    @Test
    public void bitmapBecomesDrawable() {
        ResourceDrawableTranscoder transcoder = new ResourceDrawableTranscoder(RuntimeEnvironment.getApplication().getResources());
        BitmapDrawable drawable = (BitmapDrawable) transcoder
                .transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options()).get();
        // The drawable must wrap the same Bitmap object, not a copy.
        assertSame(bitmap, drawable.getBitmap());
    }

    private static void assertJpeg(byte[] bytes) {
        // Every JPEG stream starts with the start-of-image marker FF D8.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }
}
