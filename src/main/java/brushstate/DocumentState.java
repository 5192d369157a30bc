package brushstate;

import android.graphics.Matrix;

/**
 * Size of the document being drawn on and how it is shown (zoom, pan, rotation about a pivot).
 */
public class DocumentState {
    public static int width;
    public static int height;
    public static float zoom = 1f;
    public static float scale = 1f;
    public static float displayScale = 1f;
    public static float translateX;
    public static float translateY;
    public static float rotation;
    public static float pivotX;
    public static float pivotY;
    public static int viewMode;
    public static boolean needsRedraw;

    /**
     * Document to screen: scale and rotate about the pivot, then pan.
     */
    public static Matrix getMatrix() {
        Matrix m = new Matrix();
        m.postScale(scale, scale, pivotX, pivotY);
        m.postRotate(rotation, pivotX, pivotY);
        m.postTranslate(translateX, translateY);
        return m;
    }
}
