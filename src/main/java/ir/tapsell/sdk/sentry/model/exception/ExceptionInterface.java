package ir.tapsell.sdk.sentry.model.exception;

/**
 * The exception of a sentry event; no caller fills one yet.
 */
public class ExceptionInterface {
}
