// Stand-in for the Facebook SDK's app events (a service that can't be had here): activating the
// app accepts the call and does nothing more.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
