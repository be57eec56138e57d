package ir.tapsell.plus.adNetworks.tapsell;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import ir.tapsell.plus.VastRequestListener;
import ir.tapsell.sdk.preroll.TapsellPrerollAdsLoaderListener;
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader;
import ir.tapsell.sdk.preroll.l_2;

/**
 * Only the ImaAdsLoader overload reaches the captured listener. The AdsLoader overload is passed
 * to l_2.a together with this object.
 */
class TapsellVastAd$4 implements TapsellPrerollAdsLoaderListener {
           final VastRequestListener val$listener;

     TapsellVastAd$4(VastRequestListener listener) {
          this.val$listener = listener;
     }

     @Override
     public void onAdsLoaderCreated(AdsLoader loader) {
          l_2.a(this, loader);
     }

     @Override
     public void onAdsLoaderCreated(ImaAdsLoader loader) {
          val$listener.onAdsLoaderCreated(loader);
     }
}
