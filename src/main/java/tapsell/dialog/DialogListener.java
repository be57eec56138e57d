package tapsell.dialog;

import android.app.Activity;

/**
 * Receives events from the consent dialog.
 */
public interface DialogListener {
    /**
     * Both callbacks receive the activity the presenter was built with.
     */
    void onDialogShown(Activity activity);

    void onDialogDismissed(Activity activity);
}
