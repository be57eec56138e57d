/*
 * Collects SCAR signals by asking GMA to generate query info for one placement. A call without a
 * placement id goes through the base class's error reporting and generates nothing. A call with an
 * id starts generation, and its result passes through QueryInfoCallback into a
 * SignalListenerCallback. That SignalListenerCallback holds both listeners and the query-info
 * store given to this provider.
 */
package gma.signal;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import scarsignals.PlacementInfoStore;
import scarsignals.SignalListenerCallback;
import scarsignals.SignalsCollectorBase;
import scarsignals.SignalsLoadListener;

/** Generates signals from GMA query info. */
public class ScarSignalProvider extends SignalsCollectorBase {

  /**
   * Supplied by the caller rather than created here, and handed to every SignalListenerCallback
   * this provider builds.
   */
  private PlacementInfoStore<QueryInfo> queryInfoStore;

  public ScarSignalProvider(PlacementInfoStore<QueryInfo> queryInfoStore) {
    this.queryInfoStore = queryInfoStore;
  }

  @Override
  public void collectSignals(
      Context context,
      boolean isRewardedInterstitialAd,
      com.unity3d.scar.adapter.common.a_2 signalCollectionListener,
      SignalsLoadListener signalCollectionLoadListener) {
    // Signals cannot be collected without a placement id
    String message = "GMA v1950 - SCAR signal retrieval required a placementId";
    reportError(message, signalCollectionListener, signalCollectionLoadListener);
  }

  @Override
  public void collectSignalsForPlacement(
      Context context,
      String placementId,
      boolean isRewardedInterstitialAd,
      com.unity3d.scar.adapter.common.a_2 signalCollectionListener,
      SignalsLoadListener signalCollectionLoadListener) {
    AdRequest adRequest = new AdRequest.Builder().build();

    // A rewarded-interstitial request asks for REWARDED format query info; every other request
    // uses INTERSTITIAL.
    QueryInfo.generate(
        context,
        isRewardedInterstitialAd ? AdFormat.REWARDED : AdFormat.INTERSTITIAL,
        adRequest,
        new QueryInfoCallback(
            placementId,
            new SignalListenerCallback<>(
                signalCollectionListener, queryInfoStore, signalCollectionLoadListener)));
  }
}
