/*
 * Shows the consent dialog fragment for an activity and wires its events back through
 * DialogListenerBridge. showDialog removes any fragment already tagged "dialog" in the same
 * transaction before showing the new one. It then sets the static shown flag, which every
 * presenter shares and which the bridge clears when the dialog closes.
 */
package tapsell.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import ir.tapsell.plus.ConsentDialogFragment;

public class DialogPresenter {
    final DialogListener listener;
    final Activity activity;
    static boolean shown = false;

    private Activity getActivity() {
        return activity;
    }

    public DialogPresenter(Activity activity, DialogListener dialogListener) {
        listener = dialogListener;
        this.activity = activity;
    }

    public void showDialog() {
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        Fragment prev = getActivity().getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ConsentDialogFragment dialog = new ConsentDialogFragment();
        dialog.show(ft, "dialog");
        dialog.setConsentListener(new DialogListenerBridge(this));
        shown = true;
    }

}
