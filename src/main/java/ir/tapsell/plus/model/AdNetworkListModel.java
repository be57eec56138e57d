/*
 * No setters: debugMode stays false and userId null unless something fills them from the answer.
 */
package ir.tapsell.plus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to the ad network list request; it is cached as JSON for the next start.
 */
public class AdNetworkListModel {
    private boolean debugMode;
    private String userId;
    private List<AdNetworkModel> adNets = new ArrayList<>();

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getUserId() {
        return userId;
    }

    public List<AdNetworkModel> getAdNets() {
        // A null list gives a new empty list on each call that is never stored, so anything added
        // to it is lost.
        return adNets == null ? new ArrayList<>() : adNets;
    }
}
