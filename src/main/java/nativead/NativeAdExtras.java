/*
 * Only message is kept; it stays null when nothing sets it.
 */
package nativead;

/**
 * What Unity reports with a failed AdMob native ad (JSON).
 */
public class NativeAdExtras {
    public String message;
}
