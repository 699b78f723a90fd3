// Stand-in for Glide's transcoder interface (an image loader's), by the shrunk name the two
// transcoders in this package implement, which no registry serves.
package com.bumptech.glide.load.d.f;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.i;

public interface e<Z, R> {

    /** Turns one resource into another of type R. */
    v<R> a(v<Z> toTranscode, i options);
}
