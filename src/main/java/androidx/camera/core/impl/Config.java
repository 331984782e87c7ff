/*
 * Option declares no equals, so option keys such as OPTION_ROTATION compare by identity.
 */
package androidx.camera.core.impl;

public interface Config {
    final class Option {
    }
}
