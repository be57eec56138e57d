/*
 * Loads GMA rewarded and rewarded-interstitial ads for SCAR, using query info stored per placement
 * id. The constructor creates one PlacementInfoStore and gives it to a QueryInfoSignalsCollector
 * assigned to the inherited a. The collector and both load methods therefore share a single store.
 * Each load method builds its ad object, then wraps the loadAd call in a Runnable passed to k_2.a.
 * When that load succeeds, the ad goes into the inherited b under its placement id.
 */
package scar.adapter.rewarded;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import gmaads.ScarRewardedAd;
import gmaads.ScarRewardedInterstitialAd;

import gmacollection.QueryInfoSignalsCollector;

import scarmodels.AdLoadListener;
import scarmodels.ScarAdMetadata;

import scarsignals.PlacementInfoStore;

public class ScarRewardedAdapter extends j_2 {

  private PlacementInfoStore<QueryInfo> queryInfoStore;

  public ScarRewardedAdapter(d_2 gmaEventSender) {
    super(gmaEventSender);
    queryInfoStore = new PlacementInfoStore<QueryInfo>();
    this.a = new QueryInfoSignalsCollector(queryInfoStore);
  }

  @Override
  public void d(final Context context, final ScarAdMetadata adConfig, final h_2 rewardedAdLoadCallback) {
    // The store is read here, when d is called, rather than inside the Runnable.
    final ScarRewardedAd rewardedAd =
        new ScarRewardedAd(
            context, queryInfoStore.get(adConfig.getPlacementId()), adConfig, this.d, rewardedAdLoadCallback);
    k_2.a(
        new Runnable() {
          public void run() {
            rewardedAd.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    // Registration happens only from onAdLoaded, keyed by the same placement id
                    // used for the store lookup.
                    ScarRewardedAdapter.this.b.put(adConfig.getPlacementId(), rewardedAd);
                  }
                });
          }
        });
  }
  
  @Override
  public void e(
      final Context context,
      final ScarAdMetadata adConfig,
      final g rewardedInterstitialAdLoadCallback) {
    // Same flow as d, but for a rewarded interstitial reported through the g callback.
    final ScarRewardedInterstitialAd rewardedInterstitialAd =
        new ScarRewardedInterstitialAd(
            context,
            queryInfoStore.get(adConfig.getPlacementId()),
            adConfig,
            d,
            rewardedInterstitialAdLoadCallback);
    k_2.a(
        new Runnable() {
          public void run() {
            rewardedInterstitialAd.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    ScarRewardedAdapter.this.b.put(adConfig.getPlacementId(), rewardedInterstitialAd);
                  }
                });
          }
        });
  }
}
