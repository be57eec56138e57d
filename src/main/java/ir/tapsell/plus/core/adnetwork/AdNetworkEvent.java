/*
 * Immutable carrier from a zone to its network's show callback. When adModel is present,
 * BaseAdNetwork stamps ids onto that model instead of creating a new one.
 */
package ir.tapsell.plus.core.adnetwork;

import ir.tapsell.plus.model.TapsellPlusAdModel;

/**
 * A show event of a network's zone; a native ad shown without views carries its fields as adModel.
 */
public class AdNetworkEvent {
    private final String zoneId;
    private final TapsellPlusAdModel adModel;

    public AdNetworkEvent(String zoneId) {
        this(zoneId, null);
    }

    public AdNetworkEvent(String zoneId, TapsellPlusAdModel adModel) {
        this.zoneId = zoneId;
        this.adModel = adModel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public TapsellPlusAdModel getAdModel() {
        return adModel;
    }
}
