/*
 * Wraps an ExifReader and reduces its orientation tag to a clockwise turn of 0, 90, 180 or 270
 * degrees.
 */
package imageutil;

import android.media.ExifInterface;

import exif.ExifReader;

public final class Exif {
    private final ExifReader reader;

    public Exif(ExifReader reader) {
        this.reader = reader;
    }

    /** Clockwise degrees that the EXIF orientation asks for; the flips count as their rotation. */
    public int getRotation() {
        // A missing tag reads as ORIENTATION_NORMAL and gives 0. Each mirrored value shares the
        // turn of the case it is grouped with. FLIP_HORIZONTAL, which has no turn, and any unknown
        // value fall to 0.
        switch (reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 270;
            default:
                return 0;
        }
    }
}
