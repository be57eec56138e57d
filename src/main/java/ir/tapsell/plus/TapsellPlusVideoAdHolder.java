/*
 * Keeps the ViewGroup the app supplies for drawing a native video ad; it is fixed when built and
 * returned as given.
 */
package ir.tapsell.plus;

import android.view.ViewGroup;

/**
 * The app's container for a native video ad.
 */
public class TapsellPlusVideoAdHolder implements NoProguard {
    private final ViewGroup container;

    public TapsellPlusVideoAdHolder(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
