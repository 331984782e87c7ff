/*
 * Provides one shared instance and a debug logger that formats its arguments with String.format
 * under the NativeLoader tag. A mismatched format throws before anything is logged.
 */
package nativeload;

import android.util.Log;

public final class NativeLoader {
    private static final NativeLoader INSTANCE = new NativeLoader();

    private NativeLoader() {}

    public static NativeLoader getInstance() {
        return INSTANCE;
    }

    public static void log(String format, Object... args) {
        Log.d("NativeLoader", String.format(format, args));
    }
}
