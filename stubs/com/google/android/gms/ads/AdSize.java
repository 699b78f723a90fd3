// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): the size of a
// banner, in dp; -1 means as wide as the parent, like a layout's match-parent.
package com.google.android.gms.ads;

public final class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final int MATCH_PARENT = -1;

    public AdSize(int width, int height) {
    }
}
