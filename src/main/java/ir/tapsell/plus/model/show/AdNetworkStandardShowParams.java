/*
 * Show parameters for standard banners: copies the shared fields from an existing
 * AdNetworkShowParams and adds a ViewGroup container.
 */
package ir.tapsell.plus.model.show;

import android.view.ViewGroup;

public class AdNetworkStandardShowParams extends AdNetworkShowParams {

    private final ViewGroup adContainer;

    public AdNetworkStandardShowParams(AdNetworkShowParams showParams, ViewGroup adContainer) {
        super(showParams);
        this.adContainer = adContainer;

    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
