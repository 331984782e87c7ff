/*
 * Empty marker type; capture packets and image info carry values of it.
 */
package androidx.camera.core.impl;

public interface TagBundle {
}
