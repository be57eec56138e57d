/*
 * Stand-in for IronSource's Placement: the placement a rewarded event is about; the project reads
 * nothing from it.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
}
