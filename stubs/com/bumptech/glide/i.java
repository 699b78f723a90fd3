// Stand-in for Glide's request (an image loader), by the shrunk name the app calls, which no
// registry serves: it remembers a Uri or a drawable id and puts that image into an ImageView
// through the platform's own ImageView calls.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.b.j;

public final class i {

    private Uri uri;
    private int resourceId;

    i(Context context) {
    }

    public i a(Uri uri) {
        this.uri = uri;
        this.resourceId = 0;
        return this;
    }

    public i a(int resourceId) {
        this.resourceId = resourceId;
        this.uri = null;
        return this;
    }

    /** The disk-cache strategy; there is no cache here, so it changes nothing. */
    public i a(j strategy) {
        return this;
    }

    public void a(ImageView view) {
        if (uri != null) {
            view.setImageURI(uri);
        } else if (resourceId != 0) {
            view.setImageResource(resourceId);
        }
    }
}
