package com.bumptech.glide.load.d.f;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.i;

import java.io.ByteArrayOutputStream;

/**
 * An {@link e} that converts {@link Bitmap Bitmaps} to byte arrays using
 * {@link Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)}.
 */
public final class a implements e<Bitmap, byte[]> {
    /**
     * Compression format; the only public constructor sets it to JPEG.
     */
    private final Bitmap.CompressFormat a;
    private final int b;

    public a() {
        this(Bitmap.CompressFormat.JPEG);
    }

    private a(@NonNull Bitmap.CompressFormat format) {
        this.a = format;
        // Quality is fixed at 100, so no constructor path gives a lower quality.
        this.b = 100;
    }

    @Nullable
    @Override
    public final v<byte[]> a(@NonNull v<Bitmap> toTranscode, @NonNull i options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.b().compress(a, b, os);
        // d() runs only after compress has written every byte into os.
        toTranscode.d();
        // The returned resource holds only the array copied out of os.
        return new com.bumptech.glide.load.d.b.b(os.toByteArray());
    }
}
