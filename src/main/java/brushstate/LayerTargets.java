/*
 * Keeps static slots for the bitmaps brushes draw on, each paired with a Canvas built over it. The
 * setters keep each pair in step, and the getters rebuild a bitmap lazily when it is missing,
 * recycled or the wrong size.
 */
package brushstate;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The bitmaps brushes draw on and sample from: the active layer, the stroke buffer, the
 * layers below and above it, and a one-pixel bitmap used to sample a color.
 */
public class LayerTargets {
    public static Bitmap activeLayer;
    public static Canvas activeCanvas;
    public static Bitmap strokeBitmap;
    public static Canvas strokeCanvas;
    public static Bitmap lowerLayer;
    public static Bitmap upperLayer;
    public static Bitmap sampleBitmap;
    public static Canvas sampleCanvas;

    public static Bitmap getSampleBitmap() {
        if (sampleBitmap == null || sampleBitmap.isRecycled()) {
            // A 1x1 ARGB bitmap; sampleCanvas is rebuilt with it so the two never point at
            // different bitmaps.
            sampleBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            sampleCanvas = new Canvas(sampleBitmap);
        }
        return sampleBitmap;
    }

    public static boolean needsRecreate(Bitmap bitmap, int width, int height) {
        return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width || bitmap.getHeight() != height;
    }

    public static void setLayer(Bitmap bitmap) {
        activeLayer = bitmap;
        activeCanvas = new Canvas(bitmap);
    }

    public static void setStroke(Bitmap bitmap) {
        strokeBitmap = bitmap;
        strokeCanvas = new Canvas(bitmap);
    }

    public static Bitmap getActiveLayer() {
        if (needsRecreate(activeLayer, DocumentState.width, DocumentState.height)) {
            // Math.max keeps each side at least 1, since createBitmap rejects zero sizes: a 0x600
            // document gets a 1x600 layer.
            setLayer(Bitmap.createBitmap(Math.max(1, DocumentState.width), Math.max(1, DocumentState.height), Bitmap.Config.ARGB_8888));
        }
        return activeLayer;
    }
}
