// Stand-in for the ironSource mediation SDK (com.ironsource.sdk:mediationsdk, not on Maven Central):
// what an ad event is about.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnit() {
        return adUnit;
    }
}
