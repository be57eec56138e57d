/* Stand-in for Chartboost's CBLogging: the log levels. */
package com.chartboost.sdk.Libraries;

public class CBLogging {
    /**
     * Only ALL; Chartboost's enum also has NONE and INTEGRATION.
     */
    public enum Level { ALL }
}
