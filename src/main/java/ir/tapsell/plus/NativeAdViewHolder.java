/*
 * Plain holder of the views of one native ad layout, including a Google Mobile Ads MediaView, with
 * no behavior of its own.
 */
package ir.tapsell.plus;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.nativead.MediaView;

class NativeAdViewHolder {
    View titleView;
    View descriptionView;
    View advertiserView;
    View priceView;
    View ctaButton;
    ImageView iconView;
    ImageView imageView;
    MediaView mediaView;
    View rootView;
    View adChoicesView;

}
