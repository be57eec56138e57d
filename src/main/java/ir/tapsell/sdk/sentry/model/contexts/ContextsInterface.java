package ir.tapsell.sdk.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ContextsInterface {
    @SerializedName("device")
    public Map<String, String> device;
}
