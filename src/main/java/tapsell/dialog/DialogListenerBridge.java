/*
 * Relays consent dialog events to the DialogPresenter that created it. Closing clears the
 * presenter's static shown flag. Accepting and declining both call onDialogDismissed on the
 * presenter's listener, but only when a listener is set.
 */
package tapsell.dialog;

import ir.tapsell.plus.ConsentListener;

class DialogListenerBridge implements ConsentListener {

  final DialogPresenter owner;

  DialogListenerBridge(DialogPresenter dialogPresenter) {
    this.owner = dialogPresenter;
  }

  @Override
  public void onDialogClosed() {
    DialogPresenter.shown = false;
  }

  @Override
  public void onConsentDeclined() {
    if (owner.listener != null) owner.listener.onDialogDismissed(owner.activity);
  }

  @Override
  public void onConsentAccepted() {
    if (owner.listener != null) owner.listener.onDialogDismissed(owner.activity);
  }
}
