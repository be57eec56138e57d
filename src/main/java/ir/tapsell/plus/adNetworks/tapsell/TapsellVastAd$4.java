package ir.tapsell.plus.adNetworks.tapsell;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import ir.tapsell.plus.VastRequestListener;
import ir.tapsell.sdk.preroll.TapsellPrerollAdsLoaderListener;
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader;
import ir.tapsell.sdk.preroll.PrerollAdsLoaderBinder;

/**
 * Only the ImaAdsLoader overload reaches the captured listener. The AdsLoader overload is passed
 * to PrerollAdsLoaderBinder.bindAdsLoader together with this object.
 */
class TapsellVastAd$4 implements TapsellPrerollAdsLoaderListener {
           final VastRequestListener listener;

     TapsellVastAd$4(VastRequestListener listener) {
          this.listener = listener;
     }

     @Override
     public void onAdsLoaderCreated(AdsLoader loader) {
          PrerollAdsLoaderBinder.bindAdsLoader(this, loader);
     }

     @Override
     public void onAdsLoaderCreated(ImaAdsLoader loader) {
          listener.onAdsLoaderCreated(loader);
     }
}
