/*
 * Builds small camera frames, temporary APK files and a component container that the tests hand to
 * CameraHelper. Each frame is a CapturedImage whose planes wrap plain byte arrays. A JPEG frame is
 * first written to a temporary file, so that ExifInterface can store an orientation, and its bytes
 * are then read back into a single plane.
 */
package camerax.pigeon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import component.ComponentContainer;
import image.CapturedImage;
import shared.ComponentKey;
import image.CapturedImage.Plane;

/** Inputs made for the tests and the example. */
final class Inputs {
    /** A 4x2 YUV frame whose left column is white; luma rows padded to 6 bytes, chroma pixelStride apart. */
    static CapturedImage yuv(int pixelStride) {
        // With width 4 and row stride 6, row 0 is bytes 0 to 3, bytes 4 and 5 are padding (the
        // 9s), and row 1 starts at byte 6. Only the first byte of each row is -1 (0xff), and 10
        // bytes are enough because the last row needs just 4.
        final byte[] luma = {-1, 0, 0, 0, 9, 9, -1, 0, 0, 0};
        // A 4x2 frame has 2x1 chroma samples, and -128 is the byte 0x80, the neutral chroma value.
        // With pixelStride 2 the second sample sits at index 2, and index 1 is the gap between
        // samples.
        final byte[] chroma = pixelStride == 1 ? new byte[]{-128, -128} : new byte[]{-128, 0, -128};
        return new CapturedImage(ImageFormat.YUV_420_888, 4, 2, new Plane[]{new Plane(ByteBuffer.wrap(luma), 6, 1),
                new Plane(ByteBuffer.wrap(chroma), 4, pixelStride), new Plane(ByteBuffer.wrap(chroma), 4, pixelStride)}, null);
    }

    /** A black JPEG frame, with the EXIF orientation given unless it is 0. */
    static CapturedImage jpeg(int format, int width, int height, int orientation) throws IOException {
        final File file = File.createTempFile("frame", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A new ARGB_8888 bitmap has every pixel at zero, and JPEG drops alpha, so the
            // compressed image is black.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With orientation 0 no EXIF orientation tag is written at all.
        if (orientation != 0) {
            final ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        // The file is read only after the stream is closed and any EXIF rewrite has been saved, so
        // the bytes include both.
        return bytes(format, width, height, Files.readAllBytes(file.toPath()));
    }

    static CapturedImage bytes(int format, int width, int height, byte[] bytes) {
        // Compressed data has no pixel rows, so both strides are 0.
        return new CapturedImage(format, width, height, new Plane[]{new Plane(ByteBuffer.wrap(bytes), 0, 0)}, null);
    }

    /** An APK holding the given entries. */
    static String apk(String... entries) throws IOException {
        final File file = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                // Entries are added with no content, because the lookups go only by entry names.
                // Closing the stream writes the zip directory.
                zip.putNextEntry(new ZipEntry(entry));
            }
        }
        return file.getPath();
    }

    /** A container holding a Context and a provider of ComponentKey. */
    static ComponentContainer container(Context context, Object provider) {
        // The container answers only Context and ComponentKey, and returns null for any other
        // type.
        return new ComponentContainer() {
            @Override
            public Object get(Class<?> type) {
                return type == Context.class ? context : null;
            }

            @Override
            public Object provider(Class<?> type) {
                return type == ComponentKey.class ? provider : null;
            }
        };
    }
}
