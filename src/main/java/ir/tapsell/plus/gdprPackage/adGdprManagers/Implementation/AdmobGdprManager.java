/*
 * Applies consent for AdMob in two ways. getExtra builds an AdRequest that carries the npa extra
 * whenever the stored status is declined. setConsent asks the User Messaging Platform to refresh
 * consent info and, on success, to load and show a consent form if one is required. The stored
 * status is updated right away from the caller's flag, however the asynchronous consent request
 * ends.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;

public class AdmobGdprManager extends GeneralGdprManager<AdRequest> {
    private static final String TAG = "AdmobGdprManager";
    private final ConsentRequestParameters consentParams;

    public AdmobGdprManager() {
        this.consentParams = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
    }

    @Override
    public AdRequest getExtra() {
        Bundle bundle = new Bundle();
        // The default status is "0", so requests built before any setConsent call also carry npa
        // set to "1", which asks AdMob for non-personalized ads.
        if (TextUtils.equals(getGDPR_STATUS(), DECLINE_STATUS)) {
            //if "0" npa is 1
            bundle.putString("npa", "1");
        }
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
    }

    @Override
    public boolean isGDPRApproved() {
        return super.isGDPRApproved();
    }


    @Override
    public void setConsent(@Nullable Context context, boolean isGdprApproved) {

        if (!SdkUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            TapsellLogger.logError(TAG, "admob imp error");
            return;
        }

        // The consent request needs an Activity. With any other context, including null, only an
        // error is logged and no form is requested.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);

            // On success this chains into showConsentDialog, and on failure it only logs. Neither
            // callback changes the stored status.
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    consentParams,
                    () -> showConsentDialog(activity),
                    formError -> {
                        // Handle the error.
                        String errorMsg = "Error requesting consent form:" + formError.getMessage();
                        TapsellLogger.logError(TAG, errorMsg);
                    });

        } else {
            TapsellLogger.logError(TAG, "Error requesting consent form: Activity instance is required");
        }



        // Reached even when the form request was skipped or later fails. Only the missing-SDK
        // check above leaves the previous status untouched.
        super.setGdprStatus(isGdprApproved);
    }

    private void showConsentDialog(Activity activity) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                loadAndShowError -> {
                    // A null error means there is nothing to report, so only non-null errors are
                    // logged.
                    if (loadAndShowError != null) {
                        // Consent gathering failed.
                        String errorMsg = "Error requesting consent form:" + loadAndShowError.getMessage();
                        TapsellLogger.logError(TAG, errorMsg);

                    }

                });
    }
}
