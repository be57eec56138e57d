/*
 * Stand-in for the base ad SDK's request callback: the requested ad, or why there is none.
 */
package ir.tapsell.sdk;

public interface TapsellAdRequestListener<T> {
  void onRequestFilled(T ad);

  void onError(String message);
}
