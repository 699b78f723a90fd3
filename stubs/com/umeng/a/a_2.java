// Stand-in for the Umeng analytics SDK's start (a service that can't be had here), by the shrunk
// name the app calls: it writes "init" to the log under the tag "MobclickAgent"; no server.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    public static void a(Context context) {
        Log.i("MobclickAgent", "init");
    }
}
