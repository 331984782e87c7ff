/*
 * Robolectric tests, each checking one small CameraHelper utility against known inputs: hex and
 * UTF-8 conversion, native library lookup inside APKs, crypto engine creation, component wrapping,
 * preference summaries, the clock, toString and quiet closing. The tests build CameraHelper with
 * different ints and expect different kinds of result, for example a ContextComponent from 2 and a
 * ProviderComponent from 0.
 */
package camerax.pigeon;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.preference.EditTextPreference;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.time.Duration;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import bytes.ByteString;
import nativeload.LibraryInApk;
import shared.ContextComponent;
import shared.ProviderComponent;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {
    /**
     * The library test changes this application's ApplicationInfo directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void hexAndUtf8BecomeBytes() {
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff}, CameraHelper.hexToBytes("0aff").data);
        // An odd number of digits and a character that is not hex are both rejected.
        assertThrows(IllegalArgumentException.class, () -> CameraHelper.hexToBytes("0af"));
        assertThrows(IllegalArgumentException.class, () -> CameraHelper.hexToBytes("0g"));
        // é encodes to the two UTF-8 bytes C3 A9, and utf8 keeps the original string.
        final ByteString text = CameraHelper.stringToBytes("h\u00e9");
        assertArrayEquals(new byte[]{'h', (byte) 0xc3, (byte) 0xa9}, text.data);
        assertEquals("h\u00e9", text.utf8);
    }

    @Test
    public void librariesAreFoundInTheApks() throws IOException {
        final ApplicationInfo info = context.getApplicationInfo();
        info.sourceDir = Inputs.apk("lib/arm64-v8a/libx.so", "lib/x86/libx.so", "lib/x86/sub/liby.so");
        info.splitSourceDirs = new String[]{Inputs.apk("lib/x86/libx.so", "lib/x86/liby.so")};
        // Paths are expected in order: the base APK first, then the splits.
        assertArrayEquals(new String[]{info.sourceDir, info.splitSourceDirs[0]}, CameraHelper.getApkPaths(context));
        final String[] abis = CameraHelper.findLibraryAbis(context, "libx.so");
        // Sorted because the tests don't rely on the order the ABIs come back in.
        Arrays.sort(abis);
        assertArrayEquals(new String[]{"arm64-v8a", "x86"}, abis);
        assertArrayEquals(new String[]{"x86"}, CameraHelper.findLibraryAbis(context, "liby.so"));
        // Every open descriptor is checked, so the lookups must not leave the base APK open.
        for (final File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(info.sourceDir, fd.getCanonicalPath());
        }

        // The ABIs are tried in the given order: mips is absent, and x86 is found before
        // arm64-v8a, so the base APK's x86 entry wins.
        LibraryInApk found = CameraHelper.findLibraryInApk(context, new String[]{"mips", "x86", "arm64-v8a"}, "libx.so", null);
        assertEquals("lib/x86/libx.so", found.zipEntry.getName());
        assertEquals(info.sourceDir, found.zipFile.getName());
        // liby.so is directly under an ABI folder only in the split, so the split APK is the one
        // returned.
        found = CameraHelper.findLibraryInApk(context, abis, "liby.so", null);
        assertEquals(info.splitSourceDirs[0], found.zipFile.getName());
        // A library in no APK gives null, not an exception.
        assertNull(CameraHelper.findLibraryInApk(context, abis, "libz.so", null));
    }

    @Test
    public void cryptoEnginesComeByKind() throws Exception {
        final Provider signatures = Signature.getInstance("SHA256withECDSA").getProvider();
        final Provider agreements = KeyAgreement.getInstance("ECDH").getProvider();
        // With a null provider any engine is accepted, and with a given provider the engine must
        // come from that provider.
        assertTrue(new CameraHelper(15).createAlgorithmInstance("ECDH", null) instanceof KeyAgreement);
        assertSame(agreements, ((KeyAgreement) new CameraHelper(15).createAlgorithmInstance("ECDH", agreements)).getProvider());
        assertTrue(new CameraHelper(0).createAlgorithmInstance("SHA256withECDSA", null) instanceof Signature);
        assertSame(signatures, ((Signature) new CameraHelper(0).createAlgorithmInstance("SHA256withECDSA", signatures)).getProvider());
        // An unknown algorithm name throws NoSuchAlgorithmException.
        assertThrows(NoSuchAlgorithmException.class, () -> new CameraHelper(0).createAlgorithmInstance("NoSuchAlgorithm", null));
    }

    @Test
    public void componentsWrapWhatTheContainerHolds() {
        final Object provider = new Object();
        assertSame(context, ((ContextComponent) new CameraHelper(2).createComponent(Inputs.container(context, provider))).context);
        assertSame(provider, ((ProviderComponent) new CameraHelper(0).createComponent(Inputs.container(context, provider))).provider);
    }

    @Test
    public void summaryIsTheTextOrNotSet() {
        final EditTextPreference preference = new EditTextPreference(context);
        // The unset case is compared through toString, while the set case must equal the String
        // itself.
        assertEquals("Not set", new CameraHelper(0).getSummaryText(preference).toString());
        preference.setText("1080p");
        assertEquals("1080p", new CameraHelper(0).getSummaryText(preference));
    }

    @Test
    public void clockTextAndQuietClose() {
        final CameraHelper helper = new CameraHelper(1);
        final long start = helper.elapsedRealtimeMillis();
        // Robolectric's clock is virtual, so elapsed time grows by exactly 1500 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        assertEquals(start + 1500, helper.elapsedRealtimeMillis());
        assertEquals("Metadata{mIsReversedHorizontal=false, mIsReversedVertical=false, mLocation=null}", helper.toString());
        // Helper 0 keeps the default Object toString form.
        assertTrue(new CameraHelper(0).toString().startsWith("camerax.pigeon.CameraHelper@"));
        final boolean[] closed = {false};
        CameraHelper.closeQuietly(() -> {
            closed[0] = true;
            throw new IOException("fails");
        });
        assertTrue(closed[0]);
        CameraHelper.closeQuietly(null);
    }
}
