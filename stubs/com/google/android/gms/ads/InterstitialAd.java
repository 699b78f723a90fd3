// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): a full-screen ad.
// There is no ad server, so a load fills nothing and tells the listener so; it is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** The error code of a load that found no ad to fill it. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never loaded, so there is nothing to show.
    }
}
