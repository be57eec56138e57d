/*
 * Stand-in for Unity Ads' start callback; the plug-in only checks that it is present.
 */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
}
