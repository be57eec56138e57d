/*
 * Holds a placement's id, its network-side id, the network config and the loader.
 */
package com.adivery.sdk

import android.content.Context

internal class PlacementEntry<S>(
    val placementId: String,
    val networkPlacement: String,
    val network: AdServerRequest.NetworkConfig,
    val stream: AsyncAdLoader<S, Context?>
)
