// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): the banner view
// that layouts hold. There is no ad server, so it keeps its sizes and a load fills nothing.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {

    private AdSize[] adSizes = new AdSize[0];

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    public void loadAd(PublisherAdRequest request) {
        // No ad server: nothing fills the banner, so it stays empty.
    }
}
