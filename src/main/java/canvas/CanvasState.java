package canvas;

import android.graphics.Matrix;

/**
 * How the edit screen shows its canvas: size, zoom, rotation about a pivot, pan and horizontal
 * mirroring (mirrorX is 1 normally, -1 when mirrored).
 */
public class CanvasState {
    public static int width;
    public static int height;
    public static float scale = 1f;
    public static float rotation;
    public static float translateX;
    public static float translateY;
    public static float pivotX;
    public static float pivotY;
    public static float mirrorX = 1f;
    public static boolean rotateEnabled = true;

    public static void update(float tx, float ty, float newScale, float newRotation, float px, float py) {
        translateX = tx;
        translateY = ty;
        scale = newScale;
        rotation = rotateEnabled ? newRotation : 0f;
        pivotX = px;
        pivotY = py;
    }

    /**
     * Back to the unzoomed, unrotated, unmirrored view about the canvas centre.
     */
    public static void reset() {
        update(0f, 0f, 1f, 0f, width / 2f, height / 2f);
        mirrorX = 1f;
    }

    /**
     * Canvas to screen: mirror, scale and rotate about the pivot, then pan.
     */
    public static Matrix getMatrix() {
        Matrix m = new Matrix();
        m.postScale(mirrorX * scale, scale, pivotX, pivotY);
        m.postRotate(rotation, pivotX, pivotY);
        m.postTranslate(translateX, translateY);
        return m;
    }
}
