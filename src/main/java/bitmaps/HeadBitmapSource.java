package bitmaps;

import android.graphics.Bitmap;

/**
 * Gives the bitmap for a brush head id. This base knows no heads and gives null; the brush engine
 * installs BrushHeadProvider, which decodes the bundled drawables.
 */
public class HeadBitmapSource {

    public Bitmap getBitmap(int headId) {
        return loadHead(headId);
    }

    public Bitmap loadHead(int headId) {
        return null;
    }
}
