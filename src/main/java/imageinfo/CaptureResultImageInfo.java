/*
 * Carries a capture result tag bundle as frame info; ImageTest expects that same bundle to appear
 * in the resulting packet.
 */
package imageinfo;

import androidx.camera.core.impl.TagBundle;

public final class CaptureResultImageInfo {
    public final TagBundle captureResult;

    public CaptureResultImageInfo(TagBundle captureResult) {
        this.captureResult = captureResult;
    }
}
