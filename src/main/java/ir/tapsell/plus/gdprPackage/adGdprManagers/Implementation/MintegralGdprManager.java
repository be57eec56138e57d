/*
 * Passes the consent flag to the Mintegral SDK as an integer consent status and records it
 * locally, after checking that the SDK class is available. getExtra returns null.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mbridge.msdk.out.MBridgeSDKFactory;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GdprExtras;

public class MintegralGdprManager extends GeneralGdprManager {
    private static final String TAG = "MintegralGdprManager";

    public GdprExtras getGdprExtras() {
        return null;
    }


    @Override
    public boolean isGDPRApproved() {
        return super.isGDPRApproved();
    }

    @Override
    public void setConsent(@Nullable Context context, boolean isGdprApproved) {

        if (!SdkUtils.isClassAvailable("com.mbridge.msdk.MBridgeSDK")) {
            TapsellLogger.logError(TAG, "mintegral imp error");
            return;
        }

        // true becomes 1 and false becomes 0. The context must be non-null here, because its
        // application context is read.
        int consent = isGdprApproved ? 1 : 0;
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context.getApplicationContext(), consent);

        super.setGdprStatus(isGdprApproved);
    }

    @Override
    public Object getExtra() {
        getGdprExtras();
        return null;
    }

}
