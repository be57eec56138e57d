/*
 * An empty class; it has no fields or behaviour to rely on.
 */
package ir.tapsell.sdk.sentry.model.message;

public class MessageInterface {
}
