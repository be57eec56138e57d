/*
 * Treats cancelling an AdDialog as a press of its negative button. It calls the stored click
 * listener with BUTTON_NEGATIVE and the stored dialog, not the interface passed in.
 */
package ir.tapsell.sdk.advertiser;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final VideoAdView adView;
    final DialogInterface.OnClickListener listener;
    final AdDialog dialog;

    DialogCancelListener(VideoAdView videoAdView, DialogInterface.OnClickListener onClickListener, AdDialog adDialog) {
        adView = videoAdView;
        listener = onClickListener;
        dialog = adDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
