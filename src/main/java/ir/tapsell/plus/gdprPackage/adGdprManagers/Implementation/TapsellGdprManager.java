/*
 * Hands the consent flag to the Tapsell SDK's GDPR setter and stores it locally, but only when the
 * Tapsell class is loadable. Otherwise it logs and leaves the stored status unchanged. getExtra
 * returns null.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GdprExtras;
import ir.tapsell.sdk.Tapsell;

public class TapsellGdprManager extends GeneralGdprManager {
    private static final String TAG = "TapselGdprManager";

    public GdprExtras getGdprExtras() {
        return null;
    }


    @Override
    public boolean isGDPRApproved() {
        return super.isGDPRApproved();
    }

    @Override
    public void setConsent(@Nullable Context context, boolean isGdprApproved) {

        if (!SdkUtils.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            TapsellLogger.logError(TAG, "tapsell imp error");
            return;
        }

        // TapsellAdNetwork calls this same setter with true while initializing the SDK.
        Tapsell.setGDPRConsent(isGdprApproved);
        super.setGdprStatus(isGdprApproved);
    }

    @Override
    public Object getExtra() {
        getGdprExtras();
        return null;
    }

}
