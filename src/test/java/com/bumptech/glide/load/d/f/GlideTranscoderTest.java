package com.bumptech.glide.load.d.f;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.d.e.c;
import com.bumptech.glide.load.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class GlideTranscoderTest {
    /** Unusable once recycled. */
    private static <T> v<T> res(T value, int[] recycled) {
        Object[] held = {value};
        return new v<T>() {
            public T b() { return (T) java.util.Objects.requireNonNull(held[0]); }
            public void d() { recycled[0]++; held[0] = null; }
        };
    }

    @Test
    public void bitmapBecomesJpegAtFullQualityAndSourceIsRecycled() {
        Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, expected);
        int[] recycled = {0};
        byte[] jpeg = new a().a(res(bitmap, recycled), new i()).b();
        assertArrayEquals(expected.toByteArray(), jpeg);
        Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals("7x5", back.getWidth() + "x" + back.getHeight());
        assertEquals(1, recycled[0]);
    }

    @Test
    public void gifGivesItsOriginalBytes() {
        byte[] gif = "GIF89a-some-bytes".getBytes();
        assertArrayEquals(gif, new d().a(res(new c(ByteBuffer.wrap(gif)), new int[1]), new i()).b());
    }
}
