package consent.gdpr;

/**
 * Indicates the current user's GDPR consent status.
 */
public enum GdprConsentStatus {
    /**
     * Reordering these constants changes their ordinals.
     */
    GDPR_APPROVED,
    GDPR_DECLINE,
    GDPR_UNKNOWN
}
