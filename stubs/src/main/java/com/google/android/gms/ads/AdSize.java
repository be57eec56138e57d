/*
 * Stand-in for Google Mobile Ads' banner size, written WIDTHxHEIGHT (the AdView stand-in shows it
 * as its content description).
 */
package com.google.android.gms.ads;

public class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
