package ir.tapsell.plus.adNetworks.tapsell;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import ir.tapsell.plus.VastRequestListener;
import ir.tapsell.sdk.preroll.TapsellPrerollAdsLoaderListener;
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader;
import ir.tapsell.sdk.preroll.l_2;

/**
 * Only the AdsLoader overload reaches the captured listener. The ImaAdsLoader overload is passed
 * to l_2.b together with this object.
 */
class TapsellVastAd$2 implements TapsellPrerollAdsLoaderListener {
           final VastRequestListener val$listener;

     TapsellVastAd$2(VastRequestListener listener) {
          this.val$listener = listener;
     }

     @Override
     public void onAdsLoaderCreated(AdsLoader loader) {
          val$listener.onAdsLoaderCreated(loader);
     }

     @Override
     public void onAdsLoaderCreated(ImaAdsLoader loader) {
          l_2.b(this, loader);
     }
}
