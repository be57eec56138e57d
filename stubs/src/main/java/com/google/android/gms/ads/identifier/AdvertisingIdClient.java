/*
 * Stand-in for Google's advertising id client; the plug-in only checks that it is present.
 */
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
}
