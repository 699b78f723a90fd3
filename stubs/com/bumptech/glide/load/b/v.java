// Stand-in for Glide's resource (an image loader's), by the shrunk name the transcoders call,
// which no registry serves: a value that can be recycled.
package com.bumptech.glide.load.b;

public interface v<Z> {

    /** The value held. */
    Z b();

    /** Recycles the value; it must not be used after this. */
    void d();
}
