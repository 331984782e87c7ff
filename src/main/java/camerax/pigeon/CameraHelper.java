/*
 * Gathers several unrelated helpers in one class whose behaviour is chosen by the integer kind
 * fixed at construction. Each overridden method that switches on kind takes a different branch, so
 * one instance can act as a crypto factory, a component factory, a preference summary provider or
 * an image converter. The static helpers stand alone: getApkPaths lists the base and split APKs,
 * and findLibraryAbis and findLibraryInApk scan those APKs for native libraries stored under
 * lib/<abi>/. convertImage either turns a postview capture into a rotated Bitmap (kind 4) or wraps
 * a captured image with its EXIF, crop and transform into a CapturePacket (every other kind).
 */
package camerax.pigeon;

import image.CaptureException;
import image.CapturedImage;
import image.ConvertedImage;
import image.ImageConfig;
import image.SafeImageReader;

import imageutil.Exif;
import imageutil.ImageListener;
import imageutil.Transforms;

import util.BitmapConverter;
import util.ImageAllocator;
import util.ImageUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Size;

import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.R;

import com.google.crypto.tink.shaded.protobuf.B_2;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.KeyAgreement;

import messaging.MethodChannel;
import messaging.TaskQueues;

import text.Charsets;
import bytes.ByteString;
import hex.HexUtils;

import nativeload.LibraryInApk;
import nativeload.NativeLoader;
import component.ComponentContainer;
import component.ComponentFactory;
import timing.Clock;
import events.AnalysisEvent;
import events.CameraEvent;
import events.EventListener;
import summary.SummaryProvider;
import engine.EngineFactory;
import proxyapi.PigeonEvent;
import shared.ComponentKey;
import shared.ContextComponent;
import shared.DefaultCaptureResult;
import shared.ProviderComponent;
import capture.CapturePacket;
import processing.ProcessingInput;
import quirk.DeviceQuirks;
import imageinfo.CaptureResultImageInfo;
import exif.ExifReader;
import embedding.EngineMessenger;
import handlers.CallHandler;
import checks.NullChecks;

public final class CameraHelper implements ComponentFactory, ImageListener, Clock, EventListener, B_2, SummaryProvider, EngineFactory {
    public static CameraHelper instance, defaultInstance;

    /**
     * Selects the branch taken by every method that switches on it and never changes after
     * construction; the ImageConfig and EngineMessenger constructors fix it to 9 and 18.
     */
    public final int kind;

    public CameraHelper(int kind) {
        this.kind = kind;
    }


    @Override
    public void onStart() {}

    @Override
    public void onMessage(String message) {}

