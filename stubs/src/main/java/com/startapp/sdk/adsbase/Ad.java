/* Stand-in for Start.io's Ad: an ad and the message of its last error. */
package com.startapp.sdk.adsbase;

public class Ad {
    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
