/*
 * Stand-in for AppLovin's SDK settings; the plug-in only checks that it is present.
 */
package com.applovin.sdk;

/**
 * Empty, unlike AppLovin's settings class.
 */
public class AppLovinSdkSettings {
}
