// Stand-in for Google Mobile Ads (play-services-ads), which is not served. A request carries
// nothing; it only exists to be handed to AdView.loadAd.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest(Builder builder) {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
