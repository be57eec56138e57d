package ir.tapsell.plus.adNetworks.tapsell;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import ir.tapsell.plus.VastRequestListener;
import ir.tapsell.sdk.preroll.TapsellPrerollAdsLoaderListener;
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader;
import ir.tapsell.sdk.preroll.PrerollAdsLoaderBinder;

/**
 * Only the AdsLoader overload reaches the captured listener. The ImaAdsLoader overload is passed
 * to PrerollAdsLoaderBinder.bindImaAdsLoader together with this object.
 */
class TapsellVastAd$2 implements TapsellPrerollAdsLoaderListener {
           final VastRequestListener listener;

     TapsellVastAd$2(VastRequestListener listener) {
          this.listener = listener;
     }

     @Override
     public void onAdsLoaderCreated(AdsLoader loader) {
          listener.onAdsLoaderCreated(loader);
     }

     @Override
     public void onAdsLoaderCreated(ImaAdsLoader loader) {
          PrerollAdsLoaderBinder.bindImaAdsLoader(this, loader);
     }
}
