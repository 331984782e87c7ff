/*
 * Converts one hex character to 0 to 15, accepting both letter cases ('a' and 'A' both give 10),
 * and throws IllegalArgumentException for anything else.
 */
package hex;

public final class HexUtils {
    private HexUtils() {}

    public static int decodeDigit(char c) {
        final int digit = Character.digit(c, 16);
        if (digit < 0) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return digit;
    }
}
