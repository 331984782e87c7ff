/*
 * Builds a Bitmap from the first plane only. Format RGBA_8888 is copied, JPEG and JPEG_R are
 * decoded. Any other format, or JPEG bytes that fail to decode, throws
 * UnsupportedOperationException.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;

import java.nio.ByteBuffer;

import image.CapturedImage;

public final class BitmapConverter {
    private BitmapConverter() {}

    public static boolean isJpegFormat(int format) {
        return format == ImageFormat.JPEG || format == ImageFormat.JPEG_R;
    }

    /** Copies an RGBA_8888 frame or decodes a JPEG one; any other frame can't be turned into a Bitmap. */
    public static Bitmap toBitmap(CapturedImage image) {
        final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        // Rewinds so that a buffer already read, for instance for EXIF, is read from its start.
        buffer.rewind();
        if (image.getFormat() == PixelFormat.RGBA_8888) {
            // ARGB_8888 memory is laid out as R,G,B,A bytes, matching RGBA_8888, so the copy is
            // direct. A 4x2 frame needs 32 bytes, and copyPixelsFromBuffer throws if the buffer
            // holds fewer.
            final Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            return bitmap;
        }
        if (isJpegFormat(image.getFormat())) {
            final byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray returns null for bytes it cannot decode, such as the two-byte JPEG
            // in ImageTest; that case falls through to the throw.
            if (bitmap != null) {
                return bitmap;
            }
        }
        throw new UnsupportedOperationException("Can't make a Bitmap of format " + image.getFormat());
    }
}
