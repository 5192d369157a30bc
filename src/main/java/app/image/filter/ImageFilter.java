package app.image.filter;

import android.graphics.Bitmap;

/**
 * Applied to the cropped bitmap before it is saved.
 */
public interface ImageFilter {
    Bitmap process(Bitmap bitmap);
}
