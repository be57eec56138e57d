/*
 * Brings up the ad networks for a zone. The Tapsell network is initialized first. Next, a network
 * list cached in preferences is applied if one is stored and parses. Last, a fresh list is
 * requested from the web service. The reply arrives through AdNetworkListResponseHandler at
 * onAdNetworkListResponse, which saves it over the cache and sets the user id. It initializes
 * networks only when no cached list was applied, so a newly fetched list is otherwise used only
 * when a later instance loads it from the cache. Only one instance is created, by the first
 * getInstance call.
 */
package ir.tapsell.plus;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import ir.tapsell.plus.config.ConfigManager;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.AdNetworkModel;
import ir.tapsell.plus.model.AdNetworkParamsModel;
import ir.tapsell.plus.network.WebServices;

public class AdNetworkManager {
    private static AdNetworkManager instance;
    private final Context context;
    /**
     * Holds the list read from the cache. It stays null when nothing was stored or the stored JSON
     * fails to parse, and that null is what lets the network response initialize the networks
     * itself.
     */
    private AdNetworkListModel adNetworkList;

    private AdNetworkManager(Context context, String zoneId) {

        this.context = context;

        initTapsellNetwork(zoneId);

        loadAdNetworkListFromCache(zoneId);

        fetchAdNetworkList(zoneId);
    }

    /**
     * The context and zone id only matter on the first call; once the instance exists, later
     * arguments are ignored.
     */
    public static AdNetworkManager getInstance(Context context, String zoneId) {
        if (instance == null) {
            createInstance(context, zoneId);
        }
        return instance;
    }

    /**
     * Synchronized and re-checked so that two threads racing past the null check in getInstance
     * still build only one manager.
     */
    private static synchronized void createInstance(Context context, String zoneId) {
        if (instance == null) {
            instance = new AdNetworkManager(context, zoneId);
        }
    }

    final void onAdNetworkListResponse(AdNetworkListModel adNetworkListModelParam, String zoneId) {

        if (adNetworkListModelParam.isDebugMode()) {
            TapsellPlusManager.setDebugMode(Log.DEBUG);
        }

        // save
        saveAdNetworkList(adNetworkListModelParam);
        // pass the user id on
        ConfigManager.getInstance().setUserId(adNetworkListModelParam.getUserId());
        // initialize networks only when nothing was loaded from cache
        if (adNetworkList == null) {
            onAdNetworkListReceived(adNetworkListModelParam, zoneId);
        }
    }

    private void saveAdNetworkList(AdNetworkListModel adNetworkListModelParam) {
        try {
            String adNetworkListModelParamJson = new Gson().toJson(adNetworkListModelParam);
            PreferencesManager.getInstance().putString("PREF_AD_NETWORK_CONFIG", adNetworkListModelParamJson);
        } catch (Exception e) {
            //do nothing
        }
    }

    private void loadAdNetworkListFromCache(String zoneId) {
        TapsellLogger.logDebugWithTag(false, "InitAdNetworks", "load from cache");
        String adNetworkListJson = PreferencesManager.getInstance().getString("PREF_AD_NETWORK_CONFIG");
        try {
            adNetworkList = new Gson().fromJson(adNetworkListJson, AdNetworkListModel.class);
        } catch (Exception e) {
            //do nothing
        }
        if (adNetworkList != null) {
            onAdNetworkListReceived(adNetworkList, zoneId);
        }
    }

    private void fetchAdNetworkList(String zoneId) {
        TapsellLogger.logDebugWithTag(false, "InitAdNetworks", "get ad networks");
        WebServices.getAdNetworkList(zoneId, new AdNetworkListResponseHandler(this, zoneId));
    }

    private void onAdNetworkListReceived(AdNetworkListModel adNetworkListModelParam, String zoneId) {
        TapsellLogger.logDebugWithTag(false, "InitAdNetworks", "on ad network response " + adNetworkListModelParam.getAdNets().size());
        // Tapsell is initialized here as well, ahead of the listed networks; on the cache path
        // this follows the constructor's own call.
        initTapsellNetwork(zoneId);
        for (AdNetworkModel adNetworkModel : adNetworkListModelParam.getAdNets()) {
            TapsellPlusManager.getCurrentInstance().initAdNetwork(context, adNetworkModel.getAdNetwork(), adNetworkModel);
        }
    }

    private void initTapsellNetwork(String zoneId) {
        TapsellLogger.logDebugWithTag(false, "InitAdNetworks", "initTapsell");
        AdNetworkModel adNetworkModel = new AdNetworkModel(AdNetworkEnum.TAPSELL, new AdNetworkParamsModel(zoneId, ""));
        TapsellPlusManager.getCurrentInstance().initAdNetwork(context, AdNetworkEnum.TAPSELL, adNetworkModel);
    }
}
