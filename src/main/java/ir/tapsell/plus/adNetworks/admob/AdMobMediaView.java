/*
 * A MediaView subclass whose every constructor ends in init, so the same child listener is
 * installed however the view is created, including inflation from XML layouts.
 */
package ir.tapsell.plus.adNetworks.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.nativead.MediaView;

import ir.tapsell.plus.NoProguard;

public class AdMobMediaView extends MediaView implements NoProguard {

    public AdMobMediaView(Context context) {
        super(context);
        init();
    }

    public AdMobMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdMobMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdMobMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The listener reacts to children added later, such as those the AdMob SDK inserts. Only
     * ImageView children are changed; other child types are left as they are, and removals are
     * ignored.
     */
    private void init() {
        // Images added by the SDK keep their aspect ratio
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }
}
