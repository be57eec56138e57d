/*
 * Holds one eagerly created instance for the whole process. The network id model is created once
 * and never replaced. The user id starts unset and can be set at any time.
 */
package ir.tapsell.plus.config;

import ir.tapsell.plus.model.AdNetworkIdsModel;

/**
 * The session's settings: the ids of the networks initialised so far and the user id the ad
 * network list gave.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    public final AdNetworkIdsModel adNetworkIds = new AdNetworkIdsModel();
    private String userId;

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Never null: the waterfall request sends it as a header.
     */
    public String getUserId() {
        // Reads back as "" both before any setUserId call and after setUserId(null).
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
