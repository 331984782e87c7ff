/*
 * Groups the outputs of one capture conversion: payload, EXIF wrapper, format, size, crop,
 * clockwise rotation, sensor-to-buffer matrix and tag bundle. Every field is final but holds the
 * caller's objects, so a Rect passed in stays shared, which ImageTest checks with assertSame.
 */
package capture;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.impl.TagBundle;

import imageutil.Exif;

public final class CapturePacket {
    /**
     * Untyped; the tests put a CapturedImage here when they ask for a postview Bitmap.
     */
    public final Object data;
    public final Exif exif;
    public final int format;
    public final Size size;
    public final Rect cropRect;
    public final int rotationDegrees;
    public final Matrix sensorToBufferTransform;
    public final TagBundle tagBundle;

    public CapturePacket(Object data, Exif exif, int format, Size size, Rect cropRect, int rotationDegrees,
                         Matrix sensorToBufferTransform, TagBundle tagBundle) {
        this.data = data;
        this.exif = exif;
        this.format = format;
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransform = sensorToBufferTransform;
        this.tagBundle = tagBundle;
    }
}
