/*
 * Stand-in for Google UMP's form error: the stand-in's consent calls never fail, so it makes none.
 */
package com.google.android.ump;

public abstract class FormError {
  public abstract String getMessage();
}
