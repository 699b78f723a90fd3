/*
 * Checks the two Glide byte transcoders under Robolectric. res wraps a value in a Resource that
 * counts recycle calls and throws from get once recycled, so the bitmap test shows the transcoder
 * reads the bitmap before recycling it exactly once. The GIF test checks that the bytes a
 * GifDrawable was built from come back unchanged.
 */
package com.bumptech.glide.load.resource.transcode;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class GlideTranscoderTest {
    /** Unusable once recycled. */
    private static <T> Resource<T> res(T value, int[] recycled) {
        // The value sits in a one-element array so the anonymous class can clear it on recycle.
        Object[] held = {value};
        return new Resource<T>() {
            public Class<T> getResourceClass() { return null; }
            // requireNonNull makes any read after recycle throw instead of returning null.
            public T get() { return (T) java.util.Objects.requireNonNull(held[0]); }
            public int getSize() { return 0; }
            public void recycle() { recycled[0]++; held[0] = null; }
        };
    }

    @Test
    public void bitmapBecomesJpegAtFullQualityAndSourceIsRecycled() {
        Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The expected bytes come from compressing the same bitmap as JPEG at 100, the settings
        // the no-argument transcoder uses.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, expected);
        int[] recycled = {0};
        byte[] jpeg = new BitmapBytesTranscoder().transcode(res(bitmap, recycled), new Options()).get();
        assertArrayEquals(expected.toByteArray(), jpeg);
        Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Decoding the output and comparing sizes shows the bytes form a valid 7x5 image.
        assertEquals("7x5", back.getWidth() + "x" + back.getHeight());
        assertEquals(1, recycled[0]);
    }

    @Test
    public void gifGivesItsOriginalBytes() {
        byte[] gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
        ByteBuffer buffer = ByteBuffer.wrap(gif);
        GifDrawable drawable = new GifDrawable(RuntimeEnvironment.getApplication(),
                new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()),
                        new GifHeaderParser().setData(buffer).parseHeader(), buffer),
                UnitTransformation.<Bitmap>get(), 1, 1, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The recycle count is not checked here, because GifDrawableBytesTranscoder never calls
        // recycle.
        assertArrayEquals(gif, new GifDrawableBytesTranscoder().transcode(res(drawable, new int[1]), new Options()).get());
    }
}
