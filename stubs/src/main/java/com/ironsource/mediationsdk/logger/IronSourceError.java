/* Stand-in for IronSource's IronSourceError: why a load or show failed. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String errorMessage;

    /**
     * Holds no error code, where the library's error also carries one, read through getErrorCode.
     */
    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
