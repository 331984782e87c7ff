/*
 * Checked failure of a capture conversion that keeps both the message and the underlying cause.
 */
package image;

public class CaptureException extends Exception {
    public CaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
