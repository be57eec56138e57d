/*
 * Static helpers that build an error report from device, SDK and app package details, and return
 * the stored SDK configuration while it is unexpired. Others produce a user agent with
 * non-printable characters removed, open a URL with a toast fallback, and check for a loadable
 * class or an empty string.
 */
package ir.tapsell.plus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import ir.tapsell.plus.model.ErrorReportModel;
import ir.tapsell.plus.model.SdkConfigurationModel;

import okio.Buffer;

public abstract class SdkUtils {
    public static ErrorReportModel createErrorReport(Context context, String errorMessage, String errorType) {

        ErrorReportModel report = new ErrorReportModel();
        report.message = errorMessage;
        report.errorType = errorType;

        report.manufacturer = Build.MANUFACTURER;
        report.model = Build.MODEL;
        report.brand = Build.BRAND;
        report.fingerPrint = Build.FINGERPRINT;
        report.osSdkVersion = Build.VERSION.SDK_INT;

        report.sdkVersionName = "2.2.6";
        report.sdkVersionCode = 200200699;
        report.sdkPluginVersion = "0.0.0";
        report.sdkBuildType = "release";
        report.sdkPlatform = "unity";

        // Without a context, only the device and SDK fields are filled. If the package lookup
        // fails, the app version fields keep their defaults and the error is only logged at debug
        // level.
        if (context != null) {
            report.appPackageName = context.getPackageName();
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists only from API 28 (P); older systems fall back to the
                // int versionCode field.
                if (report.osSdkVersion >= Build.VERSION_CODES.P)
                    report.appVersionCode = pInfo.getLongVersionCode();
                else
                    report.appVersionCode = pInfo.versionCode;
                report.appVersion = pInfo.versionName;
                report.appTargetSdkVersion = pInfo.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                TapsellLogger.logDebug(false, e.getMessage());
            }
        }
        return report;
    }

    /**
     * Returns null once the stored configuration has expired, so callers must handle a missing
     * configuration.
     */
    public static SdkConfigurationModel getSdkConfiguration() {
        if (!PreferencesManager.getInstance().isConfigurationExpired()) {
            return PreferencesManager.getInstance().getSdkConfiguration();
        }

        return null;
    }

    /**
     * Keeps only code points 32 through 126, printable ASCII. If the first scan removes nothing,
     * the input is returned unchanged. At the first unwanted code point, the prefix is copied into
     * an okio Buffer and only the allowed code points after it are appended. Example: a, b, tab, c
     * keeps offsets 0 and 1, hits tab (9) at offset 2, copies "ab", then appends c, giving "abc".
     * Character.charCount steps over surrogate pairs whole.
     */
    private static String stripNonPrintable(final String string) {
        int length = string.length();

        for (int offset = 0; offset < length; ) {
            final int codepoint = string.codePointAt(offset);
            if (codepoint > 31 && codepoint < 127) {
                offset += Character.charCount(codepoint);
            } else {
                Buffer stripped = new Buffer();
                stripped.writeUtf8(string, 0, offset);
                for (offset += Character.charCount(codepoint); offset < length; ) {
                    final int newCodepoint = string.codePointAt(offset);
                    if (newCodepoint > 31 && newCodepoint < 127) {
                        stripped.writeUtf8CodePoint(newCodepoint);
                    }
                    offset += Character.charCount(newCodepoint);
                }
                // Here stripped contains characters without unwanted ones
                return stripped.readUtf8();
            }
        }
        // No unwanted characters found
        return string;
    }

    public static void openUrl(Context mContext, String landingUrl) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(mContext, "No application can handle this request." +
                    " Please install a web browser", Toast.LENGTH_LONG).show();
            exception.printStackTrace();
        }
    }

    public static String getUserAgent() {

        String agent = System.getProperty("http.agent");

        if (agent != null) {
            agent = SdkUtils.stripNonPrintable(agent);
        }

        // Falls back to a fixed agent both when the property is missing and when stripping leaves
        // nothing.
        if (agent == null || agent.isEmpty()) {
            agent = "Android-Agent";
        }

        return agent;
    }

    /**
     * Class.forName also initializes the class when it is found, so its static initializers run as
     * a side effect.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
