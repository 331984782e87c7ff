/*
 * Runs under Robolectric with native graphics, so Bitmap pixels and JPEG decoding are real. It
 * covers postview conversion, a full JPEG capture, the fallback-strategy and deferred-component
 * channels, byte helpers, library lookup in an archive, algorithm and component creation, summary
 * text and quiet closing.
 */
package camerax.pigeon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.preference.EditTextPreference;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import capture.CapturePacket;
import embedding.EngineMessenger;
import image.CapturedImage;
import image.ImageConfig;
import messaging.TaskQueues;
import processing.ProcessingInput;
import proxyapi.FallbackStrategyHandler.Strategy;
import proxyapi.PigeonOptions;

/** Plays the host: each job once, on input made here, printing what comes back. Not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
    /**
     * Wraps the frame as the packet's data with no EXIF, size or crop and asks CameraHelper(4) for
     * a postview, which is expected to be a Bitmap. It returns the size as WxH.
     */
    private static String postview(CapturedImage frame) throws Exception {
        final Bitmap bitmap = (Bitmap) new CameraHelper(4).convertImage(new CapturePacket(frame, null, frame.getFormat(), null, null, 90, null, null));
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static Object send(EngineMessenger messenger, String channel, Object message) {
        // A null reply would throw inside decodeMessage, so every channel used here must have a
        // handler.
        return TaskQueues.DEFAULT.decodeMessage(messenger.send(channel, TaskQueues.DEFAULT.encodeMessage(message)));
    }

    @Test
    public void run() throws Exception {
        final PrintStream out = System.out;
        final Context context = RuntimeEnvironment.getApplication();
        // ImageTest expects 2x4 for the YUV frame turned 90, and width 8 for the 16x8 JPEG.
        out.println("4x2 YUV, 16x8 JPEG turned 90: " + postview(Inputs.yuv(2)) + ", " + postview(Inputs.jpeg(ImageFormat.JPEG, 16, 8, 0)));
        // The request has rotation 0 and a full 8x4 crop, so the turn is expected to come from the
        // frame's EXIF orientation.
        final CapturePacket packet = (CapturePacket) new CameraHelper(new ImageConfig()).convertImage(new ProcessingInput(
                Inputs.jpeg(ImageFormat.JPEG, 8, 4, 6), new ProcessingInput.Request(0, new Rect(0, 0, 8, 4), new Matrix())));
        out.println("8x4 JPEG, EXIF 90: " + packet.size + " crop " + packet.cropRect + " rotation " + packet.rotationDegrees);

        final EngineMessenger messenger = new EngineMessenger();
        final PigeonOptions options = new PigeonOptions();
        FallbackStrategySetup.setUp(messenger, options);
        // A stored strategy replies [null], so this prints "[null]" before the kept rule and
        // quality.
        out.print(send(messenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityThan", Arrays.asList(1L, "FHD")));
        final Strategy strategy = (Strategy) options.apiHolder.instances.get(1L);
        out.println(", kept " + strategy.rule + " " + strategy.quality);
        new CameraHelper(messenger);
        // The reply is expected to be a 3-item error that names the method, as ChannelTest checks.
        out.println(send(messenger, "flutter/deferredcomponent", Arrays.asList("getDeferredComponentInstallState", null)));

        out.println(Arrays.toString(CameraHelper.hexToBytes("cafe").data) + " " + CameraHelper.stringToBytes("h\u00e9").data.length + " bytes");
        // Points the application's sourceDir at an archive from Inputs.apk holding arm64-v8a and
        // x86_64 copies of libdemo.so, so the lookups below read it.
        context.getApplicationInfo().sourceDir = Inputs.apk("lib/arm64-v8a/libdemo.so", "lib/x86_64/libdemo.so");
        // Prints the ABIs found for the library, the entry found for x86_64, and the first APK
        // path.
        out.println(Arrays.toString(CameraHelper.findLibraryAbis(context, "libdemo.so")) + " "
                + CameraHelper.findLibraryInApk(context, new String[]{"x86_64"}, "libdemo.so", null).zipEntry + " in " + CameraHelper.getApkPaths(context)[0]);
        out.println(new CameraHelper(15).createAlgorithmInstance("ECDH", null) + ", " + new CameraHelper(0).createAlgorithmInstance("SHA256withECDSA", null));
        out.println(new CameraHelper(2).createComponent(Inputs.container(context, "provider")) + ", " + new CameraHelper(0).createComponent(Inputs.container(context, "provider")));
        out.println(new CameraHelper(0).getSummaryText(new EditTextPreference(context)));
        // The close throws IOException. Reaching the next print shows closeQuietly swallowed it,
        // since otherwise run() would end here.
        CameraHelper.closeQuietly(() -> {
            throw new IOException("close failed");
        });
        out.println(new CameraHelper(1).elapsedRealtimeMillis() + " ms, " + new CameraHelper(1) + ", closed quietly");
    }
}
