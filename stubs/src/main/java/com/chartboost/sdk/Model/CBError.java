/* Stand-in for Chartboost's CBError: why an impression failed. */
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * Only two of Chartboost's many impression errors.
     */
    public enum CBImpressionError { SESSION_NOT_STARTED, NO_AD_FOUND }
}
