package com.renvinia.stickerswhatsapp.stiutils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and event names of the screens, handed on to MobclickAgent.
 */
public class Analytics {
    public static final String EVENT_INTERSTITIAL_AD = "interstitial_ad";
    public static final String EVENT_PAGE_DURATION = "page_duration";

    public static final String PAGE_MAIN = "Main";
    public static final String PAGE_GIF_LIST = "Giflists";
    public static final String PAGE_GIF_DETAILS = "GifDetails";
    public static final String PAGE_BEAU_DETAILS = "BeauDetails";

    /**
     * Logs an event of a page, e.g. an interstitial "show" or "left" on the pack list.
     */
    public static void logEvent(Context context, String event, String page, String action) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("page", page);
        attributes.put("action", action);
        MobclickAgent.onEvent(context, event, attributes);
    }

    /**
     * Logs the seconds a page was visible.
     */
    public static void logDuration(int seconds, Context context, String page) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("page", page);
        MobclickAgent.onEventValue(context, EVENT_PAGE_DURATION, attributes, seconds);
    }
}
