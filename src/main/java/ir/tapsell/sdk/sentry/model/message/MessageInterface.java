package ir.tapsell.sdk.sentry.model.message;

import com.google.gson.annotations.SerializedName;

public class MessageInterface {
    @SerializedName("message")
    public String message;
}
