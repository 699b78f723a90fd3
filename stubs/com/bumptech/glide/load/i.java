// Stand-in for Glide's options (an image loader's), by the shrunk name the transcoders take,
// which no registry serves: no option is read, so it holds none.
package com.bumptech.glide.load;

public final class i {

    public i() {
    }
}
