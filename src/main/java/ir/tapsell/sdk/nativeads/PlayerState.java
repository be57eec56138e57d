/*
 * Visual states that VideoAdController switches its overlay between.
 */
package ir.tapsell.sdk.nativeads;

enum PlayerState {
    LOADING,
    PAUSED,
    PLAYING,
    MUTED,
    UNMUTED,
    ERROR,
    REPLAY
}
