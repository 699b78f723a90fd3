/*
 * Application subclass that stores itself in a static field for global access and, at startup,
 * initialises the Audience Network ads SDK, the Facebook SDK with app event logging, and a
 * statistics library.
 */
package com.renvinia.stickerswhatsapp;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.a.a_2;

public class LoveApp extends Application {

    /**
     * Assigned in onCreate and null until the application object has been created.
     */
    public static LoveApp instance;

    /**
     * Public static millisecond values shared across the app; they start at 0.
     */
    public static long mainPageMillis;
    public static long picShowMillis;
    public static long gifListMillis;
    public static long gifDetailsMillis;
    public static long beauDetailsMillis;



    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        AudienceNetworkAds.initialize(this);//最开始初始化
        FacebookSdk.sdkInitialize(this, "YOUR_FACEBOOK_APP_ID");
        AppEventsLogger.activateApp(this);

        //友盟统计初始化
        a_2.a(this);


    }
}
