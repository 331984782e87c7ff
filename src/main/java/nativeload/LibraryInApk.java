package nativeload;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A library found in an APK: the open APK and its entry. */
public final class LibraryInApk {
    public ZipFile zipFile;
    public ZipEntry zipEntry;

    /**
     * Both arguments are ignored, and the fields start null.
     */
    public LibraryInApk(int kind, boolean unused) {}
}
