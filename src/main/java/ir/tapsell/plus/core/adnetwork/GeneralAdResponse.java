/*
 * Holds a loaded ad's zone id, fixed at construction, and the activity it belongs to, which stays
 * null until setActivity is called and may be replaced later.
 */
package ir.tapsell.plus.core.adnetwork;

import android.app.Activity;

/**
 * A loaded ad of a network's zone, kept under its response id until it is shown or destroyed.
 */
public class GeneralAdResponse {
    private final String zoneId;
    private Activity activity;

    public GeneralAdResponse(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
