/*
 * Stand-in for Unity Ads' UnityBannerSize: a banner's width and height in dp; the stand-in banner
 * has no content to size, so it keeps neither.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {}
}
