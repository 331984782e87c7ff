// Stand-in for CameraX's ImageProcessingUtil: only the YUV_420_888 to RGBA conversion that CameraHelper calls.
package androidx.camera.core;

import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

import image.CapturedImage;
import image.ConvertedImage;
import image.SafeImageReader;
import imageutil.Transforms;

public final class ImageProcessingUtil {
    private ImageProcessingUtil() {}

    /**
     * Converts the Y, U and V planes (full-range BT.601) into rgbBuffer and, turned clockwise by
     * rotationDegrees, into an image of the reader. Null when the frame is not YUV_420_888, the
     * rotation is not a right angle or the reader has no image left.
     */
    public static ConvertedImage convertYUVToRGB(CapturedImage image, SafeImageReader reader, ByteBuffer rgbBuffer,
                                                 int rotationDegrees, boolean onePixelShiftEnabled) {
        // onePixelShiftEnabled is ignored in this stub, while CameraX passes it on to its native
        // conversion.
        final int w = image.getWidth(), h = image.getHeight();
        if (image.getFormat() != ImageFormat.YUV_420_888 || rotationDegrees % 90 != 0) {
            return null;
        }
        final ConvertedImage output = reader.acquireNextImage();
        if (output == null) {
            return null;
        }
        final CapturedImage.Plane[] planes = image.getPlanes();
        final ByteBuffer out = output.getPlanes()[0].getBuffer();
        final int degrees = Transforms.within360(rotationDegrees);
        final int outWidth = degrees % 180 == 0 ? w : h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                final int luma = sample(planes[0], x, y);
                final int u = sample(planes[1], x / 2, y / 2) - 128, v = sample(planes[2], x / 2, y / 2) - 128;
                final int at = (y * w + x) * 4;
                rgbBuffer.put(at, clamp(luma + 1.402 * v));
                rgbBuffer.put(at + 1, clamp(luma - 0.344136 * u - 0.714136 * v));
                rgbBuffer.put(at + 2, clamp(luma + 1.772 * u));
                rgbBuffer.put(at + 3, (byte) 255);
                final int ox = degrees == 0 ? x : degrees == 90 ? h - 1 - y : degrees == 180 ? w - 1 - x : y;
                final int oy = degrees == 0 ? y : degrees == 90 ? x : degrees == 180 ? h - 1 - y : w - 1 - x;
                out.putInt((oy * outWidth + ox) * 4, rgbBuffer.getInt(at));
            }
        }
        return output;
    }

    private static int sample(CapturedImage.Plane plane, int x, int y) {
        return plane.getBuffer().get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xff;
    }

    private static byte clamp(double value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }
}
