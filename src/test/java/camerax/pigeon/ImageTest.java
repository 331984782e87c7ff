/*
 * Checks postview frames becoming Bitmaps and processing inputs becoming capture packets, under
 * Robolectric with native graphics. Postview cases cover YUV and JPEG at several turns plus the
 * failures reported. Capture cases cover JPEG EXIF rotation, pass-through of other requests and
 * frames, and the rotation quirk that keeps the request's turn.
 */
package camerax.pigeon;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import capture.CapturePacket;
import image.CaptureException;
import image.CapturedImage;
import image.ImageConfig;
import imageinfo.CaptureResultImageInfo;
import processing.ProcessingInput;
import quirk.DeviceQuirks;
import shared.DefaultCaptureResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {
    /**
     * CameraHelper(4) receives a packet whose data is the frame and whose rotation is the
     * requested turn.
     */
    private static Object postview(CapturedImage frame, int rotation) throws Exception {
        return new CameraHelper(4).convertImage(new CapturePacket(frame, null, frame.getFormat(), null, null, rotation, null, null));
    }

    /**
     * A CameraHelper built with an ImageConfig turns a frame plus request into a packet; the
     * matrix is identity.
     */
    private static CapturePacket capture(CapturedImage frame, int rotation, Rect crop) throws Exception {
        return (CapturePacket) new CameraHelper(new ImageConfig()).convertImage(
                new ProcessingInput(frame, new ProcessingInput.Request(rotation, crop, new Matrix())));
    }

    /**
     * Expects exactly width x height, with row 0 (topRow) or column 0 white and every other pixel
     * black.
     */
    private static void assertLeftColumnWhite(Bitmap bitmap, int width, int height, boolean topRow) {
        assertEquals(new Size(width, height), new Size(bitmap.getWidth(), bitmap.getHeight()));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // With topRow false, x == 0 is white, giving a left column; with true, y == 0 is
                // white, giving a top row.
                assertEquals((topRow ? y : x) == 0 ? Color.WHITE : Color.BLACK, bitmap.getPixel(x, y));
            }
        }
    }

    @Test
    public void postviewYuvBecomesRotatedBitmap() throws Exception {
        final CapturedImage frame = Inputs.yuv(2);
        // A clockwise quarter turn of the 4x2 frame gives 2x4 and moves its left column to the top
        // row.
        assertLeftColumnWhite((Bitmap) postview(frame, 90), 2, 4, true);
        // The conversion is expected to close its input frame.
        assertTrue(frame.closed);
        // Turn 0 keeps 4x2 with the white left column in place.
        assertLeftColumnWhite((Bitmap) postview(Inputs.yuv(1), 0), 4, 2, false);
    }

    @Test
    public void postviewJpegIsRotatedAndFailuresAreReported() throws Exception {
        // Turns of 90 and 270 give width 8 from a 16x8 frame, JPEG_R is handled like JPEG, and 0
        // keeps width 16.
        assertEquals(8, ((Bitmap) postview(Inputs.jpeg(ImageFormat.JPEG, 16, 8, 0), 90)).getWidth());
        assertEquals(8, ((Bitmap) postview(Inputs.jpeg(ImageFormat.JPEG_R, 16, 8, 0), 270)).getWidth());
        assertEquals(16, ((Bitmap) postview(Inputs.jpeg(ImageFormat.JPEG, 16, 8, 0), 0)).getWidth());
        // A 1x1 NV21 frame is expected to raise IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> postview(Inputs.bytes(ImageFormat.NV21, 1, 1, new byte[1]), 0));
        // Two bytes that are not a JPEG fail to decode and must surface as CaptureException with
        // this exact message.
        assertEquals("Can't convert JPEG to bitmap", assertThrows(CaptureException.class,
                () -> postview(Inputs.bytes(ImageFormat.JPEG, 1, 1, new byte[]{1, 2}), 0)).getMessage());
        // 45 is not a quarter turn and is expected to fail as CaptureException.
        assertThrows(CaptureException.class, () -> postview(Inputs.yuv(1), 45));
    }

    @Test
    public void jpegCaptureTakesExifRotation() throws Exception {
        // EXIF says 90 while the request says 0, so the EXIF turn is expected to apply.
        final CapturedImage frame = Inputs.jpeg(ImageFormat.JPEG, 8, 4, ExifInterface.ORIENTATION_ROTATE_90);
        final CapturePacket packet = capture(frame, 0, new Rect(0, 0, 8, 4));
        // Size and crop come back turned: 8x4 becomes 4x8, and the full crop (0,0,8,4) becomes
        // (0,0,4,8).
        assertEquals(new Size(4, 8), packet.size);
        assertEquals(new Rect(0, 0, 4, 8), packet.cropRect);
        assertEquals(90, packet.rotationDegrees);
        // Reading EXIF must leave the JPEG buffer at position 0 for later readers.
        assertEquals(0, frame.getPlanes()[0].getBuffer().position());
        // The tag bundle is expected to be a DefaultCaptureResult of kind 11.
        assertEquals(11, ((DefaultCaptureResult) packet.tagBundle).kind);
    }

    @Test
    public void otherCapturesKeepTheRequest() throws Exception {
        final Rect crop = new Rect(1, 1, 3, 2);
        // A nonzero request turn keeps size and crop as given, even though EXIF also says 90.
        CapturePacket packet = capture(Inputs.jpeg(ImageFormat.JPEG, 8, 4, ExifInterface.ORIENTATION_ROTATE_90), 90, crop);
        assertEquals(new Size(8, 4), packet.size);
        assertEquals(crop, packet.cropRect);
        assertEquals(90, packet.rotationDegrees);

        final DefaultCaptureResult result = new DefaultCaptureResult(3);
        // A YUV frame with no planes: the size comes from its stated 4x2, and the tag bundle from
        // the info's capture result.
        final CapturedImage yuv = new CapturedImage(ImageFormat.YUV_420_888, 4, 2, null, new CaptureResultImageInfo(result));
        packet = capture(yuv, 180, crop);
        assertEquals(new Size(4, 2), packet.size);
        // assertSame confirms the packet keeps the caller's Rect rather than a copy.
        assertSame(crop, packet.cropRect);
        assertEquals(180, packet.rotationDegrees);
        assertSame(result, packet.tagBundle);

        // QUIRKS is a static map shared by all tests, so it is cleared in finally whether or not
        // the capture throws.
        DeviceQuirks.QUIRKS.put(ImageCaptureRotationOptionQuirk.class, new ImageCaptureRotationOptionQuirk());
        try {
            packet = capture(Inputs.jpeg(ImageFormat.JPEG, 8, 4, ExifInterface.ORIENTATION_ROTATE_90), 0, crop);
        } finally {
            DeviceQuirks.QUIRKS.clear();
        }
        // With the quirk, the EXIF turn is not applied: size stays 8x4 and rotation 0, yet the
        // EXIF wrapper is still attached.
        assertEquals(new Size(8, 4), packet.size);
        assertSame(crop, packet.cropRect);
        assertEquals(0, packet.rotationDegrees);
        assertNotNull(packet.exif);
    }
}
