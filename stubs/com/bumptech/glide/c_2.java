// Stand-in for Glide's entry point (an image loader), by the shrunk name the app calls, which no
// registry serves: each call gives a new request for that context.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public final class c_2 {

    private c_2() {
    }

    public static i a(Activity activity) {
        return new i(activity);
    }

    public static i b(Context context) {
        return new i(context);
    }
}
