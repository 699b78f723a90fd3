// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): a request for a
// banner; it carries nothing, since there is no ad server to send it to.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