    @Override
    public Object createAlgorithmInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        switch (kind) {
            case 15:
                if (provider == null) {
                    return KeyAgreement.getInstance(algorithm);
                } else {
                    return KeyAgreement.getInstance(algorithm, provider);
                }
            default:
                if (provider == null) {
                    return Signature.getInstance(algorithm);
                } else {
                    return Signature.getInstance(algorithm, provider);
                }
        }
    }

    @Override
    public void close() {}

    @Override
    public long elapsedRealtimeMillis() {
        // Milliseconds since boot, including time spent in deep sleep, so the value keeps
        // increasing even when the wall clock is changed.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns the preference's text, or the "not set" string from its resources when it is empty.
     */
    @Override
    public CharSequence getSummaryText(Preference preference) {
        // The cast throws ClassCastException if a preference of any other type is passed in.
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        String text = editTextPreference.getText();
        if (TextUtils.isEmpty(text)) {
            return editTextPreference.getContext().getString(R.string.not_set);
        } else {
            return text;
        }
    }


    @Override
    public void onPigeonEvent(PigeonEvent event) {}

    @Override
    public void onCameraEvent(CameraEvent event) {}

    @Override
    public void onEventsEnd() {}

    @Override
    public void onAnalysisEvent(AnalysisEvent event) {}

    @Override
    public String toString() {
        // Only kind 1 returns a fixed metadata description; the text is constant and reflects no
        // field of this object.
        switch (kind) {
            case 1:
                return "Metadata{mIsReversedHorizontal=false, mIsReversedVertical=false, mLocation=null}";
            default:
                return super.toString();
        }
    }

    /**
     * A null argument is a no-op and IOException from close is swallowed, so this can sit in
     * cleanup paths; runtime exceptions from close still propagate.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ignored) {
            }
        }
    }

    @Override
    public Object createComponent(ComponentContainer container) {
        // Kind 2 builds a ContextComponent from the container's Context; every other kind builds a
        // ProviderComponent from the provider registered for ComponentKey.
        switch (kind) {
            case 2:
                return new ContextComponent((Context) container.get(Context.class));
            default:
                return new ProviderComponent(container.provider(ComponentKey.class));
        }
    }

    /**
     * Decodes two characters per byte, high digit first. An odd length throws
     * IllegalArgumentException and an empty string gives an empty ByteString.
     */
    public static ByteString hexToBytes(String s) {
        if (s.length() % 2 != 0)
            throw new IllegalArgumentException("Unexpected hex string: " + s);

        int length = s.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 2;
            // Digit values 1 and 15 give (1 << 4) + 15 = 31; the cast to byte turns sums of 128 to
            // 255 into negative bytes, so 255 becomes -1.
            bytes[i] = (byte) ((HexUtils.decodeDigit(s.charAt(offset)) << 4) + HexUtils.decodeDigit(s.charAt(offset + 1)));
        }

        return new ByteString(bytes);
    }

    public static ByteString stringToBytes(String str) {
        NullChecks.checkNotNullParameter("<this>", str);
        // Encodes as UTF-8 and keeps the original string in the utf8 field next to the bytes.
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        NullChecks.checkNotNullExpressionValue("this as java.lang.String).getBytes(charset)", bytes);
        ByteString byteString = new ByteString(bytes);
        byteString.utf8 = str;
        return byteString;
    }

    public static String[] findLibraryAbis(final Context context, final String name) {
        final char separatorChar = File.separatorChar;
        // Matches entry names of the form lib/<abi>/<name>, where the abi segment has no
        // separator; group 1 captures the abi. name is inserted as regex text, so a '.' in it
        // matches any character.
        final Pattern pattern = Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + name);

        // A set, so an ABI found in several APKs is reported once; the order of the returned array
        // is unspecified.
        final Set<String> abis = new HashSet<String>();
        for (final String path : getApkPaths(context)) {
            final ZipFile apk;
            try {
                apk = new ZipFile(new File(path), ZipFile.OPEN_READ);
            } catch (final IOException e) {
                // An APK that cannot be opened is skipped and the scan goes on with the next path.
                continue;
            }

            final Enumeration<? extends ZipEntry> apkEntries = apk.entries();
            while (apkEntries.hasMoreElements()) {
                final ZipEntry apkEntry = apkEntries.nextElement();
                final Matcher matcher = pattern.matcher(apkEntry.getName());
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            // Each APK is closed once all of its entries have been checked.
            closeQuietly(apk);
        }

        // Returns an empty array when no APK holds a matching entry.
        return abis.toArray(new String[abis.size()]);
    }

    /**
     * Returns the first lib/<abi>/<library> entry found, scanning APKs in getApkPaths order and,
     * within each APK, ABIs in the given order, so earlier ABIs win. The returned LibraryInApk
     * holds the ZipFile still open; null is returned when no APK contains the library.
     */
    public static LibraryInApk findLibraryInApk(final Context context, final String[] abis, final String library, final NativeLoader logger) {
        final String[] apkList = getApkPaths(context);

        for (final String path : apkList) {
            ZipFile apk = null;
            // Up to five attempts to open each APK; if all fail, apk stays null and that path is
            // skipped.
            for (int i = 0; i < 5; i++) {
                try {
                    apk = new ZipFile(new File(path), ZipFile.OPEN_READ);
                    break;
                } catch (final IOException e) {
                    //ignore
                }
            }
            if (apk != null) {
                for (int i = 0; i < 5; i++) {
                    for (final String abi : abis) {
                        final String entryName = "lib" + File.separatorChar + abi + File.separatorChar + library;
                        // Uses the static NativeLoader.log for each lookup.
                        NativeLoader.log("Looking for %s in APK %s...", entryName, path);
                        final ZipEntry entry = apk.getEntry(entryName);
                        if (entry != null) {
                            LibraryInApk info = new LibraryInApk(20, false);
                            info.zipFile = apk;
                            info.zipEntry = entry;
                            return info;
                        }
                    }
                }
                // Reached only when no ABI matched, so this APK is closed before the next path is
                // tried.
                try {
                    apk.close();
                } catch (final IOException ignored) {
                }
            }
        }
        return null;
    }

    public static String[] getApkPaths(Context context) {
        final ApplicationInfo ai = context.getApplicationInfo();

        // The base APK comes first, followed by any split APKs in ApplicationInfo order; with no
        // splits the array has exactly one element.
        if (ai.splitSourceDirs == null || ai.splitSourceDirs.length == 0) {
            return new String[]{ai.sourceDir};
        } else {
            final String[] apkPaths = new String[1 + ai.splitSourceDirs.length];
            apkPaths[0] = ai.sourceDir;
            System.arraycopy(ai.splitSourceDirs, 0, apkPaths, 1, ai.splitSourceDirs.length);
            return apkPaths;
        }
    }

    public CameraHelper(ImageConfig config) {
        // Kind 9 matches no case label, so every switch takes its default branch.
        kind = 9;
    }

    public CameraHelper(EngineMessenger messenger) {
        // Kind 18 also falls to every default branch.
        kind = 18;
        CallHandler handler = new CallHandler(0, this);
        // Registers this object's CallHandler on the flutter/deferredcomponent method channel with
        // the default task queue before NativeLoader.getInstance() is called.
        new MethodChannel(messenger, "flutter/deferredcomponent", TaskQueues.DEFAULT, null).setMethodCallHandler(handler);
        NativeLoader.getInstance();
    }

    /**
     * Kind 4 expects a CapturePacket and returns a Bitmap; every other kind expects a
     * ProcessingInput and returns a CapturePacket. An argument of the wrong type fails with
     * ClassCastException.
     */
    public Object convertImage(Object imageProxy) throws Exception {
        SafeImageReader images = null;
        switch (kind) {
            case 4:
                // Get image in Bitmap from captured result
                final CapturePacket postviewCaptureData = (CapturePacket) imageProxy;
                final int format = postviewCaptureData.format;
                final Object capturedImage = postviewCaptureData.data;
                final int rotationDegree = postviewCaptureData.rotationDegrees;

                Bitmap postviewBitmap = null;
                switch (format) {
                    case ImageFormat.YUV_420_888:
                        CapturedImage postviewYuvImage = null;
                        try {
                            postviewYuvImage = (CapturedImage) capturedImage;
                            // At 90 or 270 degrees width and height swap: a 640x480 YUV frame
                            // rotated 90 gets a 480x640 RGBA reader.
                            final boolean swappedDimensions = rotationDegree % 180 != 0;
                            final int outputWidth = swappedDimensions ? postviewYuvImage.getHeight() : postviewYuvImage.getWidth();
                            final int outputHeight = swappedDimensions ? postviewYuvImage.getWidth() : postviewYuvImage.getHeight();

                            // The reader is sized to the rotated output and is closed in the
                            // finally block whether conversion succeeds or throws.
                            images = new SafeImageReader(ImageAllocator.createReader(outputWidth, outputHeight, PixelFormat.RGBA_8888, 2));

                            // The conversion is given the rotation, so the output size is swapped above.
                            final ConvertedImage rgbImage = ImageProcessingUtil.convertYUVToRGB(
                                    postviewYuvImage,
                                    images,
                                    ByteBuffer.allocateDirect(postviewYuvImage.getWidth()
                                            * postviewYuvImage.getHeight() * 4),
                                    rotationDegree,
                                    false
                            );
                            // The YUV source is closed as soon as conversion returns, before the
                            // null check, so it is released on both outcomes.
                            postviewYuvImage.close();

                            // A null result is reported as a CaptureException rather than passed
                            // on to the bitmap step.
                            if (rgbImage == null) {
                                throw new CaptureException("Can't covert YUV to RGB", null);
                            }
                            postviewBitmap = BitmapConverter.toBitmap(rgbImage);
                            // The RGB image is closed once the bitmap has been produced from it.
                            rgbImage.close();
                        } catch (UnsupportedOperationException e) {
                            throw new CaptureException("Can't convert " + (format == ImageFormat.YUV_420_888
                                                       ? "YUV" : "JPEG") + " to bitmap", e);
                        } finally {
                            if (images != null) {
                                images.close();
                            }
                        }
                        break;
                    // JPEG_R falls through and is decoded exactly like JPEG.
                    case ImageFormat.JPEG_R:
                        // no break
                    case ImageFormat.JPEG:
                        try {
                            final CapturedImage postviewJpegImage = (CapturedImage) capturedImage;
                            // The JPEG is decoded unrotated and its source image closed; rotation
                            // is applied afterwards through the matrix.
                            final Bitmap postviewRotatableBitmap = BitmapConverter.toBitmap(postviewJpegImage);
                            postviewJpegImage.close();

                            final Matrix matrix = new Matrix();
                            matrix.postRotate(rotationDegree);
                            // createBitmap applies the rotation and sizes the result to fit it, so
                            // a 4000x3000 bitmap rotated 90 comes back as 3000x4000; filter=true
                            // smooths the resampling.
                            return Bitmap.createBitmap(
                                    postviewRotatableBitmap, 0, 0,
                                    postviewRotatableBitmap.getWidth(),
                                    postviewRotatableBitmap.getHeight(), matrix, true);
                        } catch (UnsupportedOperationException e) {
                            throw new CaptureException("Can't convert "
                                    + (format == ImageFormat.YUV_420_888
                                    ? "YUV" : "JPEG") + " to bitmap", e);
                        }
                    default:
                        // Any format other than YUV_420_888, JPEG or JPEG_R is rejected with
                        // IllegalArgumentException.
                        throw new IllegalArgumentException("Invalid postview image format : "
                                + format);
                }
                // Only the YUV branch reaches here; the JPEG branch returns directly.
                return postviewBitmap;
            default:
                // Wrap the captured image and its request into a packet
                final ProcessingInput captureImage = (ProcessingInput) imageProxy;
                final CapturedImage image = captureImage.image;

                Exif imageExif = null;
                // EXIF is parsed only for JPEG images; for every other format imageExif stays
                // null.
                if (BitmapConverter.isJpegFormat(image.getFormat())) {
                    // Read the EXIF data from the JPEG bytes.
                    try {
                        final ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
                        ((Buffer) byteBuffer).rewind();
                        // The whole buffer capacity is copied after rewinding to position 0, so
                        // the reader sees the complete JPEG stream.
                        final byte[] jpegImageBytes = new byte[byteBuffer.capacity()];
                        byteBuffer.get(jpegImageBytes);
                        final ByteArrayInputStream is = new ByteArrayInputStream(jpegImageBytes);
                        final ExifReader exifInterface = new ExifReader(is);
                        imageExif = new Exif(exifInterface);
                        // Reset buffer position after reading the EXIF data.
                        ((Buffer) image.getPlanes()[0].getBuffer()).rewind();
                    } catch (IOException e) {
                        throw new CaptureException("Failed to extract EXIF data.", e);
                    }
                }

                // When the device has ImageCaptureRotationOptionQuirk, the rotation block is
                // skipped and the packet below takes the request's crop, rotation and transform
                // unchanged.
                if (DeviceQuirks.QUIRKS.get(ImageCaptureRotationOptionQuirk.class) != null) {
                    final Config.Option rotationOption = CaptureConfig.OPTION_ROTATION;
                } else if (BitmapConverter.isJpegFormat(image.getFormat())) {
                    // Rotate sensorRect based on exif orientation (clockwise) and the
                    // expected output (target)
                    ImageUtils.requireNonNull("JPEG image must have exif.", imageExif);
                    final Size bufferSize = new Size(image.getWidth(),
                            image.getHeight());
                    // Request 90 with EXIF rotation 0 gives 90, a sideways angle, so a 4000x3000
                    // buffer is treated as 3000x4000; request 90 with EXIF 90 gives 0 and the size
                    // is kept.
                    final int exifOutputImageDegrees =
                            captureImage.request.rotationDegrees - imageExif.getRotation();
                    Size effectiveBufferSize;
                    if (Transforms.isSideways(
                            Transforms.within360(exifOutputImageDegrees))) {
                        effectiveBufferSize = new Size(bufferSize.getHeight(),
                                bufferSize.getWidth());
                    } else {
                        effectiveBufferSize = bufferSize;
                    }

                    final RectF bufferRect = new RectF(0, 0, bufferSize.getWidth(),
                            bufferSize.getHeight());
                    final RectF effectiveBufferRect = new RectF(0, 0,
                            effectiveBufferSize.getWidth(),
                            effectiveBufferSize.getHeight());
                    // Maps the request's crop rect from the original buffer into the rotated
                    // buffer's coordinates.
                    final Matrix sensorToBufferTransform = Transforms.rectToRect(bufferRect,
                            effectiveBufferRect, exifOutputImageDegrees, false);
                    final RectF sensorRect = new RectF(captureImage.request.cropRect);
                    sensorToBufferTransform.mapRect(sensorRect);
                    // sort() puts left before right and top before bottom again after rotation may
                    // have swapped them; round() then snaps to whole pixels.
                    sensorRect.sort();
                    final Rect intSensorRect = new Rect();
                    sensorRect.round(intSensorRect);
                    // The packet carries the EXIF rotation, not the request's, because the crop is
                    // already expressed in the rotated buffer.
                    final int rotationDegrees = imageExif.getRotation();
                    final Matrix sensorToBufferPreTransform = new Matrix(captureImage.request.sensorToBufferTransform);
                    // postConcat appends, so the request's sensor-to-buffer matrix is applied
                    // first and the rotation mapping second.
                    sensorToBufferPreTransform.postConcat(sensorToBufferTransform);
                    // Uses the camera's capture result as the tag bundle when the image info
                    // carries one, otherwise a DefaultCaptureResult(11).
                    final TagBundle tagBundle = image.getImageInfo()
                            instanceof CaptureResultImageInfo
                            ? ((CaptureResultImageInfo) image.getImageInfo()).captureResult : new DefaultCaptureResult(11);

                    return new CapturePacket(

                            // Output images.
                            image,

                            // Metadata
                            imageExif,

                            // Format is JPEG
                            image.getFormat(),

                            // Output size is the size after applied rotation.
                            effectiveBufferSize,
                            // Crop rect is based on captured image orientation.
                            intSensorRect,
                            rotationDegrees,
                            sensorToBufferPreTransform,
                            // tagBundle
                            tagBundle);
                }

                // Non-JPEG or quirk path: crop, rotation and transform come straight from the
                // request, and the size is the raw image size.
                final Rect captureImageCropRect = captureImage.request.cropRect;

                final TagBundle tagBundle = image.getImageInfo()
                        instanceof CaptureResultImageInfo
                        ? ((CaptureResultImageInfo) image.getImageInfo()).captureResult : new DefaultCaptureResult(11);

                final int defaultTagBundleDegrees = captureImage.request.rotationDegrees;
                final Matrix transform = captureImage.request.sensorToBufferTransform;

                final Size size = new Size(image.getWidth(),
                        image.getHeight());

                // JPEG images must carry EXIF data
                if (BitmapConverter.isJpegFormat(image.getFormat())) {
                    // JPEGs reaching here through the quirk path must still carry EXIF; a null
                    // value fails here.
                    ImageUtils.requireNonNull("JPEG image must have Exif.", imageExif);
                }

                return new CapturePacket(
                        // Output images.
                        image,
                        // Metadata
                        imageExif,
                        image.getFormat(),
                        size,
                        // Crop rect is based on captured image
                        // orientation.
                        captureImageCropRect,
                        defaultTagBundleDegrees,
                        transform,
                        // tagBundle
                        tagBundle);
        }
    }
}
