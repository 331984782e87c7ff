package shared;

import androidx.camera.core.impl.z;

public final class DefaultCaptureResult implements z {
    public final int kind;

    public DefaultCaptureResult(int kind) {
        this.kind = kind;
    }
}
