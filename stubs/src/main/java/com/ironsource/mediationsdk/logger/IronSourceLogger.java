/* Stand-in for IronSource's IronSourceLogger: the tags of log messages. */
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    /**
     * Only the API tag exists here, where the library's enum has further tags.
     */
    public enum IronSourceTag { API }
}
