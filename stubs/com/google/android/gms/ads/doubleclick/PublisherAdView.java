// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): the banner view
// that layouts hold. There is no ad server, so a load fills nothing.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void loadAd(PublisherAdRequest request) {
        // No ad server: nothing fills the banner, so it stays empty.
    }
}
