/*
 * Static methods that take a VastRequestListener with an IMA AdsLoader or an ImaAdsLoader; both
 * have empty bodies and do nothing.
 */
package ir.tapsell.plus;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import ir.tapsell.sdk.preroll.ima.ImaAdsLoader;

public final class VastAdsLoaderHelper {

    public static void attachAdsLoader(VastRequestListener listener, AdsLoader adsLoader ){
    }

    public static void attachImaAdsLoader(VastRequestListener listener, ImaAdsLoader imaAdsLoader){
    }
}
