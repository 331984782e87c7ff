package image;

import android.graphics.PixelFormat;

import java.nio.ByteBuffer;

/** An RGBA_8888 frame: one plane, four bytes a pixel. */
public final class ConvertedImage extends CapturedImage {
    public ConvertedImage(int width, int height) {
        // A 4x2 image gets a 32-byte buffer with 16-byte rows.
        super(PixelFormat.RGBA_8888, width, height,
                new Plane[]{new Plane(ByteBuffer.allocateDirect(width * height * 4), width * 4, 4)}, null);
    }
}
