/*
 * Helpers that forward interstitial, rewarded and log events to PlacementEventRelay listeners in
 * two ways. The Set extensions call the method on every relay in the set. The HashMap extensions
 * look up the single relay stored under the placement id and call only that one. Each helper
 * passes placementId on unchanged as the first argument.
 */
package com.adivery.sdk

/**
 * A relay that is in the set gets the event whatever placement it was registered for, so each
 * relay must check placementId itself if it cares.
 */
internal fun Set<PlacementEventRelay>.broadcastInterstitialClicked(placementId: String) {
    for (relay in this) {
        relay.onInterstitialAdClicked(placementId)
    }
}

internal fun Set<PlacementEventRelay>.broadcastInterstitialClosed(placementId: String) {
    for (relay in this) {
        relay.onInterstitialAdClosed(placementId)
    }
}

internal fun Set<PlacementEventRelay>.broadcastInterstitialLoaded(placementId: String) {
    for (relay in this) {
        relay.onInterstitialAdLoaded(placementId)
    }
}

internal fun Set<PlacementEventRelay>.broadcastInterstitialShown(placementId: String) {
    for (relay in this) {
        relay.onInterstitialAdShown(placementId)
    }
}

/**
 * When no relay is stored under placementId, get returns null and the safe call makes this a
 * no-op, with no error or fallback.
 */
internal fun HashMap<String, PlacementEventRelay>.dispatchInterstitialClicked(placementId: String) {
    get(placementId)?.onInterstitialAdClicked(placementId)
}

internal fun HashMap<String, PlacementEventRelay>.dispatchInterstitialClosed(placementId: String) {
    get(placementId)?.onInterstitialAdClosed(placementId)
}

internal fun HashMap<String, PlacementEventRelay>.dispatchInterstitialLoaded(placementId: String) {
    get(placementId)?.onInterstitialAdLoaded(placementId)
}

internal fun HashMap<String, PlacementEventRelay>.dispatchInterstitialShown(placementId: String) {
    get(placementId)?.onInterstitialAdShown(placementId)
}

/**
 * The reason text is passed to each relay's log exactly as given.
 */
internal fun Set<PlacementEventRelay>.broadcastLog(placementId: String, reason: String) {
    for (relay in this) {
        relay.log(placementId, reason)
    }
}

internal fun HashMap<String, PlacementEventRelay>.dispatchLog(placementId: String, reason: String) {
    get(placementId)?.log(placementId, reason)
}

internal fun Set<PlacementEventRelay>.broadcastRewardedClicked(placementId: String) {
    for (relay in this) {
        relay.onRewardedAdClicked(placementId)
    }
}

internal fun HashMap<String, PlacementEventRelay>.dispatchRewardedClicked(placementId: String) {
    get(placementId)?.onRewardedAdClicked(placementId)
}

/**
 * completed is forwarded as is, so every relay sees the same value for one close event.
 */
internal fun Set<PlacementEventRelay>.broadcastRewardedClosed(placementId: String, completed: Boolean) {
    for (relay in this) {
        relay.onRewardedAdClosed(placementId, completed)
    }
}

internal fun HashMap<String, PlacementEventRelay>.dispatchRewardedClosed(placementId: String, completed: Boolean) {
    get(placementId)?.onRewardedAdClosed(placementId, completed)
}

internal fun Set<PlacementEventRelay>.broadcastRewardedLoaded(placementId: String) {
    for (relay in this) {
        relay.onRewardedAdLoaded(placementId)
    }
}

internal fun HashMap<String, PlacementEventRelay>.dispatchRewardedLoaded(placementId: String) {
    get(placementId)?.onRewardedAdLoaded(placementId)
}

internal fun Set<PlacementEventRelay>.broadcastRewardedShown(placementId: String) {
    for (relay in this) {
        relay.onRewardedAdShown(placementId)
    }
}

internal fun HashMap<String, PlacementEventRelay>.dispatchRewardedShown(placementId: String) {
    get(placementId)?.onRewardedAdShown(placementId)
}
