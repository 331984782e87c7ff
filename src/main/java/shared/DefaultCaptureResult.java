/*
 * A tag bundle that carries only an integer kind; ImageTest expects kind 11 for the JPEG capture
 * it checks.
 */
package shared;

import androidx.camera.core.impl.TagBundle;

public final class DefaultCaptureResult implements TagBundle {
    public final int kind;

    public DefaultCaptureResult(int kind) {
        this.kind = kind;
    }
}
