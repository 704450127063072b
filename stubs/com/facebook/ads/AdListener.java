// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk, not on Maven Central):
// the events of an ad; a load ends in onError.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);
}
