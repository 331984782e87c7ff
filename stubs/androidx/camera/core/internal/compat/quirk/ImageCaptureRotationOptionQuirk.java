// Stand-in for CameraX's ImageCaptureRotationOptionQuirk: a device quirk type, known by its class.
package androidx.camera.core.internal.compat.quirk;

public final class ImageCaptureRotationOptionQuirk {
}
