/*
 * No setters: requestId is null and the list empty unless something fills them.
 */
package ir.tapsell.plus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's waterfall for a zone: the networks to try, in order, and the id its events go to.
 */
public class WaterfallModel {
    private String requestId;
    private List<ZoneModel> waterfall = new ArrayList<>();

    public String getRequestId() {
        return requestId;
    }

    public List<ZoneModel> getWaterfall() {
        // A null list yields a new empty one on each call that is never stored, so additions to it
        // are lost.
        return waterfall == null ? new ArrayList<>() : waterfall;
    }
}
