/*
 * An empty class; it has no fields or behaviour to rely on.
 */
package ir.tapsell.sdk.sentry.model.contexts;

public class ContextsInterface {
}
