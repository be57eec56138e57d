package com.applovin.impl.sdk;

import androidx.annotation.Nullable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * An error with a code and a human readable message.
 */
@EqualsAndHashCode
@ToString
public class AppLovinError {

    /**
     * No Fill Error used when no ads are available/returned.
     */
    public static final AppLovinError NO_FILL = new AppLovinError(204, "No Fill");

    /**
     * Represents the error code.
     */
    private final int code;

    /**
     * Represents the human readable message.
     */
    @Nullable
    private final String message;

    /**
     * Constructs an error.
     *
     * @param errorCode    the error code
     * @param errorMessage the human readable display message
     */
    public AppLovinError(final int errorCode, @Nullable final String errorMessage) {
        // Both fields are final, and the generated equals and hashCode use the code and the
        // message. Two errors with the same code and message are therefore equal, including two
        // with a null message.
        this.code = errorCode;
        this.message = errorMessage;
    }

    /**
     * Returns the error code for this error.
     *
     * @return the error code for this error.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the error message for this error.
     *
     * @return the error message for this error.
     */
    @Nullable
    public String getMessage() {
        return message;
    }
}
