/*
 * Stand-in for the base ad SDK's show callback of a full-screen ad.
 */
package ir.tapsell.sdk;

public interface TapsellAdShowListener {
  void onOpened();

  void onClosed();

  void onRewarded(boolean completed);

  void onError(String message);
}
