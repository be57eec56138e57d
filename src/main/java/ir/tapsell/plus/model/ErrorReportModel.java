/*
 * Plain public fields with no logic; unset strings stay null and unset numbers zero, and
 * Gson-style serialisation writes them under their field names.
 */
package ir.tapsell.plus.model;

/**
 * The JSON body of an error report (see SdkUtils.createErrorReport).
 */
public class ErrorReportModel {
    public String message;
    public String errorType;
    public String manufacturer;
    public String model;
    public String brand;
    public String fingerPrint;
    public int osSdkVersion;
    public String sdkVersionName;
    public int sdkVersionCode;
    public String sdkPluginVersion;
    public String sdkBuildType;
    public String sdkPlatform;
    public String appPackageName;
    /**
     * A long, unlike the other numeric fields.
     */
    public long appVersionCode;
    public String appVersion;
    public int appTargetSdkVersion;
}
