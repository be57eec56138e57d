/*
 * Receives the result of the ad network list request made by AdNetworkManager and passes a
 * successful response back to that manager, together with the zone id the handler was created
 * with; the error and failure callbacks take no action.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.network.ResponseWithErrorHandling;

import okhttp3.Call;

class AdNetworkListResponseHandler extends ResponseWithErrorHandling<AdNetworkListModel, DefaultErrorModel> {

    final AdNetworkManager networkManager;
    final String zoneId;

    AdNetworkListResponseHandler(AdNetworkManager networkManager, String zoneId) {
        this.networkManager = networkManager;
        this.zoneId = zoneId;
    }

    @Override
    public void onResponseRequest(Call call, AdNetworkListModel adNetworkListModel) {
        networkManager.onAdNetworkListResponse(adNetworkListModel, zoneId);
    }

    @Override
    public void onErrorRequest(Call call, DefaultErrorModel errorModel) {

    }

    @Override
    public void onFailureRequest(Call call, Throwable t) {

    }
}
