/*
 * Returns true for any non-empty IABTCF_TCString in the preferences file named after the package
 * plus _preferences. A missing key falls back to the default and so returns false.
 */
package consentcheck;

import android.content.Context;

/**
 * Consent counts as handled when a consent management platform has already stored the user's
 * choice as a TCF consent string in the app's default preferences.
 */
public abstract class ConsentChecker {
    public static boolean isConsentHandled(Context context) {
        String tcString = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("IABTCF_TCString", "");
        return !tcString.isEmpty();
    }
}
