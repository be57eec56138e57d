/*
 * Stand-in for Mintegral's MBridgeIds: the ids an event is about; the project reads nothing from
 * it.
 */
package com.mbridge.msdk.out;

public class MBridgeIds {
}
