/*
 * A single eagerly created instance holds one Gson, and every public method funnels into send with
 * a fixed method name, so the Unity side must declare methods with exactly these names on that
 * game object. Calls go straight to UnityPlayer.UnitySendMessage with no queue or threading of
 * their own.
 */
package unitybridge;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;

/**
 * Sends each event to Unity's TapsellPlus game object: the method names the event, the message is
 * the event's model as JSON.
 */
public class UnityAdEvents {
    private static final String GAME_OBJECT = "TapsellPlus";
    private static final UnityAdEvents instance = new UnityAdEvents();
    /**
     * One Gson reused for every event; it writes fields by their declared names and by default
     * leaves out fields that are null.
     */
    private final Gson gson = new Gson();

    public static UnityAdEvents getInstance() {
        return instance;
    }

    private void send(String method, Object model) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, gson.toJson(model));
    }

    public void sendInitializeSuccess(AdNetworkEnum adNetwork) {
        // The enum serialises to its name as a JSON string, for example "AD_MOB" with the quotes.
        send("OnInitializeSuccess", adNetwork);
    }

    public void sendInitializeFailed(AdNetworkEnum adNetwork, AdNetworkError error) {
        send("OnInitializeFailed", error);
    }

    public void sendRequestResponse(TapsellPlusAdModel model) {
        send("OnRequestResponse", model);
    }

    public void sendAdMobNativeAdResponse(AdMobNativeAdModel model) {
        send("OnAdMobNativeAdResponse", model);
    }

    public void sendRequestError(String zoneId, String message) {
        // The error model gets a null response id, which Gson leaves out, so Unity receives only
        // the zoneId and errorMessage keys.
        send("OnRequestError", new TapsellPlusErrorModel(null, zoneId, message));
    }

    public void sendAdOpened(TapsellPlusAdModel model) {
        send("OnAdOpened", model);
    }

    public void sendNativeAdOpened(TapsellPlusNativeAdModel model) {
        send("OnNativeAdOpened", model);
    }

    public void sendAdClosed(TapsellPlusAdModel model) {
        send("OnAdClosed", model);
    }

    public void sendAdRewarded(TapsellPlusAdModel model) {
        send("OnAdRewarded", model);
    }

    public void sendAdShowError(TapsellPlusAdModel model) {
        send("OnAdShowError", model);
    }
}
