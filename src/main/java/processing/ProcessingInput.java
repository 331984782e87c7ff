/*
 * Pairs a captured frame with the request for processing it: clockwise rotation, crop rectangle
 * and sensor-to-buffer matrix, all held as passed. ImageTest expects JPEG requests with rotation 0
 * to take their turn from EXIF, and other requests to pass through unchanged.
 */
package processing;

import android.graphics.Matrix;
import android.graphics.Rect;

import image.CapturedImage;

public final class ProcessingInput {
    public final CapturedImage image;
    public final Request request;

    public ProcessingInput(CapturedImage image, Request request) {
        this.image = image;
        this.request = request;
    }

    public static final class Request {
        public final int rotationDegrees;
        public final Rect cropRect;
        public final Matrix sensorToBufferTransform;

        public Request(int rotationDegrees, Rect cropRect, Matrix sensorToBufferTransform) {
            this.rotationDegrees = rotationDegrees;
            this.cropRect = cropRect;
            this.sensorToBufferTransform = sensorToBufferTransform;
        }
    }
}
