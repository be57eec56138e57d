/*
 * Receives the consent dialog's results: accepted, declined, or closed when the dialog pauses.
 */
package ir.tapsell.plus;

public interface ConsentListener {
    void onConsentAccepted();

    void onConsentDeclined();

    void onDialogClosed();
}
