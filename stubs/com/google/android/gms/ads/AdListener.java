// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): the callbacks of
// an ad; each does nothing unless a subclass overrides it.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }
}
