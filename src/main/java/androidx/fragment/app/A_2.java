package androidx.fragment.app;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A library found in an APK: the open APK (h) and its entry (i_2). */
public final class A_2 {
    public ZipFile h;
    public ZipEntry i_2;

    public A_2(int kind, boolean unused) {}
}
