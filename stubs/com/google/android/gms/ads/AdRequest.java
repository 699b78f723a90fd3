// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): a request for an
// ad; it carries nothing, since there is no ad server to send it to.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
