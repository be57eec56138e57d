/*
 * Wraps android.util.Log. Every tag gets a TAP_SDK_ prefix and is cut to fit the platform's
 * 23-character tag limit, and every message is split into 1000-character pieces before printing.
 * Warnings and errors are always printed. Debug and info output appears only after setLogLevel has
 * switched logging on, when the call is not suppressed and its level is at or above the configured
 * one.
 */
package ir.tapsell.plus;

import android.util.Log;

public abstract class TapsellLogger {
    public static boolean loggingEnabled = false;

    /**
     * Length of the TAP_SDK_ prefix, subtracted from the 23-character tag limit.
     */
    private static final int prefixLength = 8;
    private static int logLevel = Log.DEBUG;

    /**
     * Types longer than 15 characters are cut to their first 14, so the tag is at most 22
     * characters: a 20-character type yields 8 + 14 = 22. A type of exactly 15 characters gives a
     * 23-character tag unchanged.
     */
    private static String buildTag(String errorType) {
        int errorTypeLength = errorType.length();
        if (errorTypeLength > 23 - prefixLength) {
            errorType = "TAP_SDK_" + errorType.substring(0, 23 - prefixLength - 1);
        } else {
            errorType = "TAP_SDK_" + errorType;
        }

        return errorType;
    }

    /**
     * Setting a level also turns logging on; within this class nothing turns it off again.
     */
    public static void setLogLevel(int newLogLevel) {
        loggingEnabled = true;
        logLevel = newLogLevel;
    }

    /**
     * Levels outside VERBOSE through ERROR, such as ASSERT, print nothing.
     */
    private static void printLog(int level, String tag, String message, Throwable throwable) {
        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, message, throwable);
                break;
            case Log.DEBUG:
                Log.d(tag, message, throwable);
                break;
            case Log.INFO:
                Log.i(tag, message, throwable);
                break;
            case Log.WARN:
                Log.w(tag, message, throwable);
                break;
            case Log.ERROR:
                Log.e(tag, message, throwable);
                break;
        }
    }

    private static void logInternal(boolean suppressError, int level, String tag, String message) {
        logChunked(suppressError, level, tag, message, null);
    }

    private static void logChunked(boolean suppressError, int level, String defaultTag,
                                   String message, Throwable throwable) {
        if (!shouldLog(suppressError, level)) {
            return;
        }

        final int fragmentSize = 1000;
        // Example: 2500 characters give a count of 2 and three passes covering 0–1000, 1000–2000
        // and 2000–2500. A length that is an exact multiple, or an empty message, adds a final
        // empty piece. Any throwable is printed with every piece.
        int fragmentCount = message.length() / fragmentSize;
        for (int i = 0; i <= fragmentCount; i++) {
            int start = i * fragmentSize;
            int end = (i + 1) * fragmentSize;
            end = end > message.length() ? message.length() : end;
            String substring = message.substring(start, end);
            printLog(level, defaultTag, substring, throwable);
        }

    }

    public static void logError(String tag, String message) {
        logInternal(false, Log.ERROR, buildTag(tag), message);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        logChunked(false, Log.ERROR, buildTag(tag), message, throwable);
    }

    public static void logDefaultError(String message, Throwable throwable) {
        logChunked(false, Log.ERROR, defaultTag(), message, throwable);
    }

    public static void logInfo(boolean suppressError, String tag, String message) {
        logInternal(suppressError, Log.INFO, buildTag(tag), message);
    }

    public static void logDebug(boolean suppressError, String message) {
        logInternal(suppressError, Log.DEBUG, defaultTag(), message);
    }

    public static void logDebugWithTag(boolean suppressError, String tag, String message) {
        logInternal(suppressError, Log.DEBUG, buildTag(tag), message);
    }

    private static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * Example: after setLogLevel(Log.INFO), a DEBUG call fails the last check because INFO is
     * above DEBUG. WARN and ERROR return true before logging is even checked.
     */
    private static boolean shouldLog(boolean suppressError, int level) {
        if (level >= Log.WARN) {
            // always log warnings or errors
            return true;
        }
        if (!isLoggingEnabled()) {
            // don't log if logging is not enabled
            return false;
        }
        if (suppressError) {
            // don't log if this message is suppressed
            return false;
        }
        // only log if we are okay with this level
        return logLevel <= level;
    }

    private static String defaultTag() {
        return buildTag("");
    }

    public static void logWarning(String message) {
        logInternal(false, Log.WARN, defaultTag(), message);
    }

    public static void logWarningWithTag(String tag, String message) {
        logInternal(false, Log.WARN, buildTag(tag), message);
    }
}
