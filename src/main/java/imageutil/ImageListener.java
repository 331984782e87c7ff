/*
 * Callback pair: a start notice and a request to close.
 */
package imageutil;

public interface ImageListener {
    void onStart();

    void close();
}
