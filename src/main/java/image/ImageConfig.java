/*
 * Empty final class; the tests pass an instance to choose the CameraHelper used for full captures.
 */
package image;

public final class ImageConfig {
}
