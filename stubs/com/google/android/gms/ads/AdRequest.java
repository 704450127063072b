// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not on Maven Central):
// an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
