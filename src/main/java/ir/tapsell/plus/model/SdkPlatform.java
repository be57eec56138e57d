/*
 * The host platform that each ad request and each load carries along.
 */
package ir.tapsell.plus.model;

public enum SdkPlatform {
    Android,
    Unity,
    Flutter,
    ReactNative
}
