/*
 * Null guard that takes the message first, then the value, and throws NullPointerException with
 * that message.
 */
package util;

import java.util.Objects;

public final class ImageUtils {
    private ImageUtils() {}

    public static void requireNonNull(String message, Object value) {
        Objects.requireNonNull(value, message);
    }
}
