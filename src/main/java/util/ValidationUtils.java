/*
 * Treats null, empty and whitespace-only ids, such as "  ", as invalid.
 */
package util;

public abstract class ValidationUtils {
    public static boolean isInvalidId(String id) {
        return id == null || id.trim().isEmpty();
    }
}
