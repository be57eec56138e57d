/*
 * Shows a non-cancelable consent dialog built from the dialog_consent layout, with fixed title and
 * description texts. The yes and no buttons first dismiss the dialog and then report acceptance or
 * refusal to the ConsentListener. The link opens the privacy policy page in a browser. Pausing
 * reports a close and dismisses the dialog. setConsentListener must be called before a button can
 * be clicked, because the click handlers call the listener without a null check, unlike onPause.
 */
package ir.tapsell.plus;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConsentDialogFragment
        extends DialogFragment {

    private ConsentListener consentListener;
    private TextView yesButton;
    private TextView noButton;
    private TextView titleView;
    private TextView descriptionView;
    private TextView linkView;

    private void setupClickListeners() {
        noButton.setOnClickListener(this::onNoClicked);
        yesButton.setOnClickListener(this::onYesClicked);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tvTitle);
        descriptionView = view.findViewById(R.id.tvDescription);
        yesButton = view.findViewById(R.id.tvYes);
        noButton = view.findViewById(R.id.tvNo);
        linkView = view.findViewById(R.id.tvLink);

        titleView.setText(R.string.consent_title);
        descriptionView.setText(R.string.consent_desc);
        linkView.setOnClickListener(this::openPrivacyPolicy);
    }

    private void openPrivacyPolicy(View view) {
        SdkUtils.openUrl(getActivity(), "https://play.adsdk.example/policies/privacy-policy/");
    }

    private void onNoClicked(View view) {
        dismiss();
        consentListener.onConsentDeclined();
    }

    private void onYesClicked(View view) {
        dismiss();
        consentListener.onConsentAccepted();
    }

    public void setConsentListener(ConsentListener consentListener) {
        this.consentListener = consentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_consent, container, false);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // Wraps a transparent background in a 20-pixel inset, replacing the window's default
        // background so the layout floats with a margin.
        InsetDrawable inset = new InsetDrawable(back, 20);
        getDialog().getWindow().setBackgroundDrawable(inset);
        // Back presses and outside touches cannot close the dialog, so the user has to choose yes
        // or no or leave the screen.
        this.setCancelable(false);
        bindViews(view);
        setupClickListeners();
        return view;
    }

    @Override
    public void onPause() {
        if (consentListener != null) {
            consentListener.onDialogClosed();
        }
        super.onPause();
        // Leaving the screen always closes the dialog; dismissAllowingStateLoss avoids an
        // exception if the host's state has already been saved.
        this.dismissAllowingStateLoss();
    }
}
