package consent.gdpr;

/**
 * Indicates the current user's zone
 */
public enum EuRegion {
    /**
     * Reordering these constants changes their ordinals.
     */
    OUTSIDE_EU,
    INSIDE_EU,
    UNKNOWN_LOCATION
}
