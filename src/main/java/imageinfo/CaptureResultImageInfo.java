package imageinfo;

import androidx.camera.core.impl.z;

public final class CaptureResultImageInfo {
    public final z captureResult;

    public CaptureResultImageInfo(z captureResult) {
        this.captureResult = captureResult;
    }
}
