/*
 * Exposes one shared rotation option key; the private constructor stops instances.
 */
package androidx.camera.core.impl;

public final class CaptureConfig {
    public static final Config.Option OPTION_ROTATION = new Config.Option();

    private CaptureConfig() {}
}
