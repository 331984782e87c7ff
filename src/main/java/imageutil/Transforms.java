/*
 * Helpers for quarter-turn rotations: fold a degree count into 0..359, test whether a turn swaps
 * width and height, and build a rectangle-to-rectangle matrix.
 */
package imageutil;

import android.graphics.Matrix;
import android.graphics.RectF;

public final class Transforms {
    private static final RectF NORMALIZED = new RectF(-1, -1, 1, 1);

    private Transforms() {}

    public static int within360(int degrees) {
        // Java's % keeps the sign, so a second pass is needed: -90 gives (-90 + 360) % 360 = 270,
        // and 450 gives 90. The sum stays under 720, so it cannot overflow.
        return (degrees % 360 + 360) % 360;
    }

    public static boolean isSideways(int degrees) {
        // True for 90 and 270, and also for any angle that is not a multiple of 180, such as 45.
        return degrees % 180 != 0;
    }

    /** Maps `from` onto `to`, turned clockwise by the degrees and mirrored left to right when asked. */
    public static Matrix rectToRect(RectF from, RectF to, int rotationDegrees, boolean mirror) {
        final Matrix matrix = new Matrix();
        // Mapping through the square centred on the origin makes the turn and mirror pivot on the
        // rectangle's centre. FILL scales each axis separately.
        matrix.setRectToRect(from, NORMALIZED, Matrix.ScaleToFit.FILL);
        // At 90, the source's top-left corner (-1,-1) goes to (1,-1), which becomes the target's
        // top-right.
        matrix.postRotate(rotationDegrees);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        final Matrix toTarget = new Matrix();
        toTarget.setRectToRect(NORMALIZED, to, Matrix.ScaleToFit.FILL);
        matrix.postConcat(toTarget);
        return matrix;
    }
}
