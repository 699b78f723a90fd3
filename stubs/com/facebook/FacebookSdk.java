// Stand-in for the Facebook SDK (sign-in and app events, a service that can't be had here): its
// start accepts the call and does nothing more.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context, String appId) {
    }
}
