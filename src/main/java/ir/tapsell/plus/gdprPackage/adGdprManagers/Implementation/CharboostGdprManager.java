/*
 * Turns the consent flag into a Chartboost data-use consent and records it locally. getExtra
 * always returns null.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GdprExtras;

public class CharboostGdprManager extends GeneralGdprManager {
    private static final String TAG = "CharboostGdprManager";

    public GdprExtras getGdprExtras() {
        return null;
    }


    @Override
    public boolean isGDPRApproved() {
        return super.isGDPRApproved();
    }

    @Override
    public void setConsent(@Nullable Context context, boolean isGdprApproved) {



        // Both the advertising-id client and the Chartboost SDK must be loadable. If either is
        // missing, an error is logged and the stored status stays as it was.
        if (!(SdkUtils.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient") && SdkUtils.isClassAvailable("com.chartboost.sdk.Chartboost"))) {
            TapsellLogger.logError(TAG, "chartboost imp error");
            return;
        }

        // Approval maps to BEHAVIORAL and refusal to NON_BEHAVIORAL, so a false flag still
        // registers a consent value rather than clearing it.
        GDPR.GDPR_CONSENT gdprConsent = isGdprApproved ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL;
        Chartboost.addDataUseConsent(context, new GDPR(gdprConsent));

        super.setGdprStatus(isGdprApproved);
    }

    @Override
    public Object getExtra() {
        getGdprExtras();
        return null;
    }

}
