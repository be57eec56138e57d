/*
 * Show parameters for a native ad: copies every shared field from an existing AdNetworkShowParams
 * and adds an AdHolder.
 */
package ir.tapsell.plus.model.show;

import ir.tapsell.plus.AdHolder;

public class AdNetworkNativeShowParams extends AdNetworkShowParams {

    private final AdHolder adHolder;

    public AdNetworkNativeShowParams(AdNetworkShowParams showParams, AdHolder adHolder) {
        super(showParams);
        this.adHolder = adHolder;
    }

    public AdHolder getAdHolder() {
        return adHolder;
    }
}
