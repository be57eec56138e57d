/*
 * Drives the consent dialog through DialogPresenter in a Robolectric activity: it shows the
 * dialog, reads its title and description, follows the privacy link, answers Yes and then No, and
 * pauses the activity to see it close. Listener calls are collected in heard. Each show looks the
 * fragment up by its "dialog" tag and returns the dialog's root view.
 */
package tapsell.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ir.tapsell.plus.ConsentDialogFragment;
import ir.tapsell.plus.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 18: the consent dialog shows its texts; Yes, No and the privacy link do what the code says
 * and reach the listener; pausing closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogPresenterTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own set-up activity.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private final StringBuilder heard = new StringBuilder();

    private View show() {
        new DialogPresenter(activity, new DialogListener() {
            @Override
            public void onDialogShown(Activity a) {
                heard.append("shown ");
            }

            @Override
            public void onDialogDismissed(Activity a) {
                heard.append("dismissed ");
            }
        }).showDialog();
        // The fragment is added by a transaction that runs on the main looper, so the looper is
        // idled before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ConsentDialogFragment dialog = (ConsentDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        // The root view of any of the dialog's views gives access to the rest of them.
        return dialog.getDialog().findViewById(R.id.tvTitle).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void yesNoAndTheLinkReachTheListenerAndPausingCloses() {
        View root = show();
        assertEquals(activity.getString(R.string.consent_title), text(root, R.id.tvTitle));
        assertEquals(activity.getString(R.string.consent_desc), text(root, R.id.tvDescription));
        // The static shown flag is true once a dialog is up.
        assertTrue(DialogPresenter.shown);
        // The link starts an activity for the privacy URL, which is read back from Robolectric's
        // record of started activities.
        root.findViewById(R.id.tvLink).performClick();
        assertEquals("https://play.adsdk.example/policies/privacy-policy/", shadowOf(activity).getNextStartedActivity().getDataString());
        root.findViewById(R.id.tvYes).performClick();
        // Yes closes the first dialog, then a second one is shown and No closes it. onDialogShown
        // is not called on these paths, so heard holds only the two dismissals.
        show().findViewById(R.id.tvNo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dismissed dismissed ", heard.toString());
        show();
        // Fetched before pausing so the fragment can still be checked once the dialog has closed.
        ConsentDialogFragment dialog = (ConsentDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DialogPresenter.shown);
        // Passes whether the fragment has dropped its dialog or only hidden it.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }
}
