/*
 * Empty abstract base type for per-network consent extras.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers;

public abstract class GdprExtras {

    public GdprExtras() {
    }
}
