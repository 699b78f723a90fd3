// Stand-in for Glide's ByteBuffer helper (an image loader's), by the shrunk name the GIF
// transcoder calls, which no registry serves.
package com.bumptech.glide.g;

import java.nio.ByteBuffer;

public final class a_2 {

    private a_2() {
    }

    /** The buffer's remaining bytes as an array; the buffer's position is left as it was. */
    public static byte[] a(ByteBuffer buffer) {
        if (buffer.hasArray() && buffer.arrayOffset() == 0 && buffer.position() == 0
                && buffer.limit() == buffer.array().length) {
            return buffer.array();
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
