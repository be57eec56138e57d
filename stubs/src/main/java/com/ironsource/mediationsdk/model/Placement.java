/* Stand-in for IronSource's Placement: the placement a rewarded event is about. */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
