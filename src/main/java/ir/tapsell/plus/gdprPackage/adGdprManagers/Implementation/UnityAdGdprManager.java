/*
 * Writes the consent flag into Unity Ads metadata under the gdpr.consent key and records it
 * locally. It first confirms that an initialization-listener class from the Unity Ads SDK is
 * present. getExtra returns null.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.unity3d.ads.metadata.MetaData;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GdprExtras;

public class UnityAdGdprManager extends GeneralGdprManager {
    private static final String TAG = "UnityAdGdprManager";
    public GdprExtras getGdprExtras() {
        return null;
    }


    @Override
    public boolean isGDPRApproved() {
        return super.isGDPRApproved();
    }

    @Override
    public void setConsent(@Nullable Context context, boolean isGdprApproved) {


        if (!SdkUtils.isClassAvailable("com.unity3d.ads.IUnityAdsInitializationListener")) {
            TapsellLogger.logError(TAG, "unity ads imp error");
            return;
        }

        // The metadata object is built from the caller's context, and the value set on it is
        // applied by commit. The local status is recorded only after the commit.
        MetaData consentData = new MetaData(context);
        consentData.set("gdpr.consent", isGdprApproved);
        consentData.commit();

        super.setGdprStatus(isGdprApproved);
    }

    @Override
    public Object getExtra() {
        getGdprExtras();
        return null;
    }

}
