package ir.tapsell.sdk.sentry.model.exception;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.plus.model.sentry.StackTraceModel;

/**
 * The exception of a sentry event: its type, message and stack trace.
 */
public class ExceptionInterface {
    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public String value;

    @SerializedName("stacktrace")
    public StackTraceModel stacktrace;
}
