// Stand-in for the ironSource mediation SDK (com.ironsource.sdk:mediationsdk, not on Maven Central):
// a placement with its reward.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
