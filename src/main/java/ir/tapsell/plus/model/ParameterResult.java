/*
 * Immutable once built; the no-argument constructor makes a passing result.
 */
package ir.tapsell.plus.model;

/**
 * The result of a parameter check: no message means the check passed.
 */
public class ParameterResult {
    private final String message;

    public ParameterResult() {
        this(null);
    }

    public ParameterResult(String message) {
        this.message = message;
    }

    public boolean hasError() {
        // An empty message still counts as an error: only null passes.
        return message != null;
    }

    public String getMessage() {
        return message;
    }
}
