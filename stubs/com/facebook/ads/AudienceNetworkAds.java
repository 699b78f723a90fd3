// Stand-in for Facebook's Audience Network ads SDK (an ad service that can't be had here): its
// start accepts the call and does nothing more.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
