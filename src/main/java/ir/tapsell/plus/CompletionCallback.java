/*
 * Callback with a single method, onComplete, taking no arguments and returning nothing.
 */
package ir.tapsell.plus;

public interface CompletionCallback {
    void onComplete();
}
