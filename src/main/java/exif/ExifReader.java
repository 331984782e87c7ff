/*
 * Reads EXIF tags from a stream through the platform ExifInterface; the constructor passes on its
 * IOException.
 */
package exif;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class ExifReader extends ExifInterface {
    public ExifReader(InputStream in) throws IOException {
        super(in);
    }
}
