/*
 * Forwards the consent choice to AppLovin's privacy settings and records it locally, once the
 * AppLovin SDK class is found. getExtra returns null, as this manager supplies no per-request
 * extra.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinPrivacySettings;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GdprExtras;

public class AppLovinGdprManager extends GeneralGdprManager {
    private static final String TAG = "AppLovinGdprManager";

    public GdprExtras getGdprExtras() {
        return null;
    }


    @Override
    public boolean isGDPRApproved() {
        return super.isGDPRApproved();
    }

    @Override
    public void setConsent(@Nullable Context context, boolean isGdprApproved) {

        if (!SdkUtils.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            TapsellLogger.logError(TAG, "applovin imp error");
            return;
        }

        // The caller's context, which the annotation allows to be null, is passed straight
        // through. The local status is updated only after this call returns.
        AppLovinPrivacySettings.setHasUserConsent(isGdprApproved, context);

        super.setGdprStatus(isGdprApproved);
    }

    @Override
    public Object getExtra() {
        getGdprExtras();
        return null;
    }

}
