/*
 * Two guards that throw NullPointerException for a null value; one names the parameter, the other
 * appends "must not be null" to the given expression text.
 */
package checks;

public final class NullChecks {
    private NullChecks() {}

    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message + " must not be null");
        }
    }
}
