/*
 * Runs work either on the main thread, through a lazily created main-looper Handler, or in the
 * background on one lazily created single-thread scheduled executor. Background tasks therefore
 * run one at a time in submission order. postSafely swallows exceptions thrown by the task;
 * runOnMainThread lets them propagate on the main thread.
 */
package ir.tapsell.plus;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ThreadUtils {
    private static ScheduledExecutorService executor;
    private static Handler mainHandler;

    private static synchronized void initExecutor() {
        if (executor == null)
            executor = Executors.newSingleThreadScheduledExecutor();
    }

    private static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            // no-op
        }
    }

    private static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void postSafely(final Runnable runnable) {
        if (mainHandler == null)
            initMainHandler();
        mainHandler.post(() -> runSafely(runnable));
    }

    public static void runOnMainThread(Runnable runnable) {
        if (mainHandler == null)
            initMainHandler();
        mainHandler.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        if (executor == null)
            initExecutor();
        // submit keeps any exception inside the returned Future, which is discarded here, so
        // background failures are not thrown.
        executor.submit(runnable);
    }
}
