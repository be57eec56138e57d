/*
 * Declares no members; public types in this package implement or extend it as a marker.
 */
package ir.tapsell.plus;

public interface NoProguard {

}
