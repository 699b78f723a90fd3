// Stand-in for Glide's GIF (an image loader's), by the shrunk name the GIF transcoder reads,
// which no registry serves: it holds the GIF's original bytes.
package com.bumptech.glide.load.d.e;

import java.nio.ByteBuffer;

public final class c {

    private final ByteBuffer buffer;

    public c(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /** The GIF's bytes, as a read-only view rewound to the start. */
    public ByteBuffer b() {
        ByteBuffer bytes = buffer.asReadOnlyBuffer();
        bytes.rewind();
        return bytes;
    }
}
