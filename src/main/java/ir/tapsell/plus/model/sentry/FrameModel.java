package ir.tapsell.plus.model.sentry;

import com.google.gson.annotations.SerializedName;

/**
 * One frame of a sentry stack trace.
 */
public class FrameModel {
    @SerializedName("module")
    public String module;

    @SerializedName("function")
    public String function;

    @SerializedName("lineno")
    public int lineNumber;
}
