/*
 * Empty model for the event's extra data; Gson writes it as {}.
 */
package ir.tapsell.sdk.sentry.model;

public class ExtraModel {
}
