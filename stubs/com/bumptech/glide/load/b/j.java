// Stand-in for Glide's disk-cache strategy (an image loader's), by the shrunk name the app calls,
// which no registry serves: the one strategy the app names.
package com.bumptech.glide.load.b;

public final class j {

    public static final j a = new j();

    private j() {
    }
}
