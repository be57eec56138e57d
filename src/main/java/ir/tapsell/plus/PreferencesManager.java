/*
 * A process-wide singleton over the tapsell_plus SharedPreferences. init creates it once, and
 * getInstance returns null until then. Strings are written asynchronously with apply. The SDK
 * configuration is read back from PREF_SDK_CONFIG as JSON through Gson.
 */
package ir.tapsell.plus;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ir.tapsell.plus.model.SdkConfigurationModel;

/**
 * The plug-in's stored values, in its own shared preferences; init is called with the app's
 * context before any use.
 */
public class PreferencesManager {
    private static PreferencesManager instance;
    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        preferences = context.getSharedPreferences("tapsell_plus", Context.MODE_PRIVATE);
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is used so the singleton holds no activity. Later init calls
            // are ignored.
            instance = new PreferencesManager(context.getApplicationContext());
        }
    }

    public static PreferencesManager getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * A configuration is kept until the time stored with it; none stored counts as expired.
     */
    public boolean isConfigurationExpired() {
        return preferences.getLong("PREF_SDK_CONFIG_EXPIRE", 0) < System.currentTimeMillis();
    }

    public SdkConfigurationModel getSdkConfiguration() {
        // A missing PREF_SDK_CONFIG makes getString return null, and Gson's fromJson returns null
        // for null input, so the result can be null.
        return new Gson().fromJson(getString("PREF_SDK_CONFIG"), SdkConfigurationModel.class);
    }
}
