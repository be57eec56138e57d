/*
 * Stand-in for the base ad SDK's standard banner view: shows the served title, with the asked size
 * as its content description.
 */
package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubs.StandInAds;

public class TapsellBannerView extends FrameLayout {
  public TapsellBannerView(Context context, String title, String bannerSize) {
    super(context);
    TextView text = new TextView(context);
    text.setText(title);
    addView(text);
    setContentDescription(bannerSize);
  }

  public void destroy() {
    StandInAds.print("Tapsell banner destroyed");
    removeAllViews();
  }
}
