/* Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): the request options. */
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
