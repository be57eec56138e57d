/*
 * Stand-in for Facebook's Audience Network; the plug-in only checks that it is present.
 */
package com.facebook.ads;

/**
 * Empty, unlike Facebook's class, which has initialize.
 */
public class AudienceNetworkAds {
}
