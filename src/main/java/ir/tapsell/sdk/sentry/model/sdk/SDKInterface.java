package ir.tapsell.sdk.sentry.model.sdk;

import com.google.gson.annotations.SerializedName;

public class SDKInterface {
    @SerializedName("name")
    public String name;

    @SerializedName("version")
    public String version;
}
