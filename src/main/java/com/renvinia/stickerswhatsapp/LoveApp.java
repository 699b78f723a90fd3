package com.renvinia.stickerswhatsapp;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.a.a_2;

public class LoveApp extends Application {

    public static LoveApp instance;

    public static long sessionStartMillis;
    public static long lastPauseMillis;
    public static long lastResumeMillis;
    public static long adLoadMillis;
    public static long adShowMillis;



    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDKs initialize, so any later code can reach the application through the
        // static field.
        instance=this;
        AudienceNetworkAds.initialize(this);//最开始初始化
        com.facebook.FacebookSdk.sdkInitializen(this, "YOUR_FACEBOOK_APP_ID");
        com.facebook.appevents.AppEventsLogger.activateApp(this);

        //友盟统计初始化
        a_2.a(this);


    }
}
