/*
 * Checks UnityPlayer.currentActivity: false when there is none, or when it is finishing or already
 * destroyed.
 */
package unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Whether Unity's current activity can still take ads.
 */
public abstract class ActivityChecker {
    public static boolean isActivityAlive() {
        Activity activity = UnityPlayer.currentActivity;
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
