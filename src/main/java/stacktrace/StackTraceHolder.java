/*
 * A lazily created singleton whose stack is captured once, in the field initialiser, when
 * getInstance first runs.
 */
package stacktrace;

/**
 * Holds the stack of the first call that initialised the plug-in, which the base ad SDK is given
 * to tell which host started it.
 */
public class StackTraceHolder {
    private static StackTraceHolder instance;
    private final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

    /**
     * synchronized so two first calls from different threads cannot create two instances and
     * capture two different stacks.
     */
    public static synchronized StackTraceHolder getInstance() {
        if (instance == null) {
            instance = new StackTraceHolder();
        }
        return instance;
    }

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }
}
