package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.g.a_2;
import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.i;

import java.nio.ByteBuffer;

/**
 * An {@link e} that converts {@link com.bumptech.glide.load.d.e.c} to bytes by obtaining
 * the original bytes of the GIF from the {@link com.bumptech.glide.load.d.e.c}.
 */
public final class d implements e<com.bumptech.glide.load.d.e.c, byte[]> {

    @Nullable
    @Override
    public final v<byte[]> a(@NonNull v<com.bumptech.glide.load.d.e.c> toTranscode, @NonNull i options) {
        com.bumptech.glide.load.d.e.c gifData = toTranscode.b();
        ByteBuffer byteBuffer = gifData.b();
        // The bytes come from the buffer that gifData.b() returns, with no re-encoding.
        return new com.bumptech.glide.load.d.b.b(a_2.a(byteBuffer));
    }
}
