/*
 * Sets up the Facebook SDK with the configured application id and uses the consent flag to turn
 * automatic app-event logging on or off. It then records the flag locally. getExtra returns null.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;

import ir.tapsell.plus.config.ConfigManager;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GdprExtras;

public class FacebookGdprManager extends GeneralGdprManager {
    private static final String TAG = "FacebookGdprManager";

    public GdprExtras getGdprExtras() {
        return null;
    }


    @Override
    public boolean isGDPRApproved() {
        return super.isGDPRApproved();
    }

    @Override
    public void setConsent(@Nullable Context context, boolean isGdprApproved) {

        // Both the Audience Network and core Facebook SDK classes must be present. Otherwise an
        // error is logged and nothing changes.
        if (!(SdkUtils.isClassAvailable("com.facebook.ads.AudienceNetworkAds") && SdkUtils.isClassAvailable("com.facebook.FacebookSdk"))) {
            TapsellLogger.logError(TAG, "facebook imp error");
            return;
        }

        String facebookId = ConfigManager.getInstance().adNetworkIds.facebookId;

        // With no configured Facebook id the method returns silently, without logging and without
        // updating the stored status, so isGDPRApproved keeps its earlier value.
        if (SdkUtils.isNullOrEmpty(facebookId))
            return;

        FacebookSdk.setApplicationId(facebookId);
        FacebookSdk.sdkInitialize(context);
        FacebookSdk.setAutoLogAppEventsEnabled(isGdprApproved);

        super.setGdprStatus(isGdprApproved);
    }

    @Override
    public Object getExtra() {
        getGdprExtras();
        return null;
    }

}
