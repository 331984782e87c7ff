/*
 * Holds one frame: its format, size, pixel planes and an untyped info object, plus a public closed
 * flag. Getters return the stored array and buffers themselves, so callers share them. close()
 * only sets the flag, so reads still work afterwards; ImageTest reads that flag to confirm a
 * conversion released its input.
 */
package image;

import java.nio.ByteBuffer;

public class CapturedImage {
    private final int format, width, height;
    private final Plane[] planes;
    /**
     * Untyped; ImageTest stores a CaptureResultImageInfo here to pass a tag bundle along.
     */
    private final Object imageInfo;
    public boolean closed;

    public CapturedImage(int format, int width, int height, Plane[] planes, Object imageInfo) {
        this.format = format;
        this.width = width;
        this.height = height;
        // May be null: ImageTest builds a YUV frame with no planes for a capture that is expected
        // to succeed without them.
        this.planes = planes;
        this.imageInfo = imageInfo;
    }

    public int getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Plane[] getPlanes() {
        return planes;
    }

    public Object getImageInfo() {
        return imageInfo;
    }

    public void close() {
        closed = true;
    }

    public static final class Plane {
        private final ByteBuffer buffer;
        /**
         * Row stride is the byte step from one row to the next, pixel stride the step from one
         * pixel to the next. A 4-wide RGBA plane has 16 and 4.
         */
        private final int rowStride, pixelStride;

        public Plane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public int getRowStride() {
            return rowStride;
        }

        public int getPixelStride() {
            return pixelStride;
        }
    }
}
